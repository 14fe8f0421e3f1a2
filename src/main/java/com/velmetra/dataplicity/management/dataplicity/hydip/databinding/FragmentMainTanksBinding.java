/*
 * Wraps the fragment_main_tanks layout so callers get typed references to its root LinearLayout
 * and twelve named descendant views. Both inflate overloads end in bind. bind looks up each view
 * by id, checks that the root is a LinearLayout, and only then calls the private constructor. No
 * state is kept between calls, so every inflate or bind call returns a new binding object.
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

public final class FragmentMainTanksBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as LinearLayout because bind casts
   * the root view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field below, this is set exactly once by the constructor. bind reaches
   * the constructor only after every lookup returned non-null, so none of these fields can hold
   * null.
   */
  @NonNull
  public final LinearLayout activityContent;

  @NonNull
  public final ImageView blurredImageView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ShimmerFrameLayout listShimmer;

  @NonNull
  public final SharedListView loadingListView;

  @NonNull
  public final FrameLayout mainFrameView;

  @NonNull
  public final HDTextView noResultTextView;

  @NonNull
  public final LinearLayout noResultView;

  @NonNull
  public final LinearLayout tankContainerView;

  @NonNull
  public final FrameLayout tankLayerView;

  @NonNull
  public final RecyclerView tankRecycler;

  @NonNull
  public final SwipeRefreshLayout tankRecyclerRefreshLayout;

  /**
   * Private so that bind is the only way to build an instance, which guarantees that all of its
   * null checks run first.
   */
  private FragmentMainTanksBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityContent, @NonNull ImageView blurredImageView,
      @NonNull FrameLayout container, @NonNull ShimmerFrameLayout listShimmer,
      @NonNull SharedListView loadingListView, @NonNull FrameLayout mainFrameView,
      @NonNull HDTextView noResultTextView, @NonNull LinearLayout noResultView,
      @NonNull LinearLayout tankContainerView, @NonNull FrameLayout tankLayerView,
      @NonNull RecyclerView tankRecycler, @NonNull SwipeRefreshLayout tankRecyclerRefreshLayout) {
    this.rootView = rootView;
    this.activityContent = activityContent;
    this.blurredImageView = blurredImageView;
    this.container = container;
    this.listShimmer = listShimmer;
    this.loadingListView = loadingListView;
    this.mainFrameView = mainFrameView;
    this.noResultTextView = noResultTextView;
    this.noResultView = noResultView;
    this.tankContainerView = tankContainerView;
    this.tankLayerView = tankLayerView;
    this.tankRecycler = tankRecycler;
    this.tankRecyclerRefreshLayout = tankRecyclerRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainTanksBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root is inflated without a parent's layout
    // params and is left out of any view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainTanksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attachToParent is true. The parent only supplies the root's
    // layout params during inflation, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_main_tanks, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainTanksBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up. It is assigned before each lookup, so after a
    // break it names the first view that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below; finishing the
    // block normally is impossible because it ends in a return.
    missingId: {
      id = R.id.activityContent;
      // Searches rootView's descendants for the id and returns null when no match is found.
      LinearLayout activityContent = ViewBindings.findChildViewById(rootView, id);
      if (activityContent == null) {
        break missingId;
      }

      id = R.id.blurredImageView;
      ImageView blurredImageView = ViewBindings.findChildViewById(rootView, id);
      if (blurredImageView == null) {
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

      id = R.id.tankContainerView;
      LinearLayout tankContainerView = ViewBindings.findChildViewById(rootView, id);
      if (tankContainerView == null) {
        break missingId;
      }

      id = R.id.tankLayerView;
      FrameLayout tankLayerView = ViewBindings.findChildViewById(rootView, id);
      if (tankLayerView == null) {
        break missingId;
      }

      id = R.id.tankRecycler;
      RecyclerView tankRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tankRecycler == null) {
        break missingId;
      }

      id = R.id.tankRecyclerRefreshLayout;
      SwipeRefreshLayout tankRecyclerRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (tankRecyclerRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; it runs only after
      // all twelve lookups have succeeded.
      return new FragmentMainTanksBinding((LinearLayout) rootView, activityContent, blurredImageView,
          container, listShimmer, loadingListView, mainFrameView, noResultTextView, noResultView,
          tankContainerView, tankLayerView, tankRecycler, tankRecyclerRefreshLayout);
    }
    // Example: if activityContent and blurredImageView are found but container is not, id still
    // equals R.id.container, so the message carries that resource's full name in
    // package:type/entry form. Lookups follow alphabetical field order, so when several views are
    // missing, only the earliest one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails the whole bind rather than yielding a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
