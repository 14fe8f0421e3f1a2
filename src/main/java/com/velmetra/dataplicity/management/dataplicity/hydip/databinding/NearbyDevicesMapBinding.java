/*
 * Gives typed access to the views of the nearby_devices_map layout. inflate loads the layout
 * without attaching it, optionally adds it to a parent, and hands the root to bind. bind looks up
 * each child by id and builds the immutable holder. The root itself serves both as getRoot() and
 * as mapFragmentRoot, so the layout's top element must be a LinearLayout.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;

public final class NearbyDevicesMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout buttonsHolder;

  @NonNull
  public final LinearLayout mapFragmentHolder;

  @NonNull
  public final LinearLayout mapFragmentRoot;

  @NonNull
  public final ImageView userLocationButton;

  private NearbyDevicesMapBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout buttonsHolder, @NonNull LinearLayout mapFragmentHolder,
      @NonNull LinearLayout mapFragmentRoot, @NonNull ImageView userLocationButton) {
    this.rootView = rootView;
    this.buttonsHolder = buttonsHolder;
    this.mapFragmentHolder = mapFragmentHolder;
    this.mapFragmentRoot = mapFragmentRoot;
    this.userLocationButton = userLocationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyDevicesMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearbyDevicesMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater take layout params from
    // parent without adding the view. Attaching happens explicitly below, so a true flag with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.nearby_devices_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyDevicesMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the missing view's
    // id. The code after the block turns that id into a resource name for the exception message.
    missingId: {
      id = R.id.buttonsHolder;
      RelativeLayout buttonsHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonsHolder == null) {
        break missingId;
      }

      id = R.id.mapFragmentHolder;
      LinearLayout mapFragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentHolder == null) {
        break missingId;
      }

      // The root doubles as mapFragmentRoot and is not searched for. A root that is not a
      // LinearLayout fails here with a ClassCastException rather than the missing-view exception.
      LinearLayout mapFragmentRoot = (LinearLayout) rootView;

      id = R.id.userLocationButton;
      ImageView userLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (userLocationButton == null) {
        break missingId;
      }

      return new NearbyDevicesMapBinding((LinearLayout) rootView, buttonsHolder, mapFragmentHolder,
          mapFragmentRoot, userLocationButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
