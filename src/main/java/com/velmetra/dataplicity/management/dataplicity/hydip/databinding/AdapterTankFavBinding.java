/*
 * Inflates the adapter_tank_fav layout, or wraps a copy of it that is already inflated, and
 * exposes its ten child views as public final fields beside the RelativeLayout root. Both inflate
 * overloads end in bind, which looks up each child by id in a fixed order and builds an instance
 * only after every lookup succeeds. The first id that cannot be found stops the lookups and
 * becomes the resource name in a NullPointerException, so no instance ever holds a null field.
 * After construction the object only keeps references into the view hierarchy it was built from.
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

public final class AdapterTankFavBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to RelativeLayout, so a layout whose root is
   * some other type fails with a ClassCastException before any instance exists.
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

  @NonNull
  public final RelativeLayout siteContentView;

  @NonNull
  public final HDTextView tankDisplayName;

  @NonNull
  public final ImageView tankImage;

  /**
   * Private, so bind is the only path to an instance and every argument here has already passed
   * its null check.
   */
  private AdapterTankFavBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout barFill,
      @NonNull LinearLayout barHolder, @NonNull LinearLayout barMax, @NonNull LinearLayout barSafe,
      @NonNull RoundedCornerLayout baseBar, @NonNull CardView contentCardView,
      @NonNull ImageView favIcon, @NonNull RelativeLayout siteContentView,
      @NonNull HDTextView tankDisplayName, @NonNull ImageView tankImage) {
    this.rootView = rootView;
    this.barFill = barFill;
    this.barHolder = barHolder;
    this.barMax = barMax;
    this.barSafe = barSafe;
    this.baseBar = baseBar;
    this.contentCardView = contentCardView;
    this.favIcon = favIcon;
    this.siteContentView = siteContentView;
    this.tankDisplayName = tankDisplayName;
    this.tankImage = tankImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so the root's layout_ attributes get no parent to turn
   * them into LayoutParams.
   */
  @NonNull
  public static AdapterTankFavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only so the root's layout attributes are resolved against it;
   * attachment is left to addView, because inflating with attachment would return parent instead
   * of the layout root that bind needs; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static AdapterTankFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_tank_fav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTankFavBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Each step sets id before its lookup, so breaking out leaves id on the first failure: if
    // barFill and barHolder resolve but barMax does not, the error names barMax even when later
    // views are missing too.
    missingId: {
      id = R.id.barFill;
      // findChildViewById is generic, so a view of the wrong class under this id fails with a
      // ClassCastException on this assignment rather than returning null.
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

      id = R.id.siteContentView;
      RelativeLayout siteContentView = ViewBindings.findChildViewById(rootView, id);
      if (siteContentView == null) {
        break missingId;
      }

      id = R.id.tankDisplayName;
      HDTextView tankDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tankDisplayName == null) {
        break missingId;
      }

      id = R.id.tankImage;
      ImageView tankImage = ViewBindings.findChildViewById(rootView, id);
      if (tankImage == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the argument order has to match the
      // constructor's parameter order.
      return new AdapterTankFavBinding((RelativeLayout) rootView, barFill, barHolder, barMax,
          barSafe, baseBar, contentCardView, favIcon, siteContentView, tankDisplayName, tankImage);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
