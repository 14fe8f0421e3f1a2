/*
 * Binds the control_new_tank_switcher layout: three HDTextView fields, a LinearLayout named
 * switchButton and an ImageView. Both inflate overloads end in bind, which finds the five children
 * by ID under the root and hands them to the private constructor, so a returned instance never
 * holds a null field. The same bind also serves a tree built elsewhere, as long as it has these
 * IDs and a LinearLayout root.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class ControlNewTankSwitcherBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which keeps its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HDTextView dateView;

  @NonNull
  public final HDTextView lastDipTakenView;

  @NonNull
  public final LinearLayout switchButton;

  @NonNull
  public final ImageView switchImageView;

  @NonNull
  public final HDTextView timeView;

  private ControlNewTankSwitcherBinding(@NonNull LinearLayout rootView, @NonNull HDTextView dateView,
      @NonNull HDTextView lastDipTakenView, @NonNull LinearLayout switchButton,
      @NonNull ImageView switchImageView, @NonNull HDTextView timeView) {
    this.rootView = rootView;
    this.dateView = dateView;
    this.lastDipTakenView = lastDipTakenView;
    this.switchButton = switchButton;
    this.switchImageView = switchImageView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlNewTankSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlNewTankSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attaching is done below when attachToParent is
    // true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.control_new_tank_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlNewTankSwitcherBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    // id is assigned before each lookup so that, on break, it names the child that was missing.
    missingId: {
      id = R.id.dateView;
      HDTextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.lastDipTakenView;
      HDTextView lastDipTakenView = ViewBindings.findChildViewById(rootView, id);
      if (lastDipTakenView == null) {
        break missingId;
      }

      id = R.id.switchButton;
      LinearLayout switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.switchImageView;
      ImageView switchImageView = ViewBindings.findChildViewById(rootView, id);
      if (switchImageView == null) {
        break missingId;
      }

      id = R.id.timeView;
      HDTextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ControlNewTankSwitcherBinding((LinearLayout) rootView, dateView, lastDipTakenView,
          switchButton, switchImageView, timeView);
    }
    // Example: if dateView and lastDipTakenView exist but switchButton does not, id is
    // R.id.switchButton and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
