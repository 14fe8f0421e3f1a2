/*
 * Inflates the adapter_tank_v4_skeleton layout, or wraps a copy that is already inflated, and
 * exposes seventeen child views as public final fields beside its LinearLayout root. Both inflate
 * overloads call bind, which looks up every child by id in a fixed order and creates the object
 * only once all seventeen are found. The first failed lookup ends the search and is reported as a
 * NullPointerException carrying that id's resource name, so callers can use each field without a
 * null check.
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

public final class AdapterTankV4SkeletonBinding implements ViewBinding {
  /**
   * Layout root; bind casts the incoming view to LinearLayout, so another root type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView contentCardView;

  @NonNull
  public final HDTextView dateView;

  @NonNull
  public final LinearLayout holderDip;

  @NonNull
  public final LinearLayout holderMaxFill;

  @NonNull
  public final LinearLayout holderSafeFill;

  @NonNull
  public final LinearLayout holderUllage;

  @NonNull
  public final HDTextView lastDipTakenView;

  @NonNull
  public final HDTextView productView;

  @NonNull
  public final LinearLayout switchButton;

  /**
   * Declared as plain View, unlike the other fields, so any view class under this id is accepted
   * without a cast failure, and callers get only the View interface.
   */
  @NonNull
  public final View switchImageView;

  @NonNull
  public final HDTextView timeView;

  @NonNull
  public final HDTextView titleView;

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
   * Takes all eighteen references in a fixed order; bind must pass them in the same order, since
   * several neighbouring parameters share a type and a swap would still compile.
   */
  private AdapterTankV4SkeletonBinding(@NonNull LinearLayout rootView,
      @NonNull CardView contentCardView, @NonNull HDTextView dateView,
      @NonNull LinearLayout holderDip, @NonNull LinearLayout holderMaxFill,
      @NonNull LinearLayout holderSafeFill, @NonNull LinearLayout holderUllage,
      @NonNull HDTextView lastDipTakenView, @NonNull HDTextView productView,
      @NonNull LinearLayout switchButton, @NonNull View switchImageView,
      @NonNull HDTextView timeView, @NonNull HDTextView titleView,
      @NonNull HDTextView valueDipView, @NonNull HDTextView valueMaxFillView,
      @NonNull HDTextView valueSFLView, @NonNull HDTextView valueSafeFillView,
      @NonNull HDTextView valueUllageView) {
    this.rootView = rootView;
    this.contentCardView = contentCardView;
    this.dateView = dateView;
    this.holderDip = holderDip;
    this.holderMaxFill = holderMaxFill;
    this.holderSafeFill = holderSafeFill;
    this.holderUllage = holderUllage;
    this.lastDipTakenView = lastDipTakenView;
    this.productView = productView;
    this.switchButton = switchButton;
    this.switchImageView = switchImageView;
    this.timeView = timeView;
    this.titleView = titleView;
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
  public static AdapterTankV4SkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches on its own, so the returned view is the layout root, which bind
   * casts; addView runs only when attachToParent is true and then needs a non-null parent.
   */
  @NonNull
  public static AdapterTankV4SkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_tank_v4_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTankV4SkeletonBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Lookups run in the order of the fields, and each sets id first, so the exception names the
    // earliest missing view: with contentCardView and dateView present but holderDip absent,
    // holderDip is reported and the other fourteen are never searched for.
    missingId: {
      id = R.id.contentCardView;
      // The generic lookup casts to the declared type at this assignment, so a view of the wrong
      // class under this id throws a ClassCastException instead of breaking out.
      CardView contentCardView = ViewBindings.findChildViewById(rootView, id);
      if (contentCardView == null) {
        break missingId;
      }

      id = R.id.dateView;
      HDTextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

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

      id = R.id.lastDipTakenView;
      HDTextView lastDipTakenView = ViewBindings.findChildViewById(rootView, id);
      if (lastDipTakenView == null) {
        break missingId;
      }

      id = R.id.productView;
      HDTextView productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.switchButton;
      LinearLayout switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.switchImageView;
      // The View type means this check fails only when the id is absent, never because of the
      // view's class.
      View switchImageView = ViewBindings.findChildViewById(rootView, id);
      if (switchImageView == null) {
        break missingId;
      }

      id = R.id.timeView;
      HDTextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.titleView;
      HDTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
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

      // Reached only when all seventeen references are non-null; the cast of rootView needs a
      // LinearLayout root.
      return new AdapterTankV4SkeletonBinding((LinearLayout) rootView, contentCardView, dateView,
          holderDip, holderMaxFill, holderSafeFill, holderUllage, lastDipTakenView, productView,
          switchButton, switchImageView, timeView, titleView, valueDipView, valueMaxFillView,
          valueSFLView, valueSafeFillView, valueUllageView);
    }
    // getResourceName makes the failing id readable in the message, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
