/*
 * Exposes the three text views of the adapter_pane_tank layout, paneDip, paneSafeFill and
 * paneTankName, together with its LinearLayout root. inflate builds the view tree and passes it to
 * bind. bind looks the three ids up in that order and only then constructs the binding; the first
 * id not found is named in a NullPointerException.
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

public final class AdapterPaneTankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HDTextView paneDip;

  @NonNull
  public final HDTextView paneSafeFill;

  @NonNull
  public final HDTextView paneTankName;

  private AdapterPaneTankBinding(@NonNull LinearLayout rootView, @NonNull HDTextView paneDip,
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
  public static AdapterPaneTankBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attaching, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPaneTankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_pane_tank, parent, false);
    // A true attachToParent with a null parent throws at addView, since the call needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPaneTankBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Example: with paneDip present and paneSafeFill absent, the second check breaks and
      // paneSafeFill's resource name is reported.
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

      // The three views are non-null here; the cast expects the root to be a LinearLayout.
      return new AdapterPaneTankBinding((LinearLayout) rootView, paneDip, paneSafeFill, paneTankName
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
