/*
 * Wraps the activity_connect_vpn layout in a view binding that holds its root and three required
 * child views. The two inflate methods build the view tree and pass its root to bind, which looks
 * up each child by id and then calls the private constructor. If any child is absent, bind throws
 * a NullPointerException that names the resource id, so a layout change fails at inflation time
 * rather than at first use.
 */
package com.bradaza.hydraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bradaza.hydraclient.R;

public final class ActivityConnectVpnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout protectHolder;

  @NonNull
  public final ImageView protectNow;

  @NonNull
  public final ImageView skipNow;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ActivityConnectVpnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout protectHolder, @NonNull ImageView protectNow,
      @NonNull ImageView skipNow) {
    this.rootView = rootView;
    this.protectHolder = protectHolder;
    this.protectNow = protectNow;
    this.skipNow = skipNow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectVpnBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated without layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectVpnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the layout's own root instead of the parent.
    // Attaching is then done by hand, which lets bind receive the inflated root; attachToParent
    // true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_connect_vpn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectVpnBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported below.
    int id;
    // A break skips the return and reaches the error path with id still holding the lookup that
    // failed.
    missingId: {
      id = R.id.protect_holder;
      ConstraintLayout protectHolder = rootView.findViewById(id);
      if (protectHolder == null) {
        break missingId;
      }

      id = R.id.protect_now;
      ImageView protectNow = rootView.findViewById(id);
      if (protectNow == null) {
        break missingId;
      }

      id = R.id.skip_now;
      ImageView skipNow = rootView.findViewById(id);
      if (skipNow == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; binding any other view type
      // throws ClassCastException.
      return new ActivityConnectVpnBinding((ConstraintLayout) rootView, protectHolder, protectNow,
          skipNow);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
