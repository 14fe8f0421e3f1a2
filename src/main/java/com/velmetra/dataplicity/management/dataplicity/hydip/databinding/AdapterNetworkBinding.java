/*
 * Binds the adapter_network layout, whose root is a RelativeLayout, to a card view and its
 * displayName text view. inflate creates the tree and calls bind. bind resolves contentCardView,
 * then displayName, and throws with the first id it fails to find.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class AdapterNetworkBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns that type and bind must receive a RelativeLayout
   * root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView contentCardView;

  @NonNull
  public final HDTextView displayName;

  private AdapterNetworkBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView contentCardView, @NonNull HDTextView displayName) {
    this.rootView = rootView;
    this.contentCardView = contentCardView;
    this.displayName = displayName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching happens separately below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNetworkBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // If contentCardView is absent, displayName is never looked up and contentCardView's id is
      // the one reported.
      id = R.id.contentCardView;
      CardView contentCardView = ViewBindings.findChildViewById(rootView, id);
      if (contentCardView == null) {
        break missingId;
      }

      id = R.id.displayName;
      HDTextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      // Casts the supplied root; calling bind on a tree whose root is not a RelativeLayout throws
      // ClassCastException here.
      return new AdapterNetworkBinding((RelativeLayout) rootView, contentCardView, displayName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
