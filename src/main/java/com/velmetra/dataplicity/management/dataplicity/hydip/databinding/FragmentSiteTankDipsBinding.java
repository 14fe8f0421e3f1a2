/*
 * Wraps the fragment_site_tank_dips layout, giving typed access to its root LinearLayout and eight
 * named views. inflate creates the view tree and passes it to bind. bind resolves every view by id
 * in alphabetical order and builds the object through the private constructor only if all of them
 * exist.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmerlib.ShimmerFrameLayout;
import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.SharedListView;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.SwitchView;

public final class FragmentSiteTankDipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is assigned once in the constructor and is never null, because bind
   * throws before construction if any lookup fails.
   */
  @NonNull
  public final LinearLayout chartsHolder;

  @NonNull
  public final ImageView favIcon;

  @NonNull
  public final SwitchView favToggle;

  @NonNull
  public final ShimmerFrameLayout listShimmer;

  @NonNull
  public final SharedListView loadingListView;

  @NonNull
  public final LinearLayout noResultView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HDTextView siteNameLabel;

  /**
   * Only bind calls this constructor, so callers cannot build a binding with missing views.
   */
  private FragmentSiteTankDipsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chartsHolder, @NonNull ImageView favIcon,
      @NonNull SwitchView favToggle, @NonNull ShimmerFrameLayout listShimmer,
      @NonNull SharedListView loadingListView, @NonNull LinearLayout noResultView,
      @NonNull NestedScrollView scrollView, @NonNull HDTextView siteNameLabel) {
    this.rootView = rootView;
    this.chartsHolder = chartsHolder;
    this.favIcon = favIcon;
    this.favToggle = favToggle;
    this.listShimmer = listShimmer;
    this.loadingListView = loadingListView;
    this.noResultView = noResultView;
    this.scrollView = scrollView;
    this.siteNameLabel = siteNameLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSiteTankDipsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSiteTankDipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here; attachToParent true with a
    // null parent would fail at addView below.
    View root = inflater.inflate(R.layout.fragment_site_tank_dips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSiteTankDipsBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so it always names the view whose search failed.
    int id;
    // A failed lookup breaks out of this block into the exception path; success leaves only
    // through the return at its end.
    missingId: {
      id = R.id.chartsHolder;
      LinearLayout chartsHolder = ViewBindings.findChildViewById(rootView, id);
      if (chartsHolder == null) {
        break missingId;
      }

      id = R.id.favIcon;
      ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      id = R.id.favToggle;
      SwitchView favToggle = ViewBindings.findChildViewById(rootView, id);
      if (favToggle == null) {
        break missingId;
      }

      id = R.id.listShimmer;
      ShimmerFrameLayout listShimmer = ViewBindings.findChildViewById(rootView, id);
      if (listShimmer == null) {
        break missingId;
      }

      id = R.id.loadingListView;
      SharedListView loadingListView = ViewBindings.findChildViewById(rootView, id);
      if (loadingListView == null) {
        break missingId;
      }

      id = R.id.noResultView;
      LinearLayout noResultView = ViewBindings.findChildViewById(rootView, id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // Searching starts from rootView's descendants, so the scroll view is found even when it is
      // nested deeper inside other containers.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.siteNameLabel;
      HDTextView siteNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (siteNameLabel == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the root must be a LinearLayout or the cast
      // throws.
      return new FragmentSiteTankDipsBinding((LinearLayout) rootView, chartsHolder, favIcon,
          favToggle, listShimmer, loadingListView, noResultView, scrollView, siteNameLabel);
    }
    // Example: if chartsHolder, favIcon and favToggle are found but listShimmer is not, the
    // message reports listShimmer's full resource name, and the remaining four lookups are
    // skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
