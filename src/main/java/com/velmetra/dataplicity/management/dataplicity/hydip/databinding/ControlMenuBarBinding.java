/*
 * Binds the control_menu_bar layout. Its LinearLayout root holds a TableLayout menuContainer, an
 * offlineBar LinearLayout and six menu entries (Dashboard, Favs, Home, More, Sites, Tanks). Each
 * entry is made of an optionX LinearLayout, an optionImageX ImageView and an optionTextX
 * HDTextView. The inflate overloads create the view tree and hand it to bind, which finds all
 * twenty children by id and passes them to the private constructor, or throws a
 * NullPointerException naming the first missing id. Once an instance exists, its public final
 * fields are never null.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class ControlMenuBarBinding implements ViewBinding {
  /**
   * Stored as bind passes it, after a LinearLayout cast; getRoot is its only accessor.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The one TableLayout in the binding; the layout must declare menuContainer with that class, or
   * its assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TableLayout menuContainer;

  @NonNull
  public final LinearLayout offlineBar;

  /**
   * Entry containers are LinearLayouts, and their icon and label are held in the optionImage and
   * optionText fields with the same suffix, so each entry needs three ids in the layout.
   */
  @NonNull
  public final LinearLayout optionDashboard;

  @NonNull
  public final LinearLayout optionFavs;

  @NonNull
  public final LinearLayout optionHome;

  @NonNull
  public final ImageView optionImageDashboard;

  @NonNull
  public final ImageView optionImageFavs;

  @NonNull
  public final ImageView optionImageHome;

  @NonNull
  public final ImageView optionImageMore;

  @NonNull
  public final ImageView optionImageSites;

  @NonNull
  public final ImageView optionImageTanks;

  @NonNull
  public final LinearLayout optionMore;

  @NonNull
  public final LinearLayout optionSites;

  @NonNull
  public final LinearLayout optionTanks;

  @NonNull
  public final HDTextView optionTextDashboard;

  @NonNull
  public final HDTextView optionTextFavs;

  @NonNull
  public final HDTextView optionTextHome;

  @NonNull
  public final HDTextView optionTextMore;

  @NonNull
  public final HDTextView optionTextSites;

  @NonNull
  public final HDTextView optionTextTanks;

  /**
   * Parameters follow alphabetical id order, which puts the six images between the Home and More
   * containers, then the six labels last. Many neighbours share a type, so swapping two positions
   * still compiles but stores the wrong views; the call at the end of bind must keep the same
   * order.
   */
  private ControlMenuBarBinding(@NonNull LinearLayout rootView, @NonNull TableLayout menuContainer,
      @NonNull LinearLayout offlineBar, @NonNull LinearLayout optionDashboard,
      @NonNull LinearLayout optionFavs, @NonNull LinearLayout optionHome,
      @NonNull ImageView optionImageDashboard, @NonNull ImageView optionImageFavs,
      @NonNull ImageView optionImageHome, @NonNull ImageView optionImageMore,
      @NonNull ImageView optionImageSites, @NonNull ImageView optionImageTanks,
      @NonNull LinearLayout optionMore, @NonNull LinearLayout optionSites,
      @NonNull LinearLayout optionTanks, @NonNull HDTextView optionTextDashboard,
      @NonNull HDTextView optionTextFavs, @NonNull HDTextView optionTextHome,
      @NonNull HDTextView optionTextMore, @NonNull HDTextView optionTextSites,
      @NonNull HDTextView optionTextTanks) {
    this.rootView = rootView;
    this.menuContainer = menuContainer;
    this.offlineBar = offlineBar;
    this.optionDashboard = optionDashboard;
    this.optionFavs = optionFavs;
    this.optionHome = optionHome;
    this.optionImageDashboard = optionImageDashboard;
    this.optionImageFavs = optionImageFavs;
    this.optionImageHome = optionImageHome;
    this.optionImageMore = optionImageMore;
    this.optionImageSites = optionImageSites;
    this.optionImageTanks = optionImageTanks;
    this.optionMore = optionMore;
    this.optionSites = optionSites;
    this.optionTanks = optionTanks;
    this.optionTextDashboard = optionTextDashboard;
    this.optionTextFavs = optionTextFavs;
    this.optionTextHome = optionTextHome;
    this.optionTextMore = optionTextMore;
    this.optionTextSites = optionTextSites;
    this.optionTextTanks = optionTextTanks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlMenuBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlMenuBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so bind sees the finished tree before any attach;
    // passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.control_menu_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlMenuBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Ids are checked in the same alphabetical order as the constructor parameters. For example, a
    // layout lacking both optionMore and optionTextHome reports optionMore, because it is checked
    // first.
    missingId: {
      id = R.id.menuContainer;
      TableLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.offlineBar;
      LinearLayout offlineBar = ViewBindings.findChildViewById(rootView, id);
      if (offlineBar == null) {
        break missingId;
      }

      id = R.id.optionDashboard;
      LinearLayout optionDashboard = ViewBindings.findChildViewById(rootView, id);
      if (optionDashboard == null) {
        break missingId;
      }

      id = R.id.optionFavs;
      LinearLayout optionFavs = ViewBindings.findChildViewById(rootView, id);
      if (optionFavs == null) {
        break missingId;
      }

      id = R.id.optionHome;
      LinearLayout optionHome = ViewBindings.findChildViewById(rootView, id);
      if (optionHome == null) {
        break missingId;
      }

      // Icons are typed ImageView; any declared view class assignable to ImageView passes.
      id = R.id.optionImageDashboard;
      ImageView optionImageDashboard = ViewBindings.findChildViewById(rootView, id);
      if (optionImageDashboard == null) {
        break missingId;
      }

      id = R.id.optionImageFavs;
      ImageView optionImageFavs = ViewBindings.findChildViewById(rootView, id);
      if (optionImageFavs == null) {
        break missingId;
      }

      id = R.id.optionImageHome;
      ImageView optionImageHome = ViewBindings.findChildViewById(rootView, id);
      if (optionImageHome == null) {
        break missingId;
      }

      id = R.id.optionImageMore;
      ImageView optionImageMore = ViewBindings.findChildViewById(rootView, id);
      if (optionImageMore == null) {
        break missingId;
      }

      id = R.id.optionImageSites;
      ImageView optionImageSites = ViewBindings.findChildViewById(rootView, id);
      if (optionImageSites == null) {
        break missingId;
      }

      id = R.id.optionImageTanks;
      ImageView optionImageTanks = ViewBindings.findChildViewById(rootView, id);
      if (optionImageTanks == null) {
        break missingId;
      }

      id = R.id.optionMore;
      LinearLayout optionMore = ViewBindings.findChildViewById(rootView, id);
      if (optionMore == null) {
        break missingId;
      }

      id = R.id.optionSites;
      LinearLayout optionSites = ViewBindings.findChildViewById(rootView, id);
      if (optionSites == null) {
        break missingId;
      }

      id = R.id.optionTanks;
      LinearLayout optionTanks = ViewBindings.findChildViewById(rootView, id);
      if (optionTanks == null) {
        break missingId;
      }

      // Labels use HDTextView, unlike the ImageView icons above, so a label declared as a plain
      // TextView in the layout throws ClassCastException at this assignment.
      id = R.id.optionTextDashboard;
      HDTextView optionTextDashboard = ViewBindings.findChildViewById(rootView, id);
      if (optionTextDashboard == null) {
        break missingId;
      }

      id = R.id.optionTextFavs;
      HDTextView optionTextFavs = ViewBindings.findChildViewById(rootView, id);
      if (optionTextFavs == null) {
        break missingId;
      }

      id = R.id.optionTextHome;
      HDTextView optionTextHome = ViewBindings.findChildViewById(rootView, id);
      if (optionTextHome == null) {
        break missingId;
      }

      id = R.id.optionTextMore;
      HDTextView optionTextMore = ViewBindings.findChildViewById(rootView, id);
      if (optionTextMore == null) {
        break missingId;
      }

      id = R.id.optionTextSites;
      HDTextView optionTextSites = ViewBindings.findChildViewById(rootView, id);
      if (optionTextSites == null) {
        break missingId;
      }

      id = R.id.optionTextTanks;
      HDTextView optionTextTanks = ViewBindings.findChildViewById(rootView, id);
      if (optionTextTanks == null) {
        break missingId;
      }

      // All twenty children are found before this cast, so a root of another type surfaces as
      // ClassCastException, not as a missing-id message.
      return new ControlMenuBarBinding((LinearLayout) rootView, menuContainer, offlineBar,
          optionDashboard, optionFavs, optionHome, optionImageDashboard, optionImageFavs,
          optionImageHome, optionImageMore, optionImageSites, optionImageTanks, optionMore,
          optionSites, optionTanks, optionTextDashboard, optionTextFavs, optionTextHome,
          optionTextMore, optionTextSites, optionTextTanks);
    }
    // id still holds the value from the failed lookup, so the reported name is that view's, as
    // getResourceName resolves it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
