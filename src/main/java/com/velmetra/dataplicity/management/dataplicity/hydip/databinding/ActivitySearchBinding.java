/*
 * Wraps the inflated search screen layout in an object holding typed references to its sixteen
 * id-bearing views plus the RelativeLayout root. Both inflate overloads inflate the layout and
 * hand the result to bind. bind looks up each view by id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find. Callers then read the public fields
 * directly instead of repeating lookups, and getRoot returns the top view to display or attach.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmerlib.ShimmerFrameLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDEditText;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.MenuBar;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.SharedListView;

/**
 * Instances come only from bind through the private constructor, so once one exists every field is
 * set and non-null.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot; its type means the layout's top element
   * must be a RelativeLayout or the cast in bind fails.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout activityContent;

  @NonNull
  public final ImageView blurredImageView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CardView contentCardView;

  @NonNull
  public final ShimmerFrameLayout listShimmer;

  @NonNull
  public final SharedListView loadingListView;

  @NonNull
  public final FrameLayout mainFrameView;

  @NonNull
  public final PullToRefreshListView mainListView;

  @NonNull
  public final MenuBar menuBar;

  @NonNull
  public final HDTextView noResultTextView;

  @NonNull
  public final LinearLayout noResultView;

  @NonNull
  public final HDEditText searchView;

  @NonNull
  public final LinearLayout searchWrapper;

  @NonNull
  public final LinearLayout tankContainerView;

  @NonNull
  public final FrameLayout tankLayerView;

  /**
   * Only stores its arguments; bind has already null-checked each one, so no checks are repeated
   * here.
   */
  private ActivitySearchBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activityContent, @NonNull ImageView blurredImageView,
      @NonNull LinearLayout bottomView, @NonNull FrameLayout container,
      @NonNull CardView contentCardView, @NonNull ShimmerFrameLayout listShimmer,
      @NonNull SharedListView loadingListView, @NonNull FrameLayout mainFrameView,
      @NonNull PullToRefreshListView mainListView, @NonNull MenuBar menuBar,
      @NonNull HDTextView noResultTextView, @NonNull LinearLayout noResultView,
      @NonNull HDEditText searchView, @NonNull LinearLayout searchWrapper,
      @NonNull LinearLayout tankContainerView, @NonNull FrameLayout tankLayerView) {
    this.rootView = rootView;
    this.activityContent = activityContent;
    this.blurredImageView = blurredImageView;
    this.bottomView = bottomView;
    this.container = container;
    this.contentCardView = contentCardView;
    this.listShimmer = listShimmer;
    this.loadingListView = loadingListView;
    this.mainFrameView = mainFrameView;
    this.mainListView = mainListView;
    this.menuBar = menuBar;
    this.noResultTextView = noResultTextView;
    this.noResultView = noResultView;
    this.searchView = searchView;
    this.searchWrapper = searchWrapper;
    this.tankContainerView = tankContainerView;
    this.tankLayerView = tankLayerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater does not resolve the root element's layout params against any
   * container, so the caller must supply them when it attaches the root.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets layout params built for that container; the false
    // flag stops the inflater from attaching, which is done explicitly below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // Adding the view here keeps the inflated root as the value bind receives, since inflating
    // with attach set to true would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose children carry these ids; the cast in the return also requires
   * rootView to be a RelativeLayout, or a ClassCastException follows after every lookup has
   * succeeded.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step records its id before the lookup, so on a break id still names the absent view; if
    // menuBar were absent, the later lookups are skipped and the message names menuBar's id.
    missingId: {
      id = R.id.activityContent;
      // The generic result is cast to the local's type, so a view with this id but another class
      // throws ClassCastException here instead of being reported as missing.
      LinearLayout activityContent = ViewBindings.findChildViewById(rootView, id);
      if (activityContent == null) {
        break missingId;
      }

      id = R.id.blurredImageView;
      ImageView blurredImageView = ViewBindings.findChildViewById(rootView, id);
      if (blurredImageView == null) {
        break missingId;
      }

      id = R.id.bottomView;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentCardView;
      CardView contentCardView = ViewBindings.findChildViewById(rootView, id);
      if (contentCardView == null) {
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

      id = R.id.mainListView;
      PullToRefreshListView mainListView = ViewBindings.findChildViewById(rootView, id);
      if (mainListView == null) {
        break missingId;
      }

      id = R.id.menuBar;
      MenuBar menuBar = ViewBindings.findChildViewById(rootView, id);
      if (menuBar == null) {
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

      id = R.id.searchView;
      HDEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.searchWrapper;
      LinearLayout searchWrapper = ViewBindings.findChildViewById(rootView, id);
      if (searchWrapper == null) {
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

      // Reached only when all sixteen lookups returned non-null.
      return new ActivitySearchBinding((RelativeLayout) rootView, activityContent, blurredImageView,
          bottomView, container, contentCardView, listShimmer, loadingListView, mainFrameView,
          mainListView, menuBar, noResultTextView, noResultView, searchView, searchWrapper,
          tankContainerView, tankLayerView);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example ending in id/searchView.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing ends bind, so no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
