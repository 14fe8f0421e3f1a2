/*
 * Binds the card_new_device layout, whose root is a CardView, to four HDTextView children found by
 * id. inflate builds the view tree and passes it to bind. bind looks up each child in turn and
 * either returns a binding holding all four in public final fields or throws a
 * NullPointerException naming the first id it did not find.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class CardNewDeviceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final HDTextView classNameView;

  @NonNull
  public final HDTextView lastUpdatedView;

  @NonNull
  public final HDTextView serialView;

  @NonNull
  public final HDTextView titleView;

  private CardNewDeviceBinding(@NonNull CardView rootView, @NonNull HDTextView classNameView,
      @NonNull HDTextView lastUpdatedView, @NonNull HDTextView serialView,
      @NonNull HDTextView titleView) {
    this.rootView = rootView;
    this.classNameView = classNameView;
    this.lastUpdatedView = lastUpdatedView;
    this.serialView = serialView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardNewDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardNewDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the tree is complete before bind runs; attaching, if
    // requested, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.card_new_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardNewDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in the order classNameView, lastUpdatedView, serialView, titleView, so when two
    // views are absent the earlier one is reported.
    missingId: {
      id = R.id.classNameView;
      HDTextView classNameView = ViewBindings.findChildViewById(rootView, id);
      if (classNameView == null) {
        break missingId;
      }

      id = R.id.lastUpdatedView;
      HDTextView lastUpdatedView = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdatedView == null) {
        break missingId;
      }

      id = R.id.serialView;
      HDTextView serialView = ViewBindings.findChildViewById(rootView, id);
      if (serialView == null) {
        break missingId;
      }

      id = R.id.titleView;
      HDTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException here, after all
      // the children were found.
      return new CardNewDeviceBinding((CardView) rootView, classNameView, lastUpdatedView,
          serialView, titleView);
    }
    // getResourceName gives the package-qualified name of the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
