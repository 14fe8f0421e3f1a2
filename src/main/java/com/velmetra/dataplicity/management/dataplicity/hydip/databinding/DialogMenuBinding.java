/*
 * Binds the dialog_menu layout, whose root is a CardView, to nine children: seven LinearLayout
 * menu rows and two HDTextView fields, companyView and versionTextView. inflate creates the tree
 * and hands its root to bind, and bind can also take a tree built elsewhere. bind resolves every
 * child by ID before the private constructor runs, so no public field of a returned instance is
 * null.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class DialogMenuBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as CardView, narrowing ViewBinding's View return type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final HDTextView companyView;

  @NonNull
  public final LinearLayout menuAlerts;

  @NonNull
  public final LinearLayout menuCompany;

  @NonNull
  public final LinearLayout menuLcd;

  @NonNull
  public final LinearLayout menuLcdHydip;

  @NonNull
  public final LinearLayout menuLogout;

  @NonNull
  public final LinearLayout menuSettings;

  @NonNull
  public final LinearLayout menuVersion;

  @NonNull
  public final HDTextView versionTextView;

  /**
   * Only bind calls this, once all nine children have been found.
   */
  private DialogMenuBinding(@NonNull CardView rootView, @NonNull HDTextView companyView,
      @NonNull LinearLayout menuAlerts, @NonNull LinearLayout menuCompany,
      @NonNull LinearLayout menuLcd, @NonNull LinearLayout menuLcdHydip,
      @NonNull LinearLayout menuLogout, @NonNull LinearLayout menuSettings,
      @NonNull LinearLayout menuVersion, @NonNull HDTextView versionTextView) {
    this.rootView = rootView;
    this.companyView = companyView;
    this.menuAlerts = menuAlerts;
    this.menuCompany = menuCompany;
    this.menuLcd = menuLcd;
    this.menuLcdHydip = menuLcdHydip;
    this.menuLogout = menuLogout;
    this.menuSettings = menuSettings;
    this.menuVersion = menuVersion;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the root layout params for parent without
    // adding it. The add below runs only when attachToParent is true, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    // Each lookup sets id first, so a break leaves it naming the missing child; the return inside
    // runs only after all nine lookups succeed.
    missingId: {
      id = R.id.companyView;
      HDTextView companyView = ViewBindings.findChildViewById(rootView, id);
      if (companyView == null) {
        break missingId;
      }

      id = R.id.menuAlerts;
      LinearLayout menuAlerts = ViewBindings.findChildViewById(rootView, id);
      if (menuAlerts == null) {
        break missingId;
      }

      id = R.id.menuCompany;
      LinearLayout menuCompany = ViewBindings.findChildViewById(rootView, id);
      if (menuCompany == null) {
        break missingId;
      }

      id = R.id.menuLcd;
      LinearLayout menuLcd = ViewBindings.findChildViewById(rootView, id);
      if (menuLcd == null) {
        break missingId;
      }

      id = R.id.menuLcdHydip;
      LinearLayout menuLcdHydip = ViewBindings.findChildViewById(rootView, id);
      if (menuLcdHydip == null) {
        break missingId;
      }

      id = R.id.menuLogout;
      LinearLayout menuLogout = ViewBindings.findChildViewById(rootView, id);
      if (menuLogout == null) {
        break missingId;
      }

      id = R.id.menuSettings;
      LinearLayout menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.menuVersion;
      LinearLayout menuVersion = ViewBindings.findChildViewById(rootView, id);
      if (menuVersion == null) {
        break missingId;
      }

      id = R.id.versionTextView;
      HDTextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      // Requires a CardView root; any other root type throws ClassCastException.
      return new DialogMenuBinding((CardView) rootView, companyView, menuAlerts, menuCompany,
          menuLcd, menuLcdHydip, menuLogout, menuSettings, menuVersion, versionTextView);
    }
    // Example: if all rows up to menuLogout are present but menuSettings is missing, id stays at
    // R.id.menuSettings. menuVersion and versionTextView are never checked, so the message names
    // only menuSettings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
