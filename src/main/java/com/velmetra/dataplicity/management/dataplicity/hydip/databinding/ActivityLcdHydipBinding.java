/*
 * Holds typed references to the views of the activity_lcd_hydip layout, so callers reach them
 * through fields instead of repeated id lookups. A caller either inflates the layout through one
 * of the two inflate methods, which both end in bind, or passes an already inflated root straight
 * to bind. bind looks up each required id under the root in a fixed order, and only when every
 * lookup succeeds does it call the private constructor, which stores each view in a final field.
 * The first absent id stops the lookups and is reported by name in a NullPointerException, so an
 * instance never holds a null view.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HYDIPLCDTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class ActivityLcdHydipBinding implements ViewBinding {
  /**
   * The layout's outermost view; it is private and handed out only through getRoot, and bind
   * requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout connectedDeviceView;

  @NonNull
  public final TextView deviceFirmwareView;

  @NonNull
  public final LinearLayout deviceInfoView;

  @NonNull
  public final LinearLayout deviceSelectionView;

  @NonNull
  public final ScrollView deviceSelectionViewScroll;

  @NonNull
  public final TextView deviceSerialView;

  @NonNull
  public final SmoothProgressBar deviceUpgradeProgress;

  @NonNull
  public final ImageView inputButtonDown;

  @NonNull
  public final ImageView inputButtonEnter;

  @NonNull
  public final ImageView inputButtonLeft;

  @NonNull
  public final ImageView inputButtonMenu;

  @NonNull
  public final ImageView inputButtonRight;

  @NonNull
  public final ImageView inputButtonUp;

  @NonNull
  public final ImageView menuBackButton;

  @NonNull
  public final LinearLayout pairedDevicesItemHolder;

  @NonNull
  public final LinearLayout pairedDevicesWrapper;

  @NonNull
  public final HDTextView scanButton;

  @NonNull
  public final CircularProgressBar scanProgress;

  /**
   * The four screenTextView fields are separate ids, each looked up and null-checked on its own,
   * so the layout must define all four for bind to succeed.
   */
  @NonNull
  public final HYDIPLCDTextView screenTextView1;

  @NonNull
  public final HYDIPLCDTextView screenTextView2;

  @NonNull
  public final HYDIPLCDTextView screenTextView3;

  @NonNull
  public final HYDIPLCDTextView screenTextView4;

  @NonNull
  public final HDTextView titleView;

  @NonNull
  public final LinearLayout unpairedDevicesItemHolder;

  @NonNull
  public final HDTextView unpairedDevicesTitleView;

  @NonNull
  public final LinearLayout unpairedDevicesWrapper;

  @NonNull
  public final ProgressBar updateButtonProgress;

  @NonNull
  public final Button updateCheckButton;

  /**
   * Only bind calls this, after every lookup has returned non-null, so each argument is already
   * checked. The parameter order must match the argument order in bind exactly: many neighbouring
   * parameters share a type, such as the six inputButton ImageViews, and a swap would still
   * compile.
   */
  private ActivityLcdHydipBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout connectedDeviceView, @NonNull TextView deviceFirmwareView,
      @NonNull LinearLayout deviceInfoView, @NonNull LinearLayout deviceSelectionView,
      @NonNull ScrollView deviceSelectionViewScroll, @NonNull TextView deviceSerialView,
      @NonNull SmoothProgressBar deviceUpgradeProgress, @NonNull ImageView inputButtonDown,
      @NonNull ImageView inputButtonEnter, @NonNull ImageView inputButtonLeft,
      @NonNull ImageView inputButtonMenu, @NonNull ImageView inputButtonRight,
      @NonNull ImageView inputButtonUp, @NonNull ImageView menuBackButton,
      @NonNull LinearLayout pairedDevicesItemHolder, @NonNull LinearLayout pairedDevicesWrapper,
      @NonNull HDTextView scanButton, @NonNull CircularProgressBar scanProgress,
      @NonNull HYDIPLCDTextView screenTextView1, @NonNull HYDIPLCDTextView screenTextView2,
      @NonNull HYDIPLCDTextView screenTextView3, @NonNull HYDIPLCDTextView screenTextView4,
      @NonNull HDTextView titleView, @NonNull LinearLayout unpairedDevicesItemHolder,
      @NonNull HDTextView unpairedDevicesTitleView, @NonNull LinearLayout unpairedDevicesWrapper,
      @NonNull ProgressBar updateButtonProgress, @NonNull Button updateCheckButton) {
    this.rootView = rootView;
    this.connectedDeviceView = connectedDeviceView;
    this.deviceFirmwareView = deviceFirmwareView;
    this.deviceInfoView = deviceInfoView;
    this.deviceSelectionView = deviceSelectionView;
    this.deviceSelectionViewScroll = deviceSelectionViewScroll;
    this.deviceSerialView = deviceSerialView;
    this.deviceUpgradeProgress = deviceUpgradeProgress;
    this.inputButtonDown = inputButtonDown;
    this.inputButtonEnter = inputButtonEnter;
    this.inputButtonLeft = inputButtonLeft;
    this.inputButtonMenu = inputButtonMenu;
    this.inputButtonRight = inputButtonRight;
    this.inputButtonUp = inputButtonUp;
    this.menuBackButton = menuBackButton;
    this.pairedDevicesItemHolder = pairedDevicesItemHolder;
    this.pairedDevicesWrapper = pairedDevicesWrapper;
    this.scanButton = scanButton;
    this.scanProgress = scanProgress;
    this.screenTextView1 = screenTextView1;
    this.screenTextView2 = screenTextView2;
    this.screenTextView3 = screenTextView3;
    this.screenTextView4 = screenTextView4;
    this.titleView = titleView;
    this.unpairedDevicesItemHolder = unpairedDevicesItemHolder;
    this.unpairedDevicesTitleView = unpairedDevicesTitleView;
    this.unpairedDevicesWrapper = unpairedDevicesWrapper;
    this.updateButtonProgress = updateButtonProgress;
    this.updateCheckButton = updateCheckButton;
  }

  /**
   * Satisfies ViewBinding with the narrower LinearLayout return type, so a caller can use the root
   * wherever a View or a LinearLayout is expected without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a root with no parent: it passes null and false, so the layout root's own layout_
   * attributes have no parent to build params from, and the view is not attached anywhere.
   */
  @NonNull
  public static ActivityLcdHydipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLcdHydipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is wanted. Passing parent still lets
    // LayoutInflater build layout params suited to it, and attaching by hand below keeps the
    // inflated layout root, not the parent that inflate would otherwise return, as what bind
    // receives.
    View root = inflater.inflate(R.layout.activity_lcd_hydip, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException; with false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLcdHydipBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed; each step assigns it before searching.
    int id;
    // Every lookup runs inside this labeled block. A full pass returns from within it, and any
    // break skips the remaining lookups and falls through to the error path after the block.
    missingId: {
      id = R.id.connectedDeviceView;
      // findChildViewById returns whatever view type the assignment asks for, so if the layout
      // puts a different view class under this id, the failure shows up here as a
      // ClassCastException rather than as the missing-id error below.
      RelativeLayout connectedDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (connectedDeviceView == null) {
        break missingId;
      }

      id = R.id.deviceFirmwareView;
      TextView deviceFirmwareView = ViewBindings.findChildViewById(rootView, id);
      if (deviceFirmwareView == null) {
        break missingId;
      }

      id = R.id.deviceInfoView;
      LinearLayout deviceInfoView = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoView == null) {
        break missingId;
      }

      id = R.id.deviceSelectionView;
      LinearLayout deviceSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionView == null) {
        break missingId;
      }

      id = R.id.deviceSelectionViewScroll;
      ScrollView deviceSelectionViewScroll = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionViewScroll == null) {
        break missingId;
      }

      id = R.id.deviceSerialView;
      TextView deviceSerialView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSerialView == null) {
        break missingId;
      }

      id = R.id.deviceUpgradeProgress;
      // SmoothProgressBar is a library class, so the layout must use that class or a subclass
      // under this id for the assignment to succeed.
      SmoothProgressBar deviceUpgradeProgress = ViewBindings.findChildViewById(rootView, id);
      if (deviceUpgradeProgress == null) {
        break missingId;
      }

      id = R.id.inputButtonDown;
      ImageView inputButtonDown = ViewBindings.findChildViewById(rootView, id);
      if (inputButtonDown == null) {
        break missingId;
      }

      id = R.id.inputButtonEnter;
      ImageView inputButtonEnter = ViewBindings.findChildViewById(rootView, id);
      if (inputButtonEnter == null) {
        break missingId;
      }

      id = R.id.inputButtonLeft;
      ImageView inputButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (inputButtonLeft == null) {
        break missingId;
      }

      id = R.id.inputButtonMenu;
      ImageView inputButtonMenu = ViewBindings.findChildViewById(rootView, id);
      if (inputButtonMenu == null) {
        break missingId;
      }

      id = R.id.inputButtonRight;
      ImageView inputButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (inputButtonRight == null) {
        break missingId;
      }

      id = R.id.inputButtonUp;
      ImageView inputButtonUp = ViewBindings.findChildViewById(rootView, id);
      if (inputButtonUp == null) {
        break missingId;
      }

      id = R.id.menuBackButton;
      ImageView menuBackButton = ViewBindings.findChildViewById(rootView, id);
      if (menuBackButton == null) {
        break missingId;
      }

      id = R.id.pairedDevicesItemHolder;
      LinearLayout pairedDevicesItemHolder = ViewBindings.findChildViewById(rootView, id);
      if (pairedDevicesItemHolder == null) {
        break missingId;
      }

      id = R.id.pairedDevicesWrapper;
      LinearLayout pairedDevicesWrapper = ViewBindings.findChildViewById(rootView, id);
      if (pairedDevicesWrapper == null) {
        break missingId;
      }

      id = R.id.scanButton;
      HDTextView scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.scanProgress;
      CircularProgressBar scanProgress = ViewBindings.findChildViewById(rootView, id);
      if (scanProgress == null) {
        break missingId;
      }

      id = R.id.screenTextView1;
      HYDIPLCDTextView screenTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (screenTextView1 == null) {
        break missingId;
      }

      id = R.id.screenTextView2;
      HYDIPLCDTextView screenTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (screenTextView2 == null) {
        break missingId;
      }

      id = R.id.screenTextView3;
      HYDIPLCDTextView screenTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (screenTextView3 == null) {
        break missingId;
      }

      id = R.id.screenTextView4;
      HYDIPLCDTextView screenTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (screenTextView4 == null) {
        break missingId;
      }

      id = R.id.titleView;
      HDTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.unpairedDevicesItemHolder;
      LinearLayout unpairedDevicesItemHolder = ViewBindings.findChildViewById(rootView, id);
      if (unpairedDevicesItemHolder == null) {
        break missingId;
      }

      id = R.id.unpairedDevicesTitleView;
      HDTextView unpairedDevicesTitleView = ViewBindings.findChildViewById(rootView, id);
      if (unpairedDevicesTitleView == null) {
        break missingId;
      }

      id = R.id.unpairedDevicesWrapper;
      LinearLayout unpairedDevicesWrapper = ViewBindings.findChildViewById(rootView, id);
      if (unpairedDevicesWrapper == null) {
        break missingId;
      }

      id = R.id.updateButtonProgress;
      ProgressBar updateButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonProgress == null) {
        break missingId;
      }

      id = R.id.updateCheckButton;
      Button updateCheckButton = ViewBindings.findChildViewById(rootView, id);
      if (updateCheckButton == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast requires the outermost view to be a
      // LinearLayout; any other root type throws ClassCastException here, after every child lookup
      // has already passed.
      return new ActivityLcdHydipBinding((LinearLayout) rootView, connectedDeviceView,
          deviceFirmwareView, deviceInfoView, deviceSelectionView, deviceSelectionViewScroll,
          deviceSerialView, deviceUpgradeProgress, inputButtonDown, inputButtonEnter,
          inputButtonLeft, inputButtonMenu, inputButtonRight, inputButtonUp, menuBackButton,
          pairedDevicesItemHolder, pairedDevicesWrapper, scanButton, scanProgress, screenTextView1,
          screenTextView2, screenTextView3, screenTextView4, titleView, unpairedDevicesItemHolder,
          unpairedDevicesTitleView, unpairedDevicesWrapper, updateButtonProgress, updateCheckButton);
    }
    // Worked case: if pairedDevicesWrapper is absent, id still holds R.id.pairedDevicesWrapper,
    // the lookups from scanButton onward are skipped, and getResourceName turns the id into a name
    // of the form package:id/pairedDevicesWrapper for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent id in lookup order is reported; if several are missing, supplying one
    // reveals the next on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
