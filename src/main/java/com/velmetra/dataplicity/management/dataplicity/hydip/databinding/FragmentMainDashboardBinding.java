/*
 * Wraps the fragment_main_dashboard layout in a typed object whose public final fields point at
 * the layout's required views. inflate builds the view tree from that layout and hands its root to
 * bind. bind looks up each required descendant by resource id and builds the object only when
 * every one is present. The content child is not kept as a raw view but wrapped in a
 * MergeDeviceDetailsPaneBinding, so its own children are reached through that nested object.
 * Callers use inflate for fresh views or bind for views already inflated, then read the fields;
 * nothing is looked up again after construction.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.WrappingSlidingDrawer;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class FragmentMainDashboardBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts whatever view it receives to
   * LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout alertsContainer;

  @NonNull
  public final FrameLayout alertsContent;

  @NonNull
  public final ShimmerFrameLayout alertsListShimmer;

  @NonNull
  public final SharedListView alertsLoadingListView;

  @NonNull
  public final HDTextView alertsNoResultTextView;

  @NonNull
  public final LinearLayout alertsNoResultView;

  @NonNull
  public final RecyclerView alertsRecyclerView;

  /**
   * Holds a nested binding for the content child instead of the view itself, so that pane's views
   * are reached as content plus its own field names.
   */
  @NonNull
  public final MergeDeviceDetailsPaneBinding content;

  @NonNull
  public final LinearLayout contentHolder;

  @NonNull
  public final WrappingSlidingDrawer detailsPane;

  @NonNull
  public final LinearLayout drawerWrapper;

  @NonNull
  public final ImageView expandCollapseView;

  @NonNull
  public final ImageView favFilterImage;

  @NonNull
  public final SmoothProgressBar generalProgressBar;

  @NonNull
  public final LinearLayout handle;

  @NonNull
  public final LinearLayout mapFragmentHolder;

  @NonNull
  public final LinearLayout noResultView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private so instances come only from bind, which has already rejected any null lookup; the
   * constructor stores the arguments without further checks.
   */
  private FragmentMainDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout alertsContainer, @NonNull FrameLayout alertsContent,
      @NonNull ShimmerFrameLayout alertsListShimmer, @NonNull SharedListView alertsLoadingListView,
      @NonNull HDTextView alertsNoResultTextView, @NonNull LinearLayout alertsNoResultView,
      @NonNull RecyclerView alertsRecyclerView, @NonNull MergeDeviceDetailsPaneBinding content,
      @NonNull LinearLayout contentHolder, @NonNull WrappingSlidingDrawer detailsPane,
      @NonNull LinearLayout drawerWrapper, @NonNull ImageView expandCollapseView,
      @NonNull ImageView favFilterImage, @NonNull SmoothProgressBar generalProgressBar,
      @NonNull LinearLayout handle, @NonNull LinearLayout mapFragmentHolder,
      @NonNull LinearLayout noResultView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.alertsContainer = alertsContainer;
    this.alertsContent = alertsContent;
    this.alertsListShimmer = alertsListShimmer;
    this.alertsLoadingListView = alertsLoadingListView;
    this.alertsNoResultTextView = alertsNoResultTextView;
    this.alertsNoResultView = alertsNoResultView;
    this.alertsRecyclerView = alertsRecyclerView;
    this.content = content;
    this.contentHolder = contentHolder;
    this.detailsPane = detailsPane;
    this.drawerWrapper = drawerWrapper;
    this.expandCollapseView = expandCollapseView;
    this.favFilterImage = favFilterImage;
    this.generalProgressBar = generalProgressBar;
    this.handle = handle;
    this.mapFragmentHolder = mapFragmentHolder;
    this.noResultView = noResultView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Returns exactly the view that was passed to bind, which for inflate is the freshly inflated
   * layout root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params derived from a
   * parent container.
   */
  @NonNull
  public static FragmentMainDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params that fit it, but never attaches here:
    // LayoutInflater.inflate returns the parent when attaching, and bind must receive the layout
    // root instead.
    View root = inflater.inflate(R.layout.fragment_main_dashboard, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required views in a fixed order and stops at the first one missing, so only that
   * one is reported. For example, if alertsContainer is found but both alertsContent and handle
   * are missing, the message names alertsContent.
   */
  @NonNull
  public static FragmentMainDashboardBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block ends either by returning a finished binding or by a break on a missing
    // view, so reaching the code after it always means failure.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id of the view that
      // was not found, which the error message relies on.
      id = R.id.alertsContainer;
      FrameLayout alertsContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertsContainer == null) {
        break missingId;
      }

      id = R.id.alertsContent;
      FrameLayout alertsContent = ViewBindings.findChildViewById(rootView, id);
      if (alertsContent == null) {
        break missingId;
      }

      id = R.id.alertsListShimmer;
      ShimmerFrameLayout alertsListShimmer = ViewBindings.findChildViewById(rootView, id);
      if (alertsListShimmer == null) {
        break missingId;
      }

      id = R.id.alertsLoadingListView;
      SharedListView alertsLoadingListView = ViewBindings.findChildViewById(rootView, id);
      if (alertsLoadingListView == null) {
        break missingId;
      }

      id = R.id.alertsNoResultTextView;
      HDTextView alertsNoResultTextView = ViewBindings.findChildViewById(rootView, id);
      if (alertsNoResultTextView == null) {
        break missingId;
      }

      id = R.id.alertsNoResultView;
      LinearLayout alertsNoResultView = ViewBindings.findChildViewById(rootView, id);
      if (alertsNoResultView == null) {
        break missingId;
      }

      id = R.id.alertsRecyclerView;
      RecyclerView alertsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (alertsRecyclerView == null) {
        break missingId;
      }

      id = R.id.content;
      // Fetched as a plain View because it is not stored directly; it only feeds the nested
      // binding below.
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws for its own
      // children propagates before later views here are checked.
      MergeDeviceDetailsPaneBinding binding_content = MergeDeviceDetailsPaneBinding.bind(content);

      id = R.id.contentHolder;
      LinearLayout contentHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentHolder == null) {
        break missingId;
      }

      id = R.id.detailsPane;
      WrappingSlidingDrawer detailsPane = ViewBindings.findChildViewById(rootView, id);
      if (detailsPane == null) {
        break missingId;
      }

      id = R.id.drawerWrapper;
      LinearLayout drawerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (drawerWrapper == null) {
        break missingId;
      }

      id = R.id.expandCollapseView;
      ImageView expandCollapseView = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapseView == null) {
        break missingId;
      }

      id = R.id.favFilterImage;
      ImageView favFilterImage = ViewBindings.findChildViewById(rootView, id);
      if (favFilterImage == null) {
        break missingId;
      }

      id = R.id.generalProgressBar;
      SmoothProgressBar generalProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (generalProgressBar == null) {
        break missingId;
      }

      id = R.id.handle;
      LinearLayout handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.mapFragmentHolder;
      LinearLayout mapFragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentHolder == null) {
        break missingId;
      }

      id = R.id.noResultView;
      LinearLayout noResultView = ViewBindings.findChildViewById(rootView, id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, and it runs only
      // after every child lookup has succeeded.
      return new FragmentMainDashboardBinding((LinearLayout) rootView, alertsContainer,
          alertsContent, alertsListShimmer, alertsLoadingListView, alertsNoResultTextView,
          alertsNoResultView, alertsRecyclerView, binding_content, contentHolder, detailsPane,
          drawerWrapper, expandCollapseView, favFilterImage, generalProgressBar, handle,
          mapFragmentHolder, noResultView, swipeRefreshLayout);
    }
    // Converts the numeric id into its resource name in package:type/entry form, giving a readable
    // message such as one ending in id/handle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
