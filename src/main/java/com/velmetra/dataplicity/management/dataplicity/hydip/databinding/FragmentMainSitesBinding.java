/*
 * Wraps the fragment_main_sites layout with the same ten view fields and the same lookup order as
 * the favourites binding; only the layout being inflated differs. inflate builds the tree and
 * passes its root to bind, which stores every required descendant in a public final field. If any
 * is absent, bind throws a NullPointerException naming the first one missing in its fixed lookup
 * order.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmerlib.ShimmerFrameLayout;
import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.SharedListView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class FragmentMainSitesBinding implements ViewBinding {
  /**
   * The top element of the layout must be a LinearLayout, because bind casts the root to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityContent;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ShimmerFrameLayout listShimmer;

  @NonNull
  public final SmoothProgressBar loadingBar;

  @NonNull
  public final SharedListView loadingListView;

  @NonNull
  public final FrameLayout mainFrameView;

  @NonNull
  public final HDTextView noResultTextView;

  @NonNull
  public final LinearLayout noResultView;

  @NonNull
  public final RecyclerView siteRecycler;

  @NonNull
  public final SwipeRefreshLayout siteRecyclerRefreshLayout;

  /**
   * Private so that every instance comes through bind, after each view has been checked for null.
   */
  private FragmentMainSitesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityContent, @NonNull FrameLayout container,
      @NonNull ShimmerFrameLayout listShimmer, @NonNull SmoothProgressBar loadingBar,
      @NonNull SharedListView loadingListView, @NonNull FrameLayout mainFrameView,
      @NonNull HDTextView noResultTextView, @NonNull LinearLayout noResultView,
      @NonNull RecyclerView siteRecycler, @NonNull SwipeRefreshLayout siteRecyclerRefreshLayout) {
    this.rootView = rootView;
    this.activityContent = activityContent;
    this.container = container;
    this.listShimmer = listShimmer;
    this.loadingBar = loadingBar;
    this.loadingListView = loadingListView;
    this.mainFrameView = mainFrameView;
    this.noResultTextView = noResultTextView;
    this.noResultView = noResultView;
    this.siteRecycler = siteRecycler;
    this.siteRecyclerRefreshLayout = siteRecyclerRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching the result.
   */
  @NonNull
  public static FragmentMainSitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainSitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, since LayoutInflater.inflate would then return the parent
    // instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_main_sites, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If, say, container and siteRecycler are both missing, the exception names container, because
   * it is looked up first.
   */
  @NonNull
  public static FragmentMainSitesBinding bind(@NonNull View rootView) {
    int id;
    // Exiting this block without returning means some lookup returned null; id then holds that
    // view's id.
    missingId: {
      id = R.id.activityContent;
      LinearLayout activityContent = ViewBindings.findChildViewById(rootView, id);
      if (activityContent == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.listShimmer;
      ShimmerFrameLayout listShimmer = ViewBindings.findChildViewById(rootView, id);
      if (listShimmer == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      SmoothProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.loadingListView;
      SharedListView loadingListView = ViewBindings.findChildViewById(rootView, id);
      if (loadingListView == null) {
        break missingId;
      }

      id = R.id.mainFrameView;
      FrameLayout mainFrameView = ViewBindings.findChildViewById(rootView, id);
      if (mainFrameView == null) {
        break missingId;
      }

      id = R.id.noResultTextView;
      HDTextView noResultTextView = ViewBindings.findChildViewById(rootView, id);
      if (noResultTextView == null) {
        break missingId;
      }

      id = R.id.noResultView;
      LinearLayout noResultView = ViewBindings.findChildViewById(rootView, id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.siteRecycler;
      RecyclerView siteRecycler = ViewBindings.findChildViewById(rootView, id);
      if (siteRecycler == null) {
        break missingId;
      }

      id = R.id.siteRecyclerRefreshLayout;
      SwipeRefreshLayout siteRecyclerRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteRecyclerRefreshLayout == null) {
        break missingId;
      }

      // Building the object casts the root to LinearLayout, which throws ClassCastException for
      // any other root type.
      return new FragmentMainSitesBinding((LinearLayout) rootView, activityContent, container,
          listShimmer, loadingBar, loadingListView, mainFrameView, noResultTextView, noResultView,
          siteRecycler, siteRecyclerRefreshLayout);
    }
    // Resolves the failing id to its resource name so that the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
