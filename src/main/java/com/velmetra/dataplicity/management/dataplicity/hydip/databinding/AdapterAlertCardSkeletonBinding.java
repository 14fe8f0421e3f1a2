/*
 * Holds typed references to the LinearLayout root of the adapter_alert_card_skeleton layout and to
 * seven named views inside it. Either inflate overload creates the tree and passes it to bind, or
 * bind can be called on a tree inflated elsewhere. bind fetches each id in a fixed order and
 * constructs the binding only when all seven are found. Otherwise it throws, so a partly filled
 * instance is never returned.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class AdapterAlertCardSkeletonBinding implements ViewBinding {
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
  public final View deviceImageView;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private AdapterAlertCardSkeletonBinding(@NonNull LinearLayout rootView,
      @NonNull CardView alertCard, @NonNull HDTextView alertCauseName,
      @NonNull HDTextView alertContent, @NonNull HDTextView alertTime,
      @NonNull HDTextView alertTitle, @NonNull LinearLayout causeView,
      @NonNull View deviceImageView) {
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

  @NonNull
  public static AdapterAlertCardSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAlertCardSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.adapter_alert_card_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAlertCardSkeletonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The lookup order fixes which id is reported: if both alertCard and alertTime are absent,
      // alertCard is named.
      id = R.id.alertCard;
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
      View deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here,
      // even after all seven views were found.
      return new AdapterAlertCardSkeletonBinding((LinearLayout) rootView, alertCard, alertCauseName,
          alertContent, alertTime, alertTitle, causeView, deviceImageView);
    }
    // Reached only by a break, so id holds the first id whose lookup returned null;
    // getResourceName turns it into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
