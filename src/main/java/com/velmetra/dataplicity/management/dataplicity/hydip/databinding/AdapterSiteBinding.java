/*
 * Provides typed references into the adapter_site layout: its RelativeLayout root, a content card,
 * a favIcon image, and the groupDisplayName and siteDisplayName text views. inflate creates the
 * tree from adapter_site and passes it to bind. bind resolves the four ids in order and returns a
 * binding only if all of them exist. Otherwise it throws with the missing id's resource name.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class AdapterSiteBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; the public view fields are all found under this root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView contentCardView;

  @NonNull
  public final ImageView favIcon;

  @NonNull
  public final HDTextView groupDisplayName;

  @NonNull
  public final HDTextView siteDisplayName;

  private AdapterSiteBinding(@NonNull RelativeLayout rootView, @NonNull CardView contentCardView,
      @NonNull ImageView favIcon, @NonNull HDTextView groupDisplayName,
      @NonNull HDTextView siteDisplayName) {
    this.rootView = rootView;
    this.contentCardView = contentCardView;
    this.favIcon = favIcon;
    this.groupDisplayName = groupDisplayName;
    this.siteDisplayName = siteDisplayName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null; the root is attached only after
    // inflating with false.
    View root = inflater.inflate(R.layout.adapter_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSiteBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Order matters for the error: a layout lacking contentCardView reports that id even if
      // other views are also absent.
      id = R.id.contentCardView;
      CardView contentCardView = ViewBindings.findChildViewById(rootView, id);
      if (contentCardView == null) {
        break missingId;
      }

      id = R.id.favIcon;
      ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      id = R.id.groupDisplayName;
      HDTextView groupDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (groupDisplayName == null) {
        break missingId;
      }

      id = R.id.siteDisplayName;
      HDTextView siteDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (siteDisplayName == null) {
        break missingId;
      }

      // Requires rootView to be a RelativeLayout; any other root type throws ClassCastException
      // here.
      return new AdapterSiteBinding((RelativeLayout) rootView, contentCardView, favIcon,
          groupDisplayName, siteDisplayName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
