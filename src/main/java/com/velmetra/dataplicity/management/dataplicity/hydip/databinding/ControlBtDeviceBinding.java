/*
 * Binds the control_bt_device layout: a LinearLayout root holding a CardView and two HDTextView
 * children, addressView and nameView. Both inflate overloads build the view tree and delegate to
 * bind. bind returns a binding only when all three ids are found; otherwise it throws a
 * NullPointerException carrying the missing id's resource name.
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

public final class ControlBtDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HDTextView addressView;

  /**
   * Held as a CardView, so the layout must declare cardView with that class or a subclass for the
   * typed assignment in bind to succeed.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final HDTextView nameView;

  private ControlBtDeviceBinding(@NonNull LinearLayout rootView, @NonNull HDTextView addressView,
      @NonNull CardView cardView, @NonNull HDTextView nameView) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.cardView = cardView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlBtDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlBtDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout parameters here; adding the view to it is done separately
    // below.
    View root = inflater.inflate(R.layout.control_bt_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlBtDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Checks addressView, then cardView, then nameView; the first absent view ends the block and
    // is the one named in the exception.
    missingId: {
      id = R.id.addressView;
      HDTextView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.nameView;
      HDTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The root is cast last, once all the children exist.
      return new ControlBtDeviceBinding((LinearLayout) rootView, addressView, cardView, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
