/*
 * Holds typed references to the views of the activity_ar layout, so callers reach them as fields
 * instead of looking each one up. inflate turns the layout into views, attaches them to a parent
 * if asked, and then passes the root to bind. bind finds each required child by id and builds the
 * object only when all nine are present. Otherwise it throws a NullPointerException naming the
 * missing id. Each field is set once in the private constructor and never changes.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;

public final class ActivityArBinding implements ViewBinding {
  /**
   * The layout's root, which bind casts to RelativeLayout; a root of any other type fails that
   * cast with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout activityAr;

  @NonNull
  public final FrameLayout cameraContainerLayout;

  @NonNull
  public final TextView deviceNameView;

  @NonNull
  public final LinearLayout noResultView;

  @NonNull
  public final TextView noTanksView;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final CardView tankDetailsCard;

  @NonNull
  public final LinearLayout tanksHolder;

  @NonNull
  public final ScrollView tanksScroll;

  private ActivityArBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout activityAr,
      @NonNull FrameLayout cameraContainerLayout, @NonNull TextView deviceNameView,
      @NonNull LinearLayout noResultView, @NonNull TextView noTanksView,
      @NonNull SurfaceView surfaceView, @NonNull CardView tankDetailsCard,
      @NonNull LinearLayout tanksHolder, @NonNull ScrollView tanksScroll) {
    this.rootView = rootView;
    this.activityAr = activityAr;
    this.cameraContainerLayout = cameraContainerLayout;
    this.deviceNameView = deviceNameView;
    this.noResultView = noResultView;
    this.noTanksView = noTanksView;
    this.surfaceView = surfaceView;
    this.tankDetailsCard = tankDetailsCard;
    this.tanksHolder = tanksHolder;
    this.tanksScroll = tanksScroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout_ attributes on the XML root are ignored until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand with addView, so the parent
    // only supplies the root's layout parameters; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id first, so when a break leaves this block, id still names the
    // view that was not found; lookups run in field order and only the first absent view is
    // reported.
    missingId: {
      id = R.id.activity_ar;
      FrameLayout activityAr = ViewBindings.findChildViewById(rootView, id);
      if (activityAr == null) {
        break missingId;
      }

      id = R.id.camera_container_layout;
      FrameLayout cameraContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainerLayout == null) {
        break missingId;
      }

      id = R.id.deviceNameView;
      TextView deviceNameView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameView == null) {
        break missingId;
      }

      id = R.id.noResultView;
      LinearLayout noResultView = ViewBindings.findChildViewById(rootView, id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.noTanksView;
      TextView noTanksView = ViewBindings.findChildViewById(rootView, id);
      if (noTanksView == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tankDetailsCard;
      CardView tankDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (tankDetailsCard == null) {
        break missingId;
      }

      id = R.id.tanksHolder;
      LinearLayout tanksHolder = ViewBindings.findChildViewById(rootView, id);
      if (tanksHolder == null) {
        break missingId;
      }

      id = R.id.tanksScroll;
      ScrollView tanksScroll = ViewBindings.findChildViewById(rootView, id);
      if (tanksScroll == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view.
      return new ActivityArBinding((RelativeLayout) rootView, activityAr, cameraContainerLayout,
          deviceNameView, noResultView, noTanksView, surfaceView, tankDetailsCard, tanksHolder,
          tanksScroll);
    }
    // getResourceName returns the name in package:type/entry form, so the message carries the full
    // id name, not the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
