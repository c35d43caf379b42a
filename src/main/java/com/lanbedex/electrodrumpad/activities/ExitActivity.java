/*
 * Shows an exit screen with a row of promoted apps and two optional banner buttons, and closes the
 * app's task a few seconds after the exit image is tapped. onCreate binds and sizes the views,
 * then getAppIcons starts GetImagebennerIcon if a network is connected. That task fetches a JSON
 * list in the background, keeps the entries whose leading package name is not installed, and
 * stores them in the shared static Java_Grid_Utils.packArr2. onPostExecute then builds
 * SimpleAdapter2 over that list and widens the grid to fit it, and onResume later removes entries
 * whose apps have since been installed. Banner visibility and the link opened by startQureka come
 * from static fields of SplashActivity.
 */
package com.lanbedex.electrodrumpad.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.appicon.Java_Grid_Utils;
import com.lanbedex.electrodrumpad.appicon.SimpleAdapter2;
import com.lanbedex.electrodrumpad.utils.HelperResizer;
import com.bradaza.hydraclient.activity.ActivityConnectVpn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity {
    Context mContext;
    ImageView tap_exit;

    private GridView gridViewapps;
    /**
     * Created only in onPostExecute, so it stays null until the fetch has finished.
     */
    private SimpleAdapter2 adapter;
    private LinearLayout add_scroll;
    /**
     * Shown only when the fetched list has entries, and hidden when no network is connected.
     */
    RelativeLayout rrad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext = this;
        // init must run before resize, because resize sizes the tap_exit view that init looks up.
        init();
        resize();
        HelperResizer.setSize(findViewById(R.id.btnqreqa), 900, 506, true);
        getAppIcons();

        findViewById(R.id.btnqreqa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQureka(ExitActivity.this);
            }
        });

        findViewById(R.id.ads2_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQureka(ExitActivity.this);
            }
        });
        // A flag value of "1", in any letter case, shows the button. Any other value makes it
        // INVISIBLE, which hides it but keeps its layout space.
        if (SplashActivity.qureka_exit_banner2_flg.equalsIgnoreCase("1"))
            findViewById(R.id.btnqreqa).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.btnqreqa).setVisibility(View.INVISIBLE);

        if (SplashActivity.qureka_exit_banner1_flg.equalsIgnoreCase("1"))
            findViewById(R.id.ads2_btn).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.ads2_btn).setVisibility(View.INVISIBLE);

        tap_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Runs first, before the dialog is shown and the delayed close is scheduled.
                    ActivityConnectVpn.offProtectionOnExit();
                    final ProgressDialog progressDialog = createProgressDialog(ExitActivity.this);
                    progressDialog.show();
                    Handler handler = new Handler();
                    // After 3000 ms the dialog is dismissed, and finishAffinity finishes this
                    // activity and the activities below it in the task that share its affinity.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            ExitActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    finishAffinity();
                                }
                            });
                        }
                    }, 3000L);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Drop promoted apps that have been installed in the meantime
        ArrayList<String> tempList = new ArrayList<>();
        try {
            // Each entry's package name is the text before its first underscore, so "com.a.b_x"
            // gives "com.a.b". Matches are collected first and removed afterwards with removeAll,
            // so the list is not changed while it is being indexed.
            for (int i = 0; i < Java_Grid_Utils.packArr2.size(); i++) {
                try {
                    String pkgG = Java_Grid_Utils.packArr2.get(i).split("_")[0];
                    if(checkPackageExist(pkgG))
                    {
                        tempList.add(Java_Grid_Utils.packArr2.get(i));
                    }
                }

                catch (Exception ignored)
                {

                }
            }

            Java_Grid_Utils.packArr2.removeAll(tempList);
            Collections.shuffle(Java_Grid_Utils.packArr2);
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {


        }
    }

    /**
     * Its only argument is the package name from R.string.app_icon_packagename_exitscreen. A true
     * result means at least one promoted app is left after filtering.
     */
    public class GetImagebennerIcon extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        public Boolean doInBackground(String... strings) {

            try {

                // A null or empty argument skips the request and leaves an empty list.
                if (strings[0] != null && !strings[0].equalsIgnoreCase("")) {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url("https://appads.example/getappads.php?package=" + strings[0])
                            .get()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("cache-control", "no-cache").build();
                    // Reset before the call, so a failed request or an unsuccessful response
                    // leaves an empty list instead of the earlier contents.
                    Java_Grid_Utils.packArr2 = new ArrayList<>();
                    try {
                        Response response = client.newCall(request).execute();
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("Unexpected code " + response);
                        }
                        String json = response.body().string();
                        // getPromotedApps already drops installed apps, so onResume only has to
                        // remove apps installed later.
                        Java_Grid_Utils.packArr2 = getPromotedApps(json);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    Java_Grid_Utils.packArr2 = new ArrayList<>();
                }

                return Java_Grid_Utils.packArr2.size() > 0;

            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            Java_Grid_Utils.packageisLoad2 = aBoolean;
            // Only a non-empty list reveals both containers. An empty one leaves add_scroll
            // visible, as getAppIcons set it, and rrad as the layout defines it.
            if (Java_Grid_Utils.packArr2.size() > 0) {
                add_scroll.setVisibility(View.VISIBLE);
                rrad.setVisibility(View.VISIBLE);
            }

            // Using one column per item lays every entry out in a single row; for example, 5
            // entries give 5 columns.
            try {

                // Changing the number of columns changes the width
                gridViewapps.setNumColumns(Java_Grid_Utils.packArr2.size());
                adapter = new SimpleAdapter2(ExitActivity.this);
                gridViewapps.setAdapter(adapter);
                // The list is shuffled after the adapter is attached, and notifyDataSetChanged
                // then shows the new order.
                Collections.shuffle(Java_Grid_Utils.packArr2);
                adapter.notifyDataSetChanged();
                setDynamicWidth(gridViewapps);

            } catch (Exception e) {

            }

        }
    }

    /**
     * Sets the width to the first item's measured width times the item count, for example 150 px ×
     * 4 items = 600 px. This assumes every cell is as wide as the first. measure(0, 0) passes
     * UNSPECIFIED specs, so the item reports its natural size.
     */
    private void setDynamicWidth(GridView gridViewTest) {
        ListAdapter gridViewAdapter = gridViewTest.getAdapter();

        if (gridViewAdapter == null) {
            return;
        }
        int totalWidth = 0;
        int items = gridViewAdapter.getCount();
        View listItem = gridViewAdapter.getView(0, null, gridViewTest);
        listItem.measure(0, 0);
        totalWidth = listItem.getMeasuredWidth()* items;

        ViewGroup.LayoutParams params = gridViewTest.getLayoutParams();
        params.width = totalWidth;
        gridViewTest.setLayoutParams(params);
    }

    /**
     * getPackageInfo throws when the package is not installed, and any exception here is read as
     * not installed.
     */
    private boolean checkPackageExist(String string) {
        PackageManager pm = this.getPackageManager();
        boolean app_installed = false;
        try {

            pm.getPackageInfo(string, PackageManager.GET_META_DATA);
            app_installed = true;
        } catch (Exception e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Expects an object whose data.posts array holds strings, and returns the entries whose
     * package, the text before the first underscore, is not installed. A malformed entry is
     * skipped on its own, while a missing data or posts key yields an empty list.
     */
    private ArrayList<String> getPromotedApps(String json) {
        ArrayList<String> list = new ArrayList<>();
        try {

            JSONObject dataV = new JSONObject(json).getJSONObject("data");
            if (dataV != null) {
                list.clear();
                JSONArray resultss = dataV.getJSONArray("posts");
                String banner_ads_package = "";
                for (int ite = 0; ite < resultss.length(); ite++) {
                    try {
                        banner_ads_package = resultss.getString(ite).split("_")[0];
                        if (!(checkPackageExist(banner_ads_package))) {
                            list.add(resultss.getString(ite));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (JSONException e) {

        }
        return list;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * add_scroll is hidden first and shown again only when a network is reported connected. rrad
     * is shown later by onPostExecute.
     */
    private void getAppIcons() {
        add_scroll = findViewById(R.id.add_scroll1);
        add_scroll.setVisibility(View.GONE);
        gridViewapps = findViewById(R.id.gridView);

        rrad = findViewById(R.id.rrad);
        if (isNetworkAvailable()) {
            add_scroll.setVisibility(View.VISIBLE);
            try {
                new ExitActivity.GetImagebennerIcon().execute(getResources().getString(R.string.app_icon_packagename_exitscreen));
            } catch (Exception e) {
            }
        } else {
            add_scroll.setVisibility(View.GONE);
            rrad.setVisibility(View.GONE);
            Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog is shown before it is made non-cancelable and given its layout. A
     * BadTokenException, which the window manager throws when the context's window can no longer
     * host a dialog, is ignored, so the configured dialog is still returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Shows a long toast, then opens SplashActivity.qureka_link in a Custom Tab whose toolbar uses
     * colorAccent. setPackage limits the tab to a single browser package.
     */
    public static void startQureka(Context context) {
        Toast.makeText(context, "Starting... Please Wait", Toast.LENGTH_LONG).show();

        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorAccent));

        final CustomTabsIntent definedIntent = builder.build();
        definedIntent.intent.setPackage("com.android.chrome");
        definedIntent.launchUrl(context, Uri.parse(SplashActivity.qureka_link));
    }

    private void init() {
        tap_exit = findViewById(R.id.tap_exit);
    }

    /**
     * getheightandwidth runs before the setSize call here and before the setSize call in onCreate.
     */
    private void resize() {
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(tap_exit, 523, 200);
    }


}
