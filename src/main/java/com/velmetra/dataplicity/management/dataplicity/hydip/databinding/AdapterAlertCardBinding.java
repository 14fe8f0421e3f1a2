/*
 * Binds the alert card layout used for list items: a LinearLayout root and seven id-bearing views,
 * including the card and its text fields. The inflate overloads inflate the layout and hand the
 * root to bind. bind looks up each id in a fixed order and returns a fully populated binding, or
 * throws with the name of the first missing id.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

/**
 * Built only by bind through the private constructor, so each field is non-null on every instance.
 */
public final class AdapterAlertCardBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so bind's cast needs the layout's top element to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView alertCard;

  @NonNull
  public final HDTextView alertCauseName;

  @NonNull
  public final HDTextView alertContent;

  @NonNull
  public final HDTextView alertTime;

  @NonNull
  public final HDTextView alertTitle;

  @NonNull
  public final LinearLayout causeView;

  @NonNull
  public final ImageView deviceImageView;

  private AdapterAlertCardBinding(@NonNull LinearLayout rootView, @NonNull CardView alertCard,
      @NonNull HDTextView alertCauseName, @NonNull HDTextView alertContent,
      @NonNull HDTextView alertTime, @NonNull HDTextView alertTitle, @NonNull LinearLayout causeView,
      @NonNull ImageView deviceImageView) {
    this.rootView = rootView;
    this.alertCard = alertCard;
    this.alertCauseName = alertCauseName;
    this.alertContent = alertContent;
    this.alertTime = alertTime;
    this.alertTitle = alertTitle;
    this.causeView = causeView;
    this.deviceImageView = deviceImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root's layout params unresolved until it is attached.
   */
  @NonNull
  public static AdapterAlertCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * For list rows, the parent is typically passed with attachToParent false so the root's layout
   * params match the list; if attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static AdapterAlertCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_alert_card, parent, false);
    // Attaching here rather than in the inflater keeps the inflated root, not the parent, as the
    // view passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAlertCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If alertTime and deviceImageView were both absent, the break at alertTime skips the rest and
    // only alertTime's id is reported.
    missingId: {
      id = R.id.alertCard;
      // The generic result is cast to CardView, so a view of another class with this id throws
      // ClassCastException instead of being reported as missing.
      CardView alertCard = ViewBindings.findChildViewById(rootView, id);
      if (alertCard == null) {
        break missingId;
      }

      id = R.id.alertCauseName;
      HDTextView alertCauseName = ViewBindings.findChildViewById(rootView, id);
      if (alertCauseName == null) {
        break missingId;
      }

      id = R.id.alertContent;
      HDTextView alertContent = ViewBindings.findChildViewById(rootView, id);
      if (alertContent == null) {
        break missingId;
      }

      id = R.id.alertTime;
      HDTextView alertTime = ViewBindings.findChildViewById(rootView, id);
      if (alertTime == null) {
        break missingId;
      }

      id = R.id.alertTitle;
      HDTextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.causeView;
      LinearLayout causeView = ViewBindings.findChildViewById(rootView, id);
      if (causeView == null) {
        break missingId;
      }

      id = R.id.deviceImageView;
      ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new AdapterAlertCardBinding((LinearLayout) rootView, alertCard, alertCauseName,
          alertContent, alertTime, alertTitle, causeView, deviceImageView);
    }
    // getResourceName turns the numeric id into a package:id/entry name so the message identifies
    // the absent layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
