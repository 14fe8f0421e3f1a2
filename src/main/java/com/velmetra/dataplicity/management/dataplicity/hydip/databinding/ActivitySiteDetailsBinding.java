/*
 * Binds the site details layout: a RelativeLayout root, ten directly typed views, a ViewPager2 and
 * a nested binding for the view with the loadingView id. The inflate overloads inflate the layout
 * and pass the root to bind. bind looks up each id in order; the loading view is looked up as a
 * plain View and wrapped by MergeLoadingViewBinding.bind before the remaining lookup continues.
 * Any absent id stops the process with an exception naming it, so a returned binding always has
 * every field set.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

/**
 * Only bind creates instances, through the private constructor.
 */
public final class ActivitySiteDetailsBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so bind's cast requires the layout's top element to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final HDTextView headerDeviceCode;

  @NonNull
  public final HDTextView headerDeviceName;

  @NonNull
  public final LinearLayout indicator1;

  @NonNull
  public final LinearLayout indicator2;

  @NonNull
  public final LinearLayout indicatorBar1;

  @NonNull
  public final LinearLayout indicatorBar2;

  @NonNull
  public final HDTextView indicatorTitle1;

  @NonNull
  public final HDTextView indicatorTitle2;

  /**
   * Holds the nested binding object built from the view found under the loadingView id, not that
   * view itself.
   */
  @NonNull
  public final MergeLoadingViewBinding loadingView;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivitySiteDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull HDTextView headerDeviceCode,
      @NonNull HDTextView headerDeviceName, @NonNull LinearLayout indicator1,
      @NonNull LinearLayout indicator2, @NonNull LinearLayout indicatorBar1,
      @NonNull LinearLayout indicatorBar2, @NonNull HDTextView indicatorTitle1,
      @NonNull HDTextView indicatorTitle2, @NonNull MergeLoadingViewBinding loadingView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.headerDeviceCode = headerDeviceCode;
    this.headerDeviceName = headerDeviceName;
    this.indicator1 = indicator1;
    this.indicator2 = indicator2;
    this.indicatorBar1 = indicatorBar1;
    this.indicatorBar2 = indicatorBar2;
    this.indicatorTitle1 = indicatorTitle1;
    this.indicatorTitle2 = indicatorTitle2;
    this.loadingView = loadingView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root element's layout params stay unresolved until the caller attaches the
   * root.
   */
  @NonNull
  public static ActivitySiteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null since addView is called on it.
   */
  @NonNull
  public static ActivitySiteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the root's layout params match it; attaching is left to the step
    // below so that root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_site_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookup order decides the reported id: with both indicator2 and viewPager absent, the message
    // names indicator2.
    missingId: {
      id = R.id.bottomView;
      // The result is cast to the local's type, so a view of another class with this id throws
      // ClassCastException rather than being reported as missing.
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.headerDeviceCode;
      HDTextView headerDeviceCode = ViewBindings.findChildViewById(rootView, id);
      if (headerDeviceCode == null) {
        break missingId;
      }

      id = R.id.headerDeviceName;
      HDTextView headerDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (headerDeviceName == null) {
        break missingId;
      }

      id = R.id.indicator1;
      LinearLayout indicator1 = ViewBindings.findChildViewById(rootView, id);
      if (indicator1 == null) {
        break missingId;
      }

      id = R.id.indicator2;
      LinearLayout indicator2 = ViewBindings.findChildViewById(rootView, id);
      if (indicator2 == null) {
        break missingId;
      }

      id = R.id.indicatorBar1;
      LinearLayout indicatorBar1 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBar1 == null) {
        break missingId;
      }

      id = R.id.indicatorBar2;
      LinearLayout indicatorBar2 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBar2 == null) {
        break missingId;
      }

      id = R.id.indicatorTitle1;
      HDTextView indicatorTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTitle1 == null) {
        break missingId;
      }

      id = R.id.indicatorTitle2;
      HDTextView indicatorTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTitle2 == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Fetched as a plain View because its typed children are resolved by
      // MergeLoadingViewBinding.bind below.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs before viewPager is checked, so an exception thrown while binding the loading view
      // leaves this method before that lookup.
      MergeLoadingViewBinding binding_loadingView = MergeLoadingViewBinding.bind(loadingView);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null and the nested binding was built.
      return new ActivitySiteDetailsBinding((RelativeLayout) rootView, bottomView, headerDeviceCode,
          headerDeviceName, indicator1, indicator2, indicatorBar1, indicatorBar2, indicatorTitle1,
          indicatorTitle2, binding_loadingView, viewPager);
    }
    // getResourceName turns the numeric id into a package:id/entry name, such as one ending in
    // id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
