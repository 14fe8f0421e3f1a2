/*
 * Gives typed access to the tank details layout: a LinearLayout root and five id-bearing views.
 * The inflate overloads inflate the layout and pass its root to bind. bind looks up each id in
 * turn and returns a binding with all fields set, or throws naming the first id that is missing.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.SwitchView;

/**
 * Instances come only from bind, so every field is non-null.
 */
public final class ActivityTankDetailsBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so the layout's top element must be one for bind's cast to succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chartsHolder;

  @NonNull
  public final ImageView favIcon;

  @NonNull
  public final SwitchView favToggle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HDTextView tankNameLabel;

  private ActivityTankDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chartsHolder, @NonNull ImageView favIcon,
      @NonNull SwitchView favToggle, @NonNull NestedScrollView scrollView,
      @NonNull HDTextView tankNameLabel) {
    this.rootView = rootView;
    this.chartsHolder = chartsHolder;
    this.favIcon = favIcon;
    this.favToggle = favToggle;
    this.scrollView = scrollView;
    this.tankNameLabel = tankNameLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is used, so the root's layout params are not resolved until the caller attaches it.
   */
  @NonNull
  public static ActivityTankDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ActivityTankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tank_details, parent, false);
    if (attachToParent) {
      // Attached by hand so the inflated root, not the parent, is what bind receives.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTankDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // With both favToggle and tankNameLabel absent, the message names favToggle, the earlier
    // lookup.
    missingId: {
      id = R.id.chartsHolder;
      LinearLayout chartsHolder = ViewBindings.findChildViewById(rootView, id);
      if (chartsHolder == null) {
        break missingId;
      }

      id = R.id.favIcon;
      ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      id = R.id.favToggle;
      // A view with this id but of another class fails the implicit cast with ClassCastException
      // instead of being reported as missing.
      SwitchView favToggle = ViewBindings.findChildViewById(rootView, id);
      if (favToggle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tankNameLabel;
      HDTextView tankNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tankNameLabel == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null.
      return new ActivityTankDetailsBinding((LinearLayout) rootView, chartsHolder, favIcon,
          favToggle, scrollView, tankNameLabel);
    }
    // Converts the id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
