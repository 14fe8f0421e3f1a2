/*
 * Wraps the fragment_site_tank_devices layout, giving typed access to its root LinearLayout and
 * three named views. Both inflate overloads end in bind, which finds each view by id and then
 * calls the private constructor.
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

public final class FragmentSiteTankDevicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout devicesHolder;

  @NonNull
  public final LinearLayout mapFrafmentHolder;

  @NonNull
  public final CardView mapFragmentWrapper;

  /**
   * Private, so every instance comes from bind after all three lookups have returned non-null
   * views.
   */
  private FragmentSiteTankDevicesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout devicesHolder, @NonNull LinearLayout mapFrafmentHolder,
      @NonNull CardView mapFragmentWrapper) {
    this.rootView = rootView;
    this.devicesHolder = devicesHolder;
    this.mapFrafmentHolder = mapFrafmentHolder;
    this.mapFragmentWrapper = mapFragmentWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSiteTankDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSiteTankDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the root's layout params only; attaching, when requested, is done by
    // addView, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_site_tank_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSiteTankDevicesBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the id of the first view that was
    // missing.
    int id;
    missingId: {
      id = R.id.devicesHolder;
      LinearLayout devicesHolder = ViewBindings.findChildViewById(rootView, id);
      if (devicesHolder == null) {
        break missingId;
      }

      id = R.id.mapFrafmentHolder;
      LinearLayout mapFrafmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapFrafmentHolder == null) {
        break missingId;
      }

      id = R.id.mapFragmentWrapper;
      CardView mapFragmentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentWrapper == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not a LinearLayout.
      return new FragmentSiteTankDevicesBinding((LinearLayout) rootView, devicesHolder,
          mapFrafmentHolder, mapFragmentWrapper);
    }
    // Example: if devicesHolder is found but mapFrafmentHolder is not, the message names
    // mapFrafmentHolder and the third lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
