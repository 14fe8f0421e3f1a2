/*
 * Gives typed access to the adapter_fav layout: a LinearLayout root plus seven views, among them
 * the tanksHolder and tanksHolderExtra containers. Both inflate overloads create the tree and pass
 * it to bind. bind resolves the ids one by one and constructs the binding only once all seven are
 * present. A missing id ends binding with a NullPointerException that names it, so a half-filled
 * instance is never returned.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class AdapterFavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView contentCardView;

  @NonNull
  public final ImageView favIcon;

  @NonNull
  public final LinearLayout siteContentView;

  @NonNull
  public final HDTextView siteDisplayName;

  /**
   * spacer is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View spacer;

  @NonNull
  public final LinearLayout tanksHolder;

  @NonNull
  public final LinearLayout tanksHolderExtra;

  private AdapterFavBinding(@NonNull LinearLayout rootView, @NonNull CardView contentCardView,
      @NonNull ImageView favIcon, @NonNull LinearLayout siteContentView,
      @NonNull HDTextView siteDisplayName, @NonNull View spacer, @NonNull LinearLayout tanksHolder,
      @NonNull LinearLayout tanksHolderExtra) {
    this.rootView = rootView;
    this.contentCardView = contentCardView;
    this.favIcon = favIcon;
    this.siteContentView = siteContentView;
    this.siteDisplayName = siteDisplayName;
    this.spacer = spacer;
    this.tanksHolder = tanksHolder;
    this.tanksHolderExtra = tanksHolderExtra;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFavBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is detached; the caller must add it to a container for
    // it to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned View as the layout's own root. Passing
    // true to the inflater would return the parent instead, and bind would then search and cast
    // the parent.
    View root = inflater.inflate(R.layout.adapter_fav, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFavBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Lookups run in field order, starting with contentCardView. When several views are absent,
      // the first one reached is the one reported.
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

      id = R.id.siteContentView;
      LinearLayout siteContentView = ViewBindings.findChildViewById(rootView, id);
      if (siteContentView == null) {
        break missingId;
      }

      id = R.id.siteDisplayName;
      HDTextView siteDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (siteDisplayName == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.tanksHolder;
      LinearLayout tanksHolder = ViewBindings.findChildViewById(rootView, id);
      if (tanksHolder == null) {
        break missingId;
      }

      id = R.id.tanksHolderExtra;
      LinearLayout tanksHolderExtra = ViewBindings.findChildViewById(rootView, id);
      if (tanksHolderExtra == null) {
        break missingId;
      }

      // All seven locals are non-null at this point; the root cast requires a LinearLayout.
      return new AdapterFavBinding((LinearLayout) rootView, contentCardView, favIcon,
          siteContentView, siteDisplayName, spacer, tanksHolder, tanksHolderExtra);
    }
    // id still holds the value set just before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
