/*
 * Wraps the inflated activity_lcd layout and holds typed references to its device, scan and update
 * views, including progress bars from two third-party libraries. inflate creates the view tree and
 * hands its root to bind, and bind can also be called on a view that was already inflated. bind
 * looks up twenty children one by one. Only when all are present does it build the object through
 * the private constructor, so a caller never receives a partly filled binding. A missing child
 * stops the process with a NullPointerException that names the resource, and a child of the wrong
 * class stops it with a ClassCastException.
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
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.LCDTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Holds no logic beyond lookup and construction, and every field is final and assigned exactly
 * once in the constructor.
 */
public final class ActivityLcdBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike the child fields it is not looked up: it is the view passed to
   * bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonImage;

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

  /**
   * Typed as the library's SmoothProgressBar. The cast in bind means the layout element with this
   * ID must be that class or a subclass of it.
   */
  @NonNull
  public final SmoothProgressBar deviceUpgradeProgress;

  @NonNull
  public final ImageView menuBackButton;

  @NonNull
  public final LinearLayout pairedDevicesItemHolder;

  @NonNull
  public final LinearLayout pairedDevicesWrapper;

  /**
   * Held as an HDTextView, so callers get text-view methods on it. The layout element under this
   * ID must be an HDTextView for the cast in bind to pass.
   */
  @NonNull
  public final HDTextView scanButton;

  /**
   * Typed as the library's CircularProgressBar, which is separate from the plain ProgressBar held
   * in updateButtonProgress. The cast requires that exact library class under this ID.
   */
  @NonNull
  public final CircularProgressBar scanProgress;

  @NonNull
  public final LCDTextView screenTextView;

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
   * Private so that bind is the only way to create an instance, which keeps every field non-null.
   */
  private ActivityLcdBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonImage,
      @NonNull RelativeLayout connectedDeviceView, @NonNull TextView deviceFirmwareView,
      @NonNull LinearLayout deviceInfoView, @NonNull LinearLayout deviceSelectionView,
      @NonNull ScrollView deviceSelectionViewScroll, @NonNull TextView deviceSerialView,
      @NonNull SmoothProgressBar deviceUpgradeProgress, @NonNull ImageView menuBackButton,
      @NonNull LinearLayout pairedDevicesItemHolder, @NonNull LinearLayout pairedDevicesWrapper,
      @NonNull HDTextView scanButton, @NonNull CircularProgressBar scanProgress,
      @NonNull LCDTextView screenTextView, @NonNull HDTextView titleView,
      @NonNull LinearLayout unpairedDevicesItemHolder,
      @NonNull HDTextView unpairedDevicesTitleView,
      @NonNull LinearLayout unpairedDevicesWrapper, @NonNull ProgressBar updateButtonProgress,
      @NonNull Button updateCheckButton) {
    this.rootView = rootView;
    this.buttonImage = buttonImage;
    this.connectedDeviceView = connectedDeviceView;
    this.deviceFirmwareView = deviceFirmwareView;
    this.deviceInfoView = deviceInfoView;
    this.deviceSelectionView = deviceSelectionView;
    this.deviceSelectionViewScroll = deviceSelectionViewScroll;
    this.deviceSerialView = deviceSerialView;
    this.deviceUpgradeProgress = deviceUpgradeProgress;
    this.menuBackButton = menuBackButton;
    this.pairedDevicesItemHolder = pairedDevicesItemHolder;
    this.pairedDevicesWrapper = pairedDevicesWrapper;
    this.scanButton = scanButton;
    this.scanProgress = scanProgress;
    this.screenTextView = screenTextView;
    this.titleView = titleView;
    this.unpairedDevicesItemHolder = unpairedDevicesItemHolder;
    this.unpairedDevicesTitleView = unpairedDevicesTitleView;
    this.unpairedDevicesWrapper = unpairedDevicesWrapper;
    this.updateButtonProgress = updateButtonProgress;
    this.updateCheckButton = updateCheckButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLcdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout parameters from a container
    // and is returned detached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach always false and calls parent.addView itself when attachToParent is true.
   * A true flag with a null parent therefore throws a NullPointerException. A non-null parent
   * still lets the inflater derive the root's layout parameters even when nothing is attached.
   */
  @NonNull
  public static ActivityLcdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lcd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same child resolution in bind runs whether or not the root was attached.
    return bind(root);
  }

  /**
   * Each lookup stores its ID in id before searching, so a break out of the labeled block leaves
   * id holding the first missing view's ID. Later views are then never searched.
   */
  @NonNull
  public static ActivityLcdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported when several are missing. For
      // example, with both buttonImage and titleView absent, the error names buttonImage because
      // it is checked first.
      id = R.id.buttonImage;
      ImageView buttonImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.connectedDeviceView;
      RelativeLayout connectedDeviceView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (connectedDeviceView == null) {
        break missingId;
      }

      id = R.id.deviceFirmwareView;
      TextView deviceFirmwareView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceFirmwareView == null) {
        break missingId;
      }

      id = R.id.deviceInfoView;
      LinearLayout deviceInfoView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoView == null) {
        break missingId;
      }

      id = R.id.deviceSelectionView;
      LinearLayout deviceSelectionView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionView == null) {
        break missingId;
      }

      id = R.id.deviceSelectionViewScroll;
      ScrollView deviceSelectionViewScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionViewScroll == null) {
        break missingId;
      }

      id = R.id.deviceSerialView;
      TextView deviceSerialView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceSerialView == null) {
        break missingId;
      }

      id = R.id.deviceUpgradeProgress;
      SmoothProgressBar deviceUpgradeProgress = (SmoothProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (deviceUpgradeProgress == null) {
        break missingId;
      }

      id = R.id.menuBackButton;
      ImageView menuBackButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuBackButton == null) {
        break missingId;
      }

      id = R.id.pairedDevicesItemHolder;
      LinearLayout pairedDevicesItemHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pairedDevicesItemHolder == null) {
        break missingId;
      }

      id = R.id.pairedDevicesWrapper;
      LinearLayout pairedDevicesWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pairedDevicesWrapper == null) {
        break missingId;
      }

      id = R.id.scanButton;
      HDTextView scanButton = (HDTextView) ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.scanProgress;
      // Resolved by ID only. The cast succeeds for the library class whatever attributes the
      // layout gives it.
      CircularProgressBar scanProgress = (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (scanProgress == null) {
        break missingId;
      }

      id = R.id.screenTextView;
      LCDTextView screenTextView = (LCDTextView) ViewBindings.findChildViewById(rootView, id);
      if (screenTextView == null) {
        break missingId;
      }

      id = R.id.titleView;
      HDTextView titleView = (HDTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.unpairedDevicesItemHolder;
      LinearLayout unpairedDevicesItemHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (unpairedDevicesItemHolder == null) {
        break missingId;
      }

      id = R.id.unpairedDevicesTitleView;
      HDTextView unpairedDevicesTitleView = (HDTextView) ViewBindings.findChildViewById(rootView, id);
      if (unpairedDevicesTitleView == null) {
        break missingId;
      }

      id = R.id.unpairedDevicesWrapper;
      LinearLayout unpairedDevicesWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (unpairedDevicesWrapper == null) {
        break missingId;
      }

      id = R.id.updateButtonProgress;
      ProgressBar updateButtonProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (updateButtonProgress == null) {
        break missingId;
      }

      id = R.id.updateCheckButton;
      Button updateCheckButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (updateCheckButton == null) {
        break missingId;
      }

      // The root cast runs only after all twenty child lookups succeed. A root that is not a
      // LinearLayout therefore throws a ClassCastException here rather than during the lookups.
      return new ActivityLcdBinding((LinearLayout) rootView, buttonImage, connectedDeviceView,
          deviceFirmwareView, deviceInfoView, deviceSelectionView, deviceSelectionViewScroll,
          deviceSerialView, deviceUpgradeProgress, menuBackButton, pairedDevicesItemHolder,
          pairedDevicesWrapper, scanButton, scanProgress, screenTextView, titleView,
          unpairedDevicesItemHolder, unpairedDevicesTitleView, unpairedDevicesWrapper,
          updateButtonProgress, updateCheckButton);
    }
    // Reached only by a break, never by falling through, because the block above ends in a return.
    // getResourceName turns the integer ID into its package:type/entry name, so the message shows
    // the view's ID name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
