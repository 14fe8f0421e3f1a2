/*
 * Wraps the adapter_search layout: a RelativeLayout root with a card, a favIcon image and two text
 * views for group and site names. Views come either from inflate, which creates the tree, or from
 * bind on a tree built elsewhere. bind checks the four ids in order and throws rather than build a
 * binding while any of them is absent. The views and the root are fixed at construction and never
 * reassigned.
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

public final class AdapterSearchBinding implements ViewBinding {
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

  /**
   * Private constructor; bind is the only path that creates instances, after every argument has
   * passed its null check.
   */
  private AdapterSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView contentCardView, @NonNull ImageView favIcon,
      @NonNull HDTextView groupDisplayName, @NonNull HDTextView siteDisplayName) {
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
  public static AdapterSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means the inflater returns this layout's own root, which
    // bind expects. Attaching, if requested, is done afterwards by addView.
    View root = inflater.inflate(R.layout.adapter_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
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

      // groupDisplayName is only searched once contentCardView and favIcon have been found.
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

      return new AdapterSearchBinding((RelativeLayout) rootView, contentCardView, favIcon,
          groupDisplayName, siteDisplayName);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
