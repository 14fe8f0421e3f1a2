/*
 * Exposes the paneDip, paneSafeFill and paneTankName text views and the LinearLayout root of the
 * adapter_tank layout. inflate creates the tree from adapter_tank and passes it to bind. bind
 * checks the ids in that order and returns a binding only when every one is present; otherwise it
 * throws with the first absent id.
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

public final class AdapterTankBinding implements ViewBinding {
  /**
   * Private; callers reach the root only through getRoot, which returns it typed as a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HDTextView paneDip;

  @NonNull
  public final HDTextView paneSafeFill;

  @NonNull
  public final HDTextView paneTankName;

  private AdapterTankBinding(@NonNull LinearLayout rootView, @NonNull HDTextView paneDip,
      @NonNull HDTextView paneSafeFill, @NonNull HDTextView paneTankName) {
    this.rootView = rootView;
    this.paneDip = paneDip;
    this.paneSafeFill = paneSafeFill;
    this.paneTankName = paneTankName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTankBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate with a null parent and attachToParent set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's result as the layout root itself. The manual addView
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_tank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTankBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.paneDip;
      HDTextView paneDip = ViewBindings.findChildViewById(rootView, id);
      if (paneDip == null) {
        break missingId;
      }

      id = R.id.paneSafeFill;
      HDTextView paneSafeFill = ViewBindings.findChildViewById(rootView, id);
      if (paneSafeFill == null) {
        break missingId;
      }

      id = R.id.paneTankName;
      HDTextView paneTankName = ViewBindings.findChildViewById(rootView, id);
      if (paneTankName == null) {
        break missingId;
      }

      // All three views were found; the cast requires the bound root to be a LinearLayout.
      return new AdapterTankBinding((LinearLayout) rootView, paneDip, paneSafeFill, paneTankName);
    }
    // Converts the failing id to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
