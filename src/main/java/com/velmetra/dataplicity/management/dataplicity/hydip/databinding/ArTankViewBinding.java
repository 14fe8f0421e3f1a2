/*
 * Wraps the ar_tank_view layout. A static inflate or bind call finds ten required child views
 * under a LinearLayout root and passes them, already typed, to a private constructor that stores
 * them in final fields. Callers then use the public fields and getRoot instead of calling
 * findViewById. Both inflate overloads end in bind, so every instance has passed the same lookup.
 * A layout missing any listed id fails at creation with a NullPointerException that names the id,
 * rather than failing later when the view is used.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class ArTankViewBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it as a LinearLayout; bind supplies
   * it by casting the view it was given.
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

  /**
   * The only child held as a plain TextView, while the five value fields are HDTextView; the
   * layout must declare each id with a matching class, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView tankNameView;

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

  /**
   * Private, so bind is the only way to get an instance, and every field is set once to a view
   * that was found.
   */
  private ArTankViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout holderDip,
      @NonNull LinearLayout holderMaxFill, @NonNull LinearLayout holderSafeFill,
      @NonNull LinearLayout holderUllage, @NonNull TextView tankNameView,
      @NonNull HDTextView valueDipView, @NonNull HDTextView valueMaxFillView,
      @NonNull HDTextView valueSFLView, @NonNull HDTextView valueSafeFillView,
      @NonNull HDTextView valueUllageView) {
    this.rootView = rootView;
    this.holderDip = holderDip;
    this.holderMaxFill = holderMaxFill;
    this.holderSafeFill = holderSafeFill;
    this.holderUllage = holderUllage;
    this.tankNameView = tankNameView;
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
  public static ArTankViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArTankViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only lets the inflater build layout parameters for the root, and attaching is
    // left to the next step; with attachToParent true the parent must be non-null, or addView
    // fails.
    View root = inflater.inflate(R.layout.ar_tank_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArTankViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block while id still holds the absent view's id; the block
    // returns only when all ten views were found.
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

      id = R.id.tankNameView;
      TextView tankNameView = ViewBindings.findChildViewById(rootView, id);
      if (tankNameView == null) {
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

      // The cast runs only after every child is found, so a root that is not a LinearLayout throws
      // ClassCastException here rather than a missing-id error.
      return new ArTankViewBinding((LinearLayout) rootView, holderDip, holderMaxFill,
          holderSafeFill, holderUllage, tankNameView, valueDipView, valueMaxFillView, valueSFLView,
          valueSafeFillView, valueUllageView);
    }
    // Example: if holderDip is present but holderMaxFill is absent, id is left at
    // R.id.holderMaxFill, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
