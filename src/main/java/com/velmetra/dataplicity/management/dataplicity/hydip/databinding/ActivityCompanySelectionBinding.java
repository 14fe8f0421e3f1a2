/*
 * Exposes the eight child views of the activity_company_selection layout as typed fields,
 * including a pull-to-refresh list, a smooth progress bar and the app's own MenuBar and
 * HDTextView. inflate builds the view tree, attaches it by hand when asked, and hands the root to
 * bind. bind looks up each id in turn and constructs the holder only after every one is found. The
 * first absent id ends the search with a NullPointerException that carries its resource name.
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

public final class ActivityCompanySelectionBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to RelativeLayout.
   */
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

  private ActivityCompanySelectionBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityCompanySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own, so the root is added at most once, by the addView call
    // below.
    View root = inflater.inflate(R.layout.activity_company_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanySelectionBinding bind(@NonNull View rootView) {
    int id;
    // Every break jumps past the return at the end of this block with id holding the last id
    // tried, which is the first one not found.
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
      // findChildViewById returns a generic type, so if the layout declares another view class
      // under this id, the assignment fails with a ClassCastException instead of yielding null.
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

      // The cast happens here, so bind expects the view passed in to be a RelativeLayout.
      return new ActivityCompanySelectionBinding((RelativeLayout) rootView, activityContent,
          bottomView, container, loadingView, mainListView, menuBar, noResultTextView,
          noResultView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not a resource error, with the full
    // resource name appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
