/*
 * Binds the control_new_tank_fill_view layout to typed fields: four LinearLayout holders, a
 * NewTankBarView and five HDTextView values. inflate builds the tree from the layout and passes
 * its root to bind, and bind can also be called on a tree that already exists. bind finds every
 * child by ID before the private constructor stores them, so every field of a returned instance is
 * non-null. Each instance refers only to the views of its own tree.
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
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.NewTankBarView;

public final class ControlNewTankFillViewBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot, which returns it typed as LinearLayout instead of plain
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout holderDip;

  @NonNull
  public final LinearLayout holderMaxFill;

  @NonNull
  public final LinearLayout holderSafeFill;

  @NonNull
  public final LinearLayout holderUllage;

  @NonNull
  public final NewTankBarView tankBar;

  @NonNull
  public final HDTextView valueDipView;

  @NonNull
  public final HDTextView valueMaxFillView;

  @NonNull
  public final HDTextView valueSFLView;

  @NonNull
  public final HDTextView valueSafeFillView;

  @NonNull
  public final HDTextView valueUllageView;

  private ControlNewTankFillViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout holderDip, @NonNull LinearLayout holderMaxFill,
      @NonNull LinearLayout holderSafeFill, @NonNull LinearLayout holderUllage,
      @NonNull NewTankBarView tankBar, @NonNull HDTextView valueDipView,
      @NonNull HDTextView valueMaxFillView, @NonNull HDTextView valueSFLView,
      @NonNull HDTextView valueSafeFillView, @NonNull HDTextView valueUllageView) {
    this.rootView = rootView;
    this.holderDip = holderDip;
    this.holderMaxFill = holderMaxFill;
    this.holderSafeFill = holderSafeFill;
    this.holderUllage = holderUllage;
    this.tankBar = tankBar;
    this.valueDipView = valueDipView;
    this.valueMaxFillView = valueMaxFillView;
    this.valueSFLView = valueSFLView;
    this.valueSafeFillView = valueSafeFillView;
    this.valueUllageView = valueUllageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlNewTankFillViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlNewTankFillViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent with attach false lets the root take layout params for parent
    // without being added. The add happens on the next line only when asked, and then parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.control_new_tank_fill_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlNewTankFillViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    // Breaking out of this labelled block skips the return and lands on the error path with id
    // still set to the lookup that failed; falling through means all ten children were found.
    missingId: {
      id = R.id.holderDip;
      LinearLayout holderDip = ViewBindings.findChildViewById(rootView, id);
      if (holderDip == null) {
        break missingId;
      }

      id = R.id.holderMaxFill;
      LinearLayout holderMaxFill = ViewBindings.findChildViewById(rootView, id);
      if (holderMaxFill == null) {
        break missingId;
      }

      id = R.id.holderSafeFill;
      LinearLayout holderSafeFill = ViewBindings.findChildViewById(rootView, id);
      if (holderSafeFill == null) {
        break missingId;
      }

      id = R.id.holderUllage;
      LinearLayout holderUllage = ViewBindings.findChildViewById(rootView, id);
      if (holderUllage == null) {
        break missingId;
      }

      id = R.id.tankBar;
      NewTankBarView tankBar = ViewBindings.findChildViewById(rootView, id);
      if (tankBar == null) {
        break missingId;
      }

      id = R.id.valueDipView;
      HDTextView valueDipView = ViewBindings.findChildViewById(rootView, id);
      if (valueDipView == null) {
        break missingId;
      }

      id = R.id.valueMaxFillView;
      HDTextView valueMaxFillView = ViewBindings.findChildViewById(rootView, id);
      if (valueMaxFillView == null) {
        break missingId;
      }

      id = R.id.valueSFLView;
      HDTextView valueSFLView = ViewBindings.findChildViewById(rootView, id);
      if (valueSFLView == null) {
        break missingId;
      }

      id = R.id.valueSafeFillView;
      HDTextView valueSafeFillView = ViewBindings.findChildViewById(rootView, id);
      if (valueSafeFillView == null) {
        break missingId;
      }

      id = R.id.valueUllageView;
      HDTextView valueUllageView = ViewBindings.findChildViewById(rootView, id);
      if (valueUllageView == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ControlNewTankFillViewBinding((LinearLayout) rootView, holderDip, holderMaxFill,
          holderSafeFill, holderUllage, tankBar, valueDipView, valueMaxFillView, valueSFLView,
          valueSafeFillView, valueUllageView);
    }
    // Example: if holderDip is found but holderMaxFill is missing, id stays at R.id.holderMaxFill
    // and getResourceName yields that ID's full resource name; the IDs after it are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception rather than returning null means no caller ever gets a partly
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
