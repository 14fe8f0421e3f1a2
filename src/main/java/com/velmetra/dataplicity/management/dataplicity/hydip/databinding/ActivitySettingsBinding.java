/*
 * Gives typed access to the settings screen's six id-bearing views and its LinearLayout root. The
 * inflate overloads inflate the settings layout and pass the root to bind. bind finds each view in
 * turn and either returns a binding with all fields set or throws, naming the first missing id.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

/**
 * Built only by bind, so every public field is non-null on any instance.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Declared as LinearLayout, so bind's cast requires the layout's top element to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat alertsSettingSwitch;

  @NonNull
  public final ImageView menuBackButton;

  @NonNull
  public final ImageButton menuSaveButton;

  @NonNull
  public final LinearLayout notificationButton;

  @NonNull
  public final HDTextView notificationSoundName;

  @NonNull
  public final HDTextView titleView;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat alertsSettingSwitch, @NonNull ImageView menuBackButton,
      @NonNull ImageButton menuSaveButton, @NonNull LinearLayout notificationButton,
      @NonNull HDTextView notificationSoundName, @NonNull HDTextView titleView) {
    this.rootView = rootView;
    this.alertsSettingSwitch = alertsSettingSwitch;
    this.menuBackButton = menuBackButton;
    this.menuSaveButton = menuSaveButton;
    this.notificationButton = notificationButton;
    this.notificationSoundName = notificationSoundName;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root element's layout params are not resolved until the
   * caller attaches it.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent because addView is called on it; parent
   * otherwise only shapes the root's layout params.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Attaching by hand keeps root, not parent, as the view given to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The lookup order decides which id is reported: if both menuBackButton and titleView were
    // absent, only menuBackButton's id appears in the message.
    missingId: {
      id = R.id.alertsSettingSwitch;
      // A view with this id but of another class fails the cast with ClassCastException instead of
      // being reported as missing.
      SwitchCompat alertsSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alertsSettingSwitch == null) {
        break missingId;
      }

      id = R.id.menuBackButton;
      ImageView menuBackButton = ViewBindings.findChildViewById(rootView, id);
      if (menuBackButton == null) {
        break missingId;
      }

      id = R.id.menuSaveButton;
      ImageButton menuSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (menuSaveButton == null) {
        break missingId;
      }

      id = R.id.notificationButton;
      LinearLayout notificationButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationButton == null) {
        break missingId;
      }

      id = R.id.notificationSoundName;
      HDTextView notificationSoundName = ViewBindings.findChildViewById(rootView, id);
      if (notificationSoundName == null) {
        break missingId;
      }

      id = R.id.titleView;
      HDTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded.
      return new ActivitySettingsBinding((LinearLayout) rootView, alertsSettingSwitch,
          menuBackButton, menuSaveButton, notificationButton, notificationSoundName, titleView);
    }
    // The id is converted to its package:id/entry resource name so the message identifies the
    // missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
