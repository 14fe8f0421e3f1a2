/*
 * Binds the control_new_tank_bar layout: a LinearLayout root with three LinearLayout children
 * (barFill, barMax, barSafe) and a FrameLayout, baseBar. inflate creates the tree and calls bind,
 * which looks up the four ids in that order. bind then builds the binding, or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;

public final class ControlNewTankBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout barFill;

  @NonNull
  public final LinearLayout barMax;

  @NonNull
  public final LinearLayout barSafe;

  /**
   * The only FrameLayout here; the three bar fields are LinearLayouts, so the layout must keep
   * those classes for bind's typed assignments to succeed.
   */
  @NonNull
  public final FrameLayout baseBar;

  /**
   * barFill, barMax and barSafe share a type, so swapping them in a call compiles but stores the
   * wrong views; bind passes them in id order.
   */
  private ControlNewTankBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout barFill,
      @NonNull LinearLayout barMax, @NonNull LinearLayout barSafe, @NonNull FrameLayout baseBar) {
    this.rootView = rootView;
    this.barFill = barFill;
    this.barMax = barMax;
    this.barSafe = barSafe;
    this.baseBar = baseBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlNewTankBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlNewTankBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching waits until after inflation and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.control_new_tank_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlNewTankBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barFill;
      LinearLayout barFill = ViewBindings.findChildViewById(rootView, id);
      if (barFill == null) {
        break missingId;
      }

      id = R.id.barMax;
      LinearLayout barMax = ViewBindings.findChildViewById(rootView, id);
      if (barMax == null) {
        break missingId;
      }

      id = R.id.barSafe;
      LinearLayout barSafe = ViewBindings.findChildViewById(rootView, id);
      if (barSafe == null) {
        break missingId;
      }

      id = R.id.baseBar;
      FrameLayout baseBar = ViewBindings.findChildViewById(rootView, id);
      if (baseBar == null) {
        break missingId;
      }

      return new ControlNewTankBarBinding((LinearLayout) rootView, barFill, barMax, barSafe,
          baseBar);
    }
    // Reached only through a break, when id holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
