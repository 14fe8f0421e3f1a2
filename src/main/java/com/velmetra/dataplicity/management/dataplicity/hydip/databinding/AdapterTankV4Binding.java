/*
 * Inflates or wraps the adapter_tank_v4 layout, whose LinearLayout root is kept with two children:
 * a LinearLayout container and an HDTextView. Both inflate overloads call bind, which checks the
 * two ids in turn and throws a NullPointerException naming the first one that is missing.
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

public final class AdapterTankV4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chartsHolder;

  @NonNull
  public final HDTextView groupDisplayName;

  /**
   * Private; instances come only from bind, with both children already found.
   */
  private AdapterTankV4Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chartsHolder, @NonNull HDTextView groupDisplayName) {
    this.rootView = rootView;
    this.chartsHolder = chartsHolder;
    this.groupDisplayName = groupDisplayName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTankV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done through addView rather than inflate, so bind always receives the layout
   * root; a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static AdapterTankV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_tank_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTankV4Binding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // chartsHolder is checked before groupDisplayName, so if both are missing the error names
    // chartsHolder.
    missingId: {
      id = R.id.chartsHolder;
      LinearLayout chartsHolder = ViewBindings.findChildViewById(rootView, id);
      if (chartsHolder == null) {
        break missingId;
      }

      id = R.id.groupDisplayName;
      HDTextView groupDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (groupDisplayName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new AdapterTankV4Binding((LinearLayout) rootView, chartsHolder, groupDisplayName);
    }
    // The id left by the failed step is mapped to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
