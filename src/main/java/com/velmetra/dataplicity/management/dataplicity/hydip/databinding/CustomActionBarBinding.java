/*
 * Binds the custom_action_bar layout, whose root is a FrameLayout, to seven typed children: two
 * AppCompatImageView buttons, three LinearLayouts, a RelativeLayout and an HDTextView title.
 * Callers either inflate the layout, which then calls bind, or call bind on a tree they already
 * hold. bind checks the children in a fixed order and builds the instance only when all are
 * present, so the public fields are never null.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class CustomActionBarBinding implements ViewBinding {
  /**
   * Unlike the other fields, the root is private; getRoot returns it typed as FrameLayout,
   * narrowing ViewBinding's View return type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final LinearLayout leftAccessory;

  @NonNull
  public final RelativeLayout mainWrapper;

  @NonNull
  public final AppCompatImageView menuButton;

  @NonNull
  public final LinearLayout offlineBar;

  @NonNull
  public final LinearLayout rightAccessory;

  @NonNull
  public final HDTextView tvTitle;

  /**
   * Reached only from bind, once each argument has been found.
   */
  private CustomActionBarBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull LinearLayout leftAccessory,
      @NonNull RelativeLayout mainWrapper, @NonNull AppCompatImageView menuButton,
      @NonNull LinearLayout offlineBar, @NonNull LinearLayout rightAccessory,
      @NonNull HDTextView tvTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.leftAccessory = leftAccessory;
    this.mainWrapper = mainWrapper;
    this.menuButton = menuButton;
    this.offlineBar = offlineBar;
    this.rightAccessory = rightAccessory;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. When attachToParent is true the root is
    // added on the next line, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.custom_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActionBarBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    // Each null lookup breaks out with id holding its ID; the return inside is reached only when
    // all seven lookups succeed.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.leftAccessory;
      LinearLayout leftAccessory = ViewBindings.findChildViewById(rootView, id);
      if (leftAccessory == null) {
        break missingId;
      }

      id = R.id.mainWrapper;
      RelativeLayout mainWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mainWrapper == null) {
        break missingId;
      }

      id = R.id.menuButton;
      AppCompatImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.offlineBar;
      LinearLayout offlineBar = ViewBindings.findChildViewById(rootView, id);
      if (offlineBar == null) {
        break missingId;
      }

      id = R.id.rightAccessory;
      LinearLayout rightAccessory = ViewBindings.findChildViewById(rootView, id);
      if (rightAccessory == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      HDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other root type throws ClassCastException.
      return new CustomActionBarBinding((FrameLayout) rootView, backButton, leftAccessory,
          mainWrapper, menuButton, offlineBar, rightAccessory, tvTitle);
    }
    // Example: a tree with backButton and leftAccessory but no mainWrapper stops at the third
    // check, so the message names mainWrapper and the remaining four IDs go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
