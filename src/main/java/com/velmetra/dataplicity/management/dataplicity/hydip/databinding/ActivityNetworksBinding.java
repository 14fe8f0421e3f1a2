/*
 * Binds the activity_networks layout's views, including a pull-to-refresh list, a progress bar and
 * a no-result block, to typed fields. inflate produces the root and passes it to bind, which looks
 * up each id in order under that root and builds the instance only when none is absent. The first
 * missing id stops the lookups and is reported through a NullPointerException carrying its
 * resource name, so no field is ever null.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.MenuBar;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class ActivityNetworksBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout activityContent;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SmoothProgressBar loadingView;

  @NonNull
  public final PullToRefreshListView mainListView;

  @NonNull
  public final MenuBar menuBar;

  @NonNull
  public final HDTextView noResultTextView;

  @NonNull
  public final LinearLayout noResultView;

  /**
   * Called only from bind with already checked views; the two LinearLayouts at the front of the
   * list, and the one at the end, share a type, so argument order in bind must match this
   * parameter order.
   */
  private ActivityNetworksBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activityContent, @NonNull LinearLayout bottomView,
      @NonNull FrameLayout container, @NonNull SmoothProgressBar loadingView,
      @NonNull PullToRefreshListView mainListView, @NonNull MenuBar menuBar,
      @NonNull HDTextView noResultTextView, @NonNull LinearLayout noResultView) {
    this.rootView = rootView;
    this.activityContent = activityContent;
    this.bottomView = bottomView;
    this.container = container;
    this.loadingView = loadingView;
    this.mainListView = mainListView;
    this.menuBar = menuBar;
    this.noResultTextView = noResultTextView;
    this.noResultView = noResultView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root rather than the parent;
    // attaching, when asked for, is done separately with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_networks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworksBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id at the failing lookup and
    // skips every later one.
    missingId: {
      id = R.id.activityContent;
      LinearLayout activityContent = ViewBindings.findChildViewById(rootView, id);
      if (activityContent == null) {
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

      id = R.id.loadingView;
      SmoothProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mainListView;
      // PullToRefreshListView is a library class; a view of another class under this id fails the
      // assignment with ClassCastException, not with the missing-id error.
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

      // Built only when all eight lookups returned non-null; the cast requires the outermost view
      // to be a RelativeLayout.
      return new ActivityNetworksBinding((RelativeLayout) rootView, activityContent, bottomView,
          container, loadingView, mainListView, menuBar, noResultTextView, noResultView);
    }
    // For example, a layout lacking noResultView passes every earlier lookup and then reports a
    // name such as package:id/noResultView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
