/*
 * Inflates the adapter_tank_light layout, or wraps an existing copy of it, and holds its nine
 * child views in public final fields beside the RelativeLayout root. Both inflate overloads call
 * bind, which resolves each child by id in a set order and creates the object only when all of
 * them exist. When a lookup fails, the remaining lookups are skipped and a NullPointerException
 * names that id, so a partly filled binding cannot be produced.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.RoundedCornerLayout;

public final class AdapterTankLightBinding implements ViewBinding {
  /**
   * Root of the inflated layout; the cast in bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout barFill;

  @NonNull
  public final LinearLayout barHolder;

  @NonNull
  public final LinearLayout barMax;

  @NonNull
  public final LinearLayout barSafe;

  @NonNull
  public final RoundedCornerLayout baseBar;

  @NonNull
  public final CardView contentCardView;

  @NonNull
  public final ImageView favIcon;

  /**
   * A second HDTextView next to tankDisplayName; each is located by its own id, so swapping the
   * two ids in the layout would swap what these fields refer to.
   */
  @NonNull
  public final HDTextView groupDisplayName;

  @NonNull
  public final HDTextView tankDisplayName;

  /**
   * Only bind calls this, after every view has been checked for null.
   */
  private AdapterTankLightBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout barFill,
      @NonNull LinearLayout barHolder, @NonNull LinearLayout barMax, @NonNull LinearLayout barSafe,
      @NonNull RoundedCornerLayout baseBar, @NonNull CardView contentCardView,
      @NonNull ImageView favIcon, @NonNull HDTextView groupDisplayName,
      @NonNull HDTextView tankDisplayName) {
    this.rootView = rootView;
    this.barFill = barFill;
    this.barHolder = barHolder;
    this.barMax = barMax;
    this.barSafe = barSafe;
    this.baseBar = baseBar;
    this.contentCardView = contentCardView;
    this.favIcon = favIcon;
    this.groupDisplayName = groupDisplayName;
    this.tankDisplayName = tankDisplayName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTankLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself, so root is always the layout's own root; addView runs only
   * when attachToParent is true and then relies on parent being non-null.
   */
  @NonNull
  public static AdapterTankLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_tank_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTankLightBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Breaking out of this block skips the return and reaches the exception code with id still set
    // to the lookup that failed; for example, a missing groupDisplayName is reported even if
    // tankDisplayName is also missing.
    missingId: {
      id = R.id.barFill;
      LinearLayout barFill = ViewBindings.findChildViewById(rootView, id);
      if (barFill == null) {
        break missingId;
      }

      id = R.id.barHolder;
      LinearLayout barHolder = ViewBindings.findChildViewById(rootView, id);
      if (barHolder == null) {
        break missingId;
      }

      id = R.id.barMax;
      LinearLayout barMax = ViewBindings.findChildViewById(rootView, id);
      if (barMax == null) {
        break missingId;
      }

      id = R.id.barSafe;
      LinearLayout barSafe = ViewBindings.findChildViewById(rootView, id);
      if (barSafe == null) {
        break missingId;
      }

      id = R.id.baseBar;
      RoundedCornerLayout baseBar = ViewBindings.findChildViewById(rootView, id);
      if (baseBar == null) {
        break missingId;
      }

      id = R.id.contentCardView;
      CardView contentCardView = ViewBindings.findChildViewById(rootView, id);
      if (contentCardView == null) {
        break missingId;
      }

      id = R.id.favIcon;
      ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      id = R.id.groupDisplayName;
      HDTextView groupDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (groupDisplayName == null) {
        break missingId;
      }

      id = R.id.tankDisplayName;
      HDTextView tankDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tankDisplayName == null) {
        break missingId;
      }

      // All nine references are non-null here; the cast of rootView fails with a
      // ClassCastException if the root is not a RelativeLayout.
      return new AdapterTankLightBinding((RelativeLayout) rootView, barFill, barHolder, barMax,
          barSafe, baseBar, contentCardView, favIcon, groupDisplayName, tankDisplayName);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
