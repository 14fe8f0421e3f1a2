/*
 * Binds the activity_reset_password layout's views to typed fields, with an outermost view of the
 * custom ExLinearLayout type. The inflate methods inflate the layout and pass its root to bind,
 * which looks up the child ids in order and reports the first absent one in a
 * NullPointerException. The outermost view is exposed twice, through getRoot and through the
 * public root field, and both hold the same object.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.ExLinearLayout;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDButton;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDEditText;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class ActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ExLinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout contentSignin;

  @NonNull
  public final HDEditText emailInput;

  @NonNull
  public final HDTextView infoView;

  @NonNull
  public final ImageView loginImageView;

  @NonNull
  public final HDButton nextButton;

  /**
   * Refers to the same object as rootView; bind takes it from the root itself by cast instead of
   * by id lookup.
   */
  @NonNull
  public final ExLinearLayout root;

  private ActivityResetPasswordBinding(@NonNull ExLinearLayout rootView,
      @NonNull ImageView backButton, @NonNull LinearLayout contentSignin,
      @NonNull HDEditText emailInput, @NonNull HDTextView infoView,
      @NonNull ImageView loginImageView, @NonNull HDButton nextButton,
      @NonNull ExLinearLayout root) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentSignin = contentSignin;
    this.emailInput = emailInput;
    this.infoView = infoView;
    this.loginImageView = loginImageView;
    this.nextButton = nextButton;
    this.root = root;
  }

  @Override
  @NonNull
  public ExLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not the parent, goes to bind; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the most recent lookup's id, so a break carries the failing id out of the
    // block to the error path.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.contentSignin;
      LinearLayout contentSignin = ViewBindings.findChildViewById(rootView, id);
      if (contentSignin == null) {
        break missingId;
      }

      id = R.id.emailInput;
      HDEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.infoView;
      HDTextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.loginImageView;
      ImageView loginImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginImageView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      HDButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // No null check is needed here because the root itself is used; a root that is not an
      // ExLinearLayout throws ClassCastException on this cast instead.
      ExLinearLayout root = (ExLinearLayout) rootView;

      // The first and last arguments are the same object, so the private rootView and the public
      // root field stay identical.
      return new ActivityResetPasswordBinding((ExLinearLayout) rootView, backButton, contentSignin,
          emailInput, infoView, loginImageView, nextButton, root);
    }
    // For example, if nextButton is absent, id holds R.id.nextButton and the message ends with a
    // name such as package:id/nextButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
