/*
 * Binds the adapter_site_skeleton layout: a RelativeLayout root with a content card, a
 * siteDisplayName text view and a siteImage image view. inflate builds the tree and hands it to
 * bind. bind looks the three ids up in order and builds the binding only when all of them are
 * found; the first missing one is named in a NullPointerException.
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

public final class AdapterSiteSkeletonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView contentCardView;

  @NonNull
  public final HDTextView siteDisplayName;

  @NonNull
  public final ImageView siteImage;

  private AdapterSiteSkeletonBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView contentCardView, @NonNull HDTextView siteDisplayName,
      @NonNull ImageView siteImage) {
    this.rootView = rootView;
    this.contentCardView = contentCardView;
    this.siteDisplayName = siteDisplayName;
    this.siteImage = siteImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSiteSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSiteSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does so when requested, and it fails on a null
    // parent.
    View root = inflater.inflate(R.layout.adapter_site_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSiteSkeletonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.contentCardView;
      CardView contentCardView = ViewBindings.findChildViewById(rootView, id);
      if (contentCardView == null) {
        break missingId;
      }

      id = R.id.siteDisplayName;
      HDTextView siteDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (siteDisplayName == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor call means contentCardView,
      // siteDisplayName and siteImage are all non-null.
      id = R.id.siteImage;
      ImageView siteImage = ViewBindings.findChildViewById(rootView, id);
      if (siteImage == null) {
        break missingId;
      }

      // The root cast expects a RelativeLayout; a root of a different type throws
      // ClassCastException.
      return new AdapterSiteSkeletonBinding((RelativeLayout) rootView, contentCardView,
          siteDisplayName, siteImage);
    }
    // id names the lookup that failed, for example siteImage's id when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
