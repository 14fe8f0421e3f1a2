/*
 * Wraps the inflated activity_hd_login layout and holds typed references to its sign-in views.
 * Callers get an instance from inflate, which inflates the layout and passes its root to bind, or
 * they call bind directly on a view inflated elsewhere. bind resolves every required child and
 * builds the object through the private constructor. A missing child fails at once with an
 * exception that names its resource ID.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/**
 * Every field is final and set once, and each public field is non-null, because bind constructs an
 * instance only after every lookup has succeeded.
 */
public final class ActivityHdLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. The public root field holds this same object, since bind casts rootView
   * itself for both.
   */
  @NonNull
  private final ExLinearLayout rootView;

  @NonNull
  public final HDButton azureLoginButton;

  @NonNull
  public final LinearLayout contentSignin;

  @NonNull
  public final Button devInfoButton;

  @NonNull
  public final LinearLayout devInfoHolder;

  @NonNull
  public final HDTextView devInfoLabel;

  @NonNull
  public final Button devSwitchButton;

  @NonNull
  public final HDTextView infoView;

  @NonNull
  public final ImageView loginImageView;

  @NonNull
  public final HDEditText loginInput;

  @NonNull
  public final HDButton nextButton;

  @NonNull
  public final ImageView passwordImageView;

  @NonNull
  public final HDEditText passwordInput;

  @NonNull
  public final HDButton resetButton;

  /**
   * Not looked up as a child: it is the view passed to bind, so root and getRoot() return one
   * object.
   */
  @NonNull
  public final ExLinearLayout root;

  @NonNull
  public final LinearLayout touchIdView;

  /**
   * Private so that bind is the only way in, which keeps the non-null guarantee on the fields.
   */
  private ActivityHdLoginBinding(@NonNull ExLinearLayout rootView,
      @NonNull HDButton azureLoginButton, @NonNull LinearLayout contentSignin,
      @NonNull Button devInfoButton, @NonNull LinearLayout devInfoHolder,
      @NonNull HDTextView devInfoLabel, @NonNull Button devSwitchButton,
      @NonNull HDTextView infoView, @NonNull ImageView loginImageView,
      @NonNull HDEditText loginInput, @NonNull HDButton nextButton,
      @NonNull ImageView passwordImageView, @NonNull HDEditText passwordInput,
      @NonNull HDButton resetButton, @NonNull ExLinearLayout root,
      @NonNull LinearLayout touchIdView) {
    this.rootView = rootView;
    this.azureLoginButton = azureLoginButton;
    this.contentSignin = contentSignin;
    this.devInfoButton = devInfoButton;
    this.devInfoHolder = devInfoHolder;
    this.devInfoLabel = devInfoLabel;
    this.devSwitchButton = devSwitchButton;
    this.infoView = infoView;
    this.loginImageView = loginImageView;
    this.loginInput = loginInput;
    this.nextButton = nextButton;
    this.passwordImageView = passwordImageView;
    this.passwordInput = passwordInput;
    this.resetButton = resetButton;
    this.root = root;
    this.touchIdView = touchIdView;
  }

  @Override
  @NonNull
  public ExLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and adds the root itself when attachToParent is true,
   * so a true flag with a null parent throws a NullPointerException at parent.addView. A non-null
   * parent is still passed to the inflater so the root gets layout parameters that suit that
   * container.
   */
  @NonNull
  public static ActivityHdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hd_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order inside a labeled block, and the first null result breaks
   * out with id still holding that child's ID. Each result is cast to its field's type, so a view
   * of another class under the same ID throws ClassCastException instead.
   */
  @NonNull
  public static ActivityHdLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.azureLoginButton;
      HDButton azureLoginButton = (HDButton) ViewBindings.findChildViewById(rootView, id);
      if (azureLoginButton == null) {
        break missingId;
      }

      id = R.id.contentSignin;
      LinearLayout contentSignin = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentSignin == null) {
        break missingId;
      }

      id = R.id.devInfoButton;
      Button devInfoButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (devInfoButton == null) {
        break missingId;
      }

      id = R.id.devInfoHolder;
      LinearLayout devInfoHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (devInfoHolder == null) {
        break missingId;
      }

      id = R.id.devInfoLabel;
      HDTextView devInfoLabel = (HDTextView) ViewBindings.findChildViewById(rootView, id);
      if (devInfoLabel == null) {
        break missingId;
      }

      id = R.id.devSwitchButton;
      Button devSwitchButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (devSwitchButton == null) {
        break missingId;
      }

      id = R.id.infoView;
      HDTextView infoView = (HDTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.loginImageView;
      ImageView loginImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loginImageView == null) {
        break missingId;
      }

      id = R.id.loginInput;
      HDEditText loginInput = (HDEditText) ViewBindings.findChildViewById(rootView, id);
      if (loginInput == null) {
        break missingId;
      }

      id = R.id.nextButton;
      HDButton nextButton = (HDButton) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.passwordImageView;
      ImageView passwordImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (passwordImageView == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      HDEditText passwordInput = (HDEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.resetButton;
      HDButton resetButton = (HDButton) ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      // This cast runs after the first thirteen lookups, so a layout whose top element is not an
      // ExLinearLayout fails here, before touchIdView is checked.
      ExLinearLayout root = (ExLinearLayout) rootView;

      id = R.id.touchIdView;
      LinearLayout touchIdView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (touchIdView == null) {
        break missingId;
      }

      return new ActivityHdLoginBinding((ExLinearLayout) rootView, azureLoginButton, contentSignin,
          devInfoButton, devInfoHolder, devInfoLabel, devSwitchButton, infoView, loginImageView,
          loginInput, nextButton, passwordImageView, passwordInput, resetButton, root,
          touchIdView);
    }
    // Only reached through a break. getResourceName turns the integer ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
