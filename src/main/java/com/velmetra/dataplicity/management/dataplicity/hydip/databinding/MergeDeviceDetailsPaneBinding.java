/*
 * Wraps the merge_device_details_pane layout, giving typed access to its root LinearLayout and
 * sixteen named views. inflate creates the tree, and bind resolves each view by id in alphabetical
 * order of field name. bind builds the object through the private constructor only when every
 * lookup succeeds and the root is a LinearLayout. Each call yields a new binding, and nothing is
 * shared between instances except the views themselves when the same root is bound twice.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class MergeDeviceDetailsPaneBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind's cast guarantees it is a LinearLayout, so callers can use it as
   * one without checking.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and the fifteen other public view fields are assigned once in the constructor and can
   * never be null, because bind throws before construction if any view is absent.
   */
  @NonNull
  public final HDTextView defaultPaneDeviceLastSync;

  @NonNull
  public final HDTextView defaultPaneDeviceName;

  @NonNull
  public final HDTextView defaultPaneDeviceSerial;

  @NonNull
  public final LinearLayout deviceDetailsButton;

  @NonNull
  public final LinearLayout hydipDataPane;

  @NonNull
  public final SmoothProgressBar hydipProgressBar;

  @NonNull
  public final TableRow lastDipRow;

  @NonNull
  public final LinearLayout paneActionsHolder;

  @NonNull
  public final RelativeLayout paneContent;

  @NonNull
  public final ImageView paneDetailsButton;

  @NonNull
  public final ListView paneHydipTanksList;

  @NonNull
  public final HDTextView paneLastDip;

  @NonNull
  public final LinearLayout paneNavigationIcon;

  @NonNull
  public final LinearLayout paneTableHolder;

  @NonNull
  public final LinearLayout showOnMapButton;

  @NonNull
  public final LinearLayout titleHolder;

  /**
   * Parameter order matches both the field order and the lookup order in bind, so the call at the
   * end of bind passes each found view into its own field.
   */
  private MergeDeviceDetailsPaneBinding(@NonNull LinearLayout rootView,
      @NonNull HDTextView defaultPaneDeviceLastSync, @NonNull HDTextView defaultPaneDeviceName,
      @NonNull HDTextView defaultPaneDeviceSerial, @NonNull LinearLayout deviceDetailsButton,
      @NonNull LinearLayout hydipDataPane, @NonNull SmoothProgressBar hydipProgressBar,
      @NonNull TableRow lastDipRow, @NonNull LinearLayout paneActionsHolder,
      @NonNull RelativeLayout paneContent, @NonNull ImageView paneDetailsButton,
      @NonNull ListView paneHydipTanksList, @NonNull HDTextView paneLastDip,
      @NonNull LinearLayout paneNavigationIcon, @NonNull LinearLayout paneTableHolder,
      @NonNull LinearLayout showOnMapButton, @NonNull LinearLayout titleHolder) {
    this.rootView = rootView;
    this.defaultPaneDeviceLastSync = defaultPaneDeviceLastSync;
    this.defaultPaneDeviceName = defaultPaneDeviceName;
    this.defaultPaneDeviceSerial = defaultPaneDeviceSerial;
    this.deviceDetailsButton = deviceDetailsButton;
    this.hydipDataPane = hydipDataPane;
    this.hydipProgressBar = hydipProgressBar;
    this.lastDipRow = lastDipRow;
    this.paneActionsHolder = paneActionsHolder;
    this.paneContent = paneContent;
    this.paneDetailsButton = paneDetailsButton;
    this.paneHydipTanksList = paneHydipTanksList;
    this.paneLastDip = paneLastDip;
    this.paneNavigationIcon = paneNavigationIcon;
    this.paneTableHolder = paneTableHolder;
    this.showOnMapButton = showOnMapButton;
    this.titleHolder = titleHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeDeviceDetailsPaneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays unattached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MergeDeviceDetailsPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater. When attachToParent is true, the root is attached by
    // the addView call below instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.merge_device_details_pane, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergeDeviceDetailsPaneBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup. After a break it holds the id whose view was not found,
    // which the error path below turns into a name.
    int id;
    // The labeled block turns sixteen separate null checks into one shared exit. Falling through
    // the end is impossible because the block finishes with a return.
    missingId: {
      id = R.id.defaultPaneDeviceLastSync;
      // Looks only among rootView's descendants; a view with this id elsewhere in the window is
      // not found.
      HDTextView defaultPaneDeviceLastSync = ViewBindings.findChildViewById(rootView, id);
      if (defaultPaneDeviceLastSync == null) {
        break missingId;
      }

      id = R.id.defaultPaneDeviceName;
      HDTextView defaultPaneDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (defaultPaneDeviceName == null) {
        break missingId;
      }

      id = R.id.defaultPaneDeviceSerial;
      HDTextView defaultPaneDeviceSerial = ViewBindings.findChildViewById(rootView, id);
      if (defaultPaneDeviceSerial == null) {
        break missingId;
      }

      id = R.id.deviceDetailsButton;
      LinearLayout deviceDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailsButton == null) {
        break missingId;
      }

      id = R.id.hydipDataPane;
      LinearLayout hydipDataPane = ViewBindings.findChildViewById(rootView, id);
      if (hydipDataPane == null) {
        break missingId;
      }

      id = R.id.hydipProgressBar;
      SmoothProgressBar hydipProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (hydipProgressBar == null) {
        break missingId;
      }

      id = R.id.lastDipRow;
      TableRow lastDipRow = ViewBindings.findChildViewById(rootView, id);
      if (lastDipRow == null) {
        break missingId;
      }

      id = R.id.paneActionsHolder;
      LinearLayout paneActionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (paneActionsHolder == null) {
        break missingId;
      }

      id = R.id.paneContent;
      RelativeLayout paneContent = ViewBindings.findChildViewById(rootView, id);
      if (paneContent == null) {
        break missingId;
      }

      id = R.id.paneDetailsButton;
      ImageView paneDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (paneDetailsButton == null) {
        break missingId;
      }

      id = R.id.paneHydipTanksList;
      // A ListView is looked up like any other view here; no adapter or data is attached to it.
      ListView paneHydipTanksList = ViewBindings.findChildViewById(rootView, id);
      if (paneHydipTanksList == null) {
        break missingId;
      }

      id = R.id.paneLastDip;
      HDTextView paneLastDip = ViewBindings.findChildViewById(rootView, id);
      if (paneLastDip == null) {
        break missingId;
      }

      id = R.id.paneNavigationIcon;
      LinearLayout paneNavigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (paneNavigationIcon == null) {
        break missingId;
      }

      id = R.id.paneTableHolder;
      LinearLayout paneTableHolder = ViewBindings.findChildViewById(rootView, id);
      if (paneTableHolder == null) {
        break missingId;
      }

      id = R.id.showOnMapButton;
      LinearLayout showOnMapButton = ViewBindings.findChildViewById(rootView, id);
      if (showOnMapButton == null) {
        break missingId;
      }

      id = R.id.titleHolder;
      LinearLayout titleHolder = ViewBindings.findChildViewById(rootView, id);
      if (titleHolder == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeeded; the LinearLayout cast still throws
      // ClassCastException for any other root type.
      return new MergeDeviceDetailsPaneBinding((LinearLayout) rootView, defaultPaneDeviceLastSync,
          defaultPaneDeviceName, defaultPaneDeviceSerial, deviceDetailsButton, hydipDataPane,
          hydipProgressBar, lastDipRow, paneActionsHolder, paneContent, paneDetailsButton,
          paneHydipTanksList, paneLastDip, paneNavigationIcon, paneTableHolder, showOnMapButton,
          titleHolder);
    }
    // Example: if both paneLastDip and titleHolder are missing, the loop stops at paneLastDip,
    // which comes first alphabetically, so only that name appears in the message. Fixing it and
    // binding again would then report titleHolder.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view aborts the bind entirely instead of producing a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
