/*
 * Lists saved recordings by file path, showing each file's name, and opens PlayMusicActivity for
 * the tapped path, which is handed over through the static MyHelp.mMusicPath. A tap may first show
 * an interstitial ad: the shared one in HelperResizer if it is already loaded, otherwise one
 * loaded on the spot behind a progress dialog when the SplashActivity flags allow it, or else the
 * player opens directly. Each branch ends in the same two steps, setting the path and then
 * starting the activity, once its ad closes or fails to load. MyApplication.needToShow is set true
 * while an ad is up and false after it closes.
 */
package com.lanbedex.electrodrumpad.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.lanbedex.electrodrumpad.MyApplication;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.activities.PlayMusicActivity;
import com.lanbedex.electrodrumpad.activities.SplashActivity;
import com.lanbedex.electrodrumpad.utils.HelperResizer;
import com.lanbedex.electrodrumpad.utils.MyHelp;

import java.io.File;
import java.util.ArrayList;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.Holder> {
    Context mContext;

    public static int pos;
    ArrayList<String> list;

    public MyCreationAdapter(Context context, ArrayList<String> _list) {
        mContext = context;
        list = _list;
    }

    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout attributes from the XML are not turned into layout
        // params for the RecyclerView.
        View item = LayoutInflater.from(mContext).inflate(R.layout.creation_items, null, false);
        return new Holder(item);
    }

    public void onBindViewHolder(final Holder holder, final int position) {
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(holder.mainLay, 1080, 170, true);
        HelperResizer.setSize(holder.img, 110, 110, true);

        // Only the last path segment is shown; the full path stays in the list for playback.
        holder.name.setText(new File(list.get(position)).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The same case-insensitive check against "11" gates the on-demand branch
                    // below; when both branches fail, the tap navigates with no ad.
                    if (!SplashActivity.fullscreen_mycreation_adepter.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {

                        MyApplication.needToShow = true;
                        // The listener is set on the shared ad on each tap, replacing any earlier
                        // one, so only the position tapped last navigates; after closing, the
                        // shared ad is reloaded for the next tap.
                        HelperResizer.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MyApplication.needToShow = false;
                                HelperResizer.loadInterstitial(mContext.getApplicationContext());
                                MyHelp.mMusicPath = list.get(position);
                                MyHelp.nextwithnew(mContext, PlayMusicActivity.class);
                            }
                        });
                        HelperResizer.interstitialAd.show();
                    } else if (!SplashActivity.fullscreen_mycreation_adepter.equalsIgnoreCase("11") && SplashActivity.ads_loading_flgactivity.equalsIgnoreCase("1")) {
                        // Not cancelable, so the screen stays blocked until one of the load
                        // callbacks dismisses it.
                        final ProgressDialog progressDialog = new ProgressDialog(mContext);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Showing Ads...");
                        progressDialog.show();
                        final InterstitialAd interstitialAd = new InterstitialAd(mContext);
                        // The string used in the gate above also serves as the ad unit id.
                        interstitialAd.setAdUnitId(SplashActivity.fullscreen_mycreation_adepter);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                MyApplication.needToShow = false;
                                MyHelp.mMusicPath = list.get(position);
                                MyHelp.nextwithnew(mContext, PlayMusicActivity.class);
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                MyHelp.mMusicPath = list.get(position);
                                MyHelp.nextwithnew(mContext, PlayMusicActivity.class);
                            }

                            @Override
                            public void onAdLoaded() {
                                // Set before show so it is already true while the ad is on screen,
                                // then the dialog is dismissed.
                                MyApplication.needToShow = true;
                                interstitialAd.show();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                        // Loading is asynchronous; the callbacks above run when it finishes.
                        interstitialAd.loadAd(ConsentSDK.getAdRequest(mContext));
                    } else {
                        MyHelp.mMusicPath = list.get(position);
                        MyHelp.nextwithnew(mContext, PlayMusicActivity.class);
                    }
                } catch (Exception ex) {
                    MyHelp.mMusicPath = list.get(position);
                    MyHelp.nextwithnew(mContext, PlayMusicActivity.class);
                }

            }
        });


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public LinearLayout mainLay;
        public TextView name;
        public ImageView img;

        public Holder(View itemView) {
            super(itemView);
            mainLay = itemView.findViewById(R.id.mainLay);
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.img);
        }
    }
}
