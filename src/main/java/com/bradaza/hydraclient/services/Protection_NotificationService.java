/*
 * Runs as a foreground service that keeps an ongoing notification showing VPN traffic and the
 * connected country. onCreate registers the service with UnifiedSDK as a traffic and state
 * listener, and onDestroy removes it. Each traffic update rebuilds the notification's custom views
 * and reposts them under one fixed id. A DISCONNECTING state stops the service, and onDestroy then
 * cancels the notification. The notification objects and the active flag are static, so they are
 * shared with code outside the service instance.
 */
package com.bradaza.hydraclient.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.TrafficListener;
import com.anchorfree.vpnsdk.callbacks.VpnStateListener;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.bradaza.hydraclient.R;
import com.bradaza.hydraclient.StartApplication;
import com.bradaza.hydraclient.activity.ActivityConnectVpn;
import com.bradaza.hydraclient.utils.Protection_Converter;

public class Protection_NotificationService extends Service implements TrafficListener, VpnStateListener {
    /**
     * One id serves startForeground, notify and cancel, so each update replaces the same
     * notification.
     */
    public static final int NOTIFICATION_ID=110;
    /**
     * True from onCreate until onDestroy; it is static, so it can be read without a service
     * instance.
     */
    public static boolean isActive;
    public static Notification notification;
    public static RemoteViews remoteViews;
    public static NotificationManager notificationManager;
    /**
     * Empty until onStartCommand sets it; used in the "Connected to" line.
     */
    String country="";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isActive=true;
        UnifiedSDK.addTrafficListener(this);
        UnifiedSDK.addVpnStateListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification();
         // This runs after showNotification, so country first appears on the next traffic update.
         // A restart with a null intent falls back to StartApplication.country.
         country =intent != null ? intent.getStringExtra("country") : StartApplication.country;
        // START_STICKY asks the system to recreate the service if it is killed; it then starts
        // again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        ActivityConnectVpn.offProtectionOnExit();
        UnifiedSDK.removeTrafficListener(this);
        UnifiedSDK.removeVpnStateListener(this);
        // The manager can be null if the service is destroyed before showNotification has run.
        if(notificationManager!=null)
            notificationManager.cancel(NOTIFICATION_ID);
        notificationManager=null;
    }

    private void showNotification() {
        Log.d("flow", "showNotification");

        // Stored in the static field so onTrafficUpdate and onDestroy can reuse it.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        //setting the notification channel if the phone is on android o or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, a notification needs a channel, and its id must match the one given
            // to the builder below; the null sound keeps the channel silent.
            NotificationChannel channel = new NotificationChannel("vpn_channel_id", "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        remoteViews = new RemoteViews(getPackageName(), R.layout.row_notification_layout);
        Intent notificationIntent = null;
        try {
            notificationIntent = new Intent(this, Class.forName("com.lanbedex.electrodrumpad.activities.SplashActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "vpn_channel_id").setSmallIcon(R.drawable.logo)
                .setSound(null)
                .setVibrate(null)
                .setContentIntent(pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setCustomContentView(remoteViews)
                .setPriority(5)
                .setOngoing(isActive)
                .setTicker("VPN");
        notification = notificationBuilder.build();
        // The notification is tied to the service's foreground lifetime under NOTIFICATION_ID.
        startForeground(NOTIFICATION_ID, notification);
    }
    @Override
    public void onTrafficUpdate(long download, long upload) {
        String download1 = Protection_Converter.humanReadableByteCountOld(download, false);
        String upload1 = Protection_Converter.humanReadableByteCountOld(upload, false);
        // After onDestroy clears the flag, late updates are dropped; notifying then would repost
        // the notification that was just cancelled.
        if (isActive) {
            // Fresh views each update, so the posted notification does not carry every earlier
            // update's actions.
            remoteViews = new RemoteViews(getPackageName(), R.layout.row_notification_layout);
            // Assigning contentView lets the existing Notification be posted again with new views,
            // without rebuilding it.
            notification.contentView = remoteViews;
            // The traffic_stats string resource is formatted with the download text first and the
            // upload text second.
            remoteViews.setTextViewText(R.id.noti_ul_dl, getResources().getString(R.string.traffic_stats, download1, upload1));
            remoteViews.setTextViewText(R.id.noti_current_country,"Connected to "+country);

            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void vpnError(VpnException e) {

    }

    @Override
    public void vpnStateChanged(VPNState vpnState) {
        Log.e("SERVICE_VPN_STATE", "vpnStateChanged: "+vpnState );
        // stopSelf leads to onDestroy, which removes the listeners and cancels the notification.
        if(vpnState==VPNState.DISCONNECTING)
            stopSelf();
    }
}
