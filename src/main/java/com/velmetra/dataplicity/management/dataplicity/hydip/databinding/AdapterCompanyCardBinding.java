/*
 * Binds the adapter_company_card layout. inflate builds the tree and hands it to bind, which looks
 * up the single companyName view and wraps it together with the LinearLayout root. If that view is
 * absent, bind throws with the id's resource name.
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

public final class AdapterCompanyCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HDTextView companyName;

  private AdapterCompanyCardBinding(@NonNull LinearLayout rootView,
      @NonNull HDTextView companyName) {
    this.rootView = rootView;
    this.companyName = companyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCompanyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCompanyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with false, so a true value with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.adapter_company_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCompanyCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.companyName;
      HDTextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new AdapterCompanyCardBinding((LinearLayout) rootView, companyName);
    }
    // With only one lookup, reaching here always means companyName was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
