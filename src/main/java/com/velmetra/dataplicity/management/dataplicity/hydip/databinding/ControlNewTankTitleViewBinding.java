/*
 * Binds the control_new_tank_title_view layout, whose LinearLayout root holds two HDTextView
 * children, productView and titleView. inflate creates the tree and bind fetches both children by
 * ID, throwing if either is absent, so an instance always holds both views.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class ControlNewTankTitleViewBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HDTextView productView;

  @NonNull
  public final HDTextView titleView;

  private ControlNewTankTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull HDTextView productView, @NonNull HDTextView titleView) {
    this.rootView = rootView;
    this.productView = productView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlNewTankTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlNewTankTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached by the inflater. The add below
    // runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.control_new_tank_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlNewTankTitleViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.productView;
      HDTextView productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.titleView;
      HDTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ControlNewTankTitleViewBinding((LinearLayout) rootView, productView, titleView);
    }
    // If productView is missing, titleView is never looked up and id stays at R.id.productView,
    // which is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
