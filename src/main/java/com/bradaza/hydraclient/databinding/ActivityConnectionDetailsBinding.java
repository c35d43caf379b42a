/*
 * Wraps the activity_connection_details layout in a view binding whose root is a RelativeLayout,
 * exposing fourteen required children. These are a top bar with a back image, a connection image
 * and text, and a native ad block: an ad view with headline, body, advertiser, attribution, icon,
 * media, rating stars and call-to-action button inside a FrameLayout container. The inflate
 * methods create the tree and delegate to bind. bind resolves every child by id before the private
 * constructor runs and throws a NullPointerException naming the first id it cannot find.
 */
package com.bradaza.hydraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.imageview.ShapeableImageView;
import com.bradaza.hydraclient.R;

public final class ActivityConnectionDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final TextView adAttribution;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final Button adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final RatingBar adStars;

  @NonNull
  public final UnifiedNativeAdView adView;

  @NonNull
  public final FrameLayout flNativeAds;

  @NonNull
  public final ImageView imgBackHydra;

  @NonNull
  public final ShapeableImageView imgConnet;

  @NonNull
  public final RelativeLayout relativeTopBar;

  @NonNull
  public final TextView txtConect;

  /**
   * Private, so a binding exists only when bind has found all fourteen views; every public field
   * is therefore non-null.
   */
  private ActivityConnectionDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView adAdvertiser, @NonNull TextView adAttribution, @NonNull TextView adBody,
      @NonNull Button adCallToAction, @NonNull TextView adHeadline, @NonNull ImageView adIcon,
      @NonNull MediaView adMedia, @NonNull RatingBar adStars, @NonNull UnifiedNativeAdView adView,
      @NonNull FrameLayout flNativeAds, @NonNull ImageView imgBackHydra,
      @NonNull ShapeableImageView imgConnet, @NonNull RelativeLayout relativeTopBar,
      @NonNull TextView txtConect) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adAttribution = adAttribution;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.adStars = adStars;
    this.adView = adView;
    this.flNativeAds = flNativeAds;
    this.imgBackHydra = imgBackHydra;
    this.imgConnet = imgConnet;
    this.relativeTopBar = relativeTopBar;
    this.txtConect = txtConect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container, so the root gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root and not the parent; attaching
    // manually afterwards keeps the root as bind's argument. Passing attachToParent true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_connection_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectionDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported below.
    int id;
    // Lookups run in field order and use findViewById, which searches the whole subtree, so the ad
    // children may sit nested inside adView or flNativeAds. For example, if ad_media is absent,
    // the first six lookups succeed, the seventh breaks out, and the message names ad_media.
    missingId: {
      id = R.id.ad_advertiser;
      TextView adAdvertiser = rootView.findViewById(id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.ad_attribution;
      TextView adAttribution = rootView.findViewById(id);
      if (adAttribution == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = rootView.findViewById(id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button adCallToAction = rootView.findViewById(id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = rootView.findViewById(id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView adIcon = rootView.findViewById(id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      // MediaView and UnifiedNativeAdView come from the Google Mobile Ads library; a layout that
      // uses other view classes under these ids throws ClassCastException at the assignment.
      MediaView adMedia = rootView.findViewById(id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar adStars = rootView.findViewById(id);
      if (adStars == null) {
        break missingId;
      }

      id = R.id.ad_view;
      UnifiedNativeAdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.flNativeAds;
      FrameLayout flNativeAds = rootView.findViewById(id);
      if (flNativeAds == null) {
        break missingId;
      }

      id = R.id.img_back_hydra;
      ImageView imgBackHydra = rootView.findViewById(id);
      if (imgBackHydra == null) {
        break missingId;
      }

      id = R.id.img_connet;
      // The material ShapeableImageView type is required here, not a plain ImageView.
      ShapeableImageView imgConnet = rootView.findViewById(id);
      if (imgConnet == null) {
        break missingId;
      }

      id = R.id.relativeTopBar;
      RelativeLayout relativeTopBar = rootView.findViewById(id);
      if (relativeTopBar == null) {
        break missingId;
      }

      id = R.id.txtConect;
      TextView txtConect = rootView.findViewById(id);
      if (txtConect == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; another root type
      // throws ClassCastException.
      return new ActivityConnectionDetailsBinding((RelativeLayout) rootView, adAdvertiser,
          adAttribution, adBody, adCallToAction, adHeadline, adIcon, adMedia, adStars, adView,
          flNativeAds, imgBackHydra, imgConnet, relativeTopBar, txtConect);
    }
    // getResourceName gives the readable package:type/name form of the failing id for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
