/*
 * Binds the custom_graphv3_marker layout, a RelativeLayout holding three HDTextView children:
 * tvAmount, tvDate and tvTime. inflate turns the layout into a view tree and passes it to bind,
 * which resolves each child by ID and builds the instance only if all three exist.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class CustomGraphv3MarkerBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HDTextView tvAmount;

  @NonNull
  public final HDTextView tvDate;

  @NonNull
  public final HDTextView tvTime;

  private CustomGraphv3MarkerBinding(@NonNull RelativeLayout rootView,
      @NonNull HDTextView tvAmount, @NonNull HDTextView tvDate, @NonNull HDTextView tvTime) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomGraphv3MarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomGraphv3MarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params only. Adding to it happens below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_graphv3_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomGraphv3MarkerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.tvAmount;
      HDTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvDate;
      HDTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTime;
      HDTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new CustomGraphv3MarkerBinding((RelativeLayout) rootView, tvAmount, tvDate, tvTime);
    }
    // Example: if tvAmount and tvDate are found but tvTime is missing, id is R.id.tvTime at the
    // break and its resource name is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
