/*
 * Wraps the java_row_online_applist_home row layout in a view binding that exposes an install
 * button, two images, an inner LinearLayout and a title. The inflate methods build the row and
 * pass its root to bind. bind resolves each child by id before the private constructor runs and
 * throws a NullPointerException naming the first id that is missing.
 */
package com.bradaza.hydraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaza.hydraclient.R;

public final class JavaRowOnlineApplistHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnInstall;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout llRow;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind with all five views already found.
   */
  private JavaRowOnlineApplistHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnInstall, @NonNull ImageView icon, @NonNull ImageView img,
      @NonNull LinearLayout llRow, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnInstall = btnInstall;
    this.icon = icon;
    this.img = img;
    this.llRow = llRow;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JavaRowOnlineApplistHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JavaRowOnlineApplistHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the row root itself. Attaching separately
    // keeps that root as bind's input; attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.java_row_online_applist_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JavaRowOnlineApplistHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported below.
    int id;
    // Lookups follow field order. A break leaves id set to the failing lookup; for example, a
    // missing ll_row breaks after three successful lookups.
    missingId: {
      id = R.id.btn_install;
      Button btnInstall = rootView.findViewById(id);
      if (btnInstall == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.ll_row;
      LinearLayout llRow = rootView.findViewById(id);
      if (llRow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the row's root element to be a RelativeLayout; otherwise
      // ClassCastException is thrown.
      return new JavaRowOnlineApplistHomeBinding((RelativeLayout) rootView, btnInstall, icon, img,
          llRow, title);
    }
    // getResourceName converts the numeric id into readable package:type/name text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
