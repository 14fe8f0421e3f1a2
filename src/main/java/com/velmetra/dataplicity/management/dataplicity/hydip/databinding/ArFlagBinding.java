/*
 * Inflates the ar_flag layout, or wraps an existing copy, and keeps its LinearLayout root and one
 * HDTextView child. Both inflate overloads call bind, which throws a NullPointerException naming
 * tanksView when that child is absent.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.HDTextView;

public final class ArFlagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HDTextView tanksView;

  /**
   * Private; bind creates instances only after tanksView has been found.
   */
  private ArFlagBinding(@NonNull LinearLayout rootView, @NonNull HDTextView tanksView) {
    this.rootView = rootView;
    this.tanksView = tanksView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArFlagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so bind gets the layout root; addView is used only when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ArFlagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ar_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArFlagBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.tanksView;
      HDTextView tanksView = ViewBindings.findChildViewById(rootView, id);
      if (tanksView == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws a ClassCastException here.
      return new ArFlagBinding((LinearLayout) rootView, tanksView);
    }
    // Only tanksView can be missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
