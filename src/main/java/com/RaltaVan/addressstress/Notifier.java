/*
 * Broadcast receiver that turns a reminder broadcast into a notification. onReceive reads the
 * session, title, text and launch type, either from a Gson "json" extra holding a NotifierObject
 * or from separate extras. It then picks PlayScreen, PressureValve or HomeScreen as the tap target
 * and posts the notification while holding a short wake lock.
 */
package com.RaltaVan.addressstress;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

/**
 * Receives reminder broadcasts and posts a notification that opens the
 * matching screen.
 */
public class Notifier extends BroadcastReceiver {


    /**
     * Chooses the activity that a tap on the notification opens; a null type falls back to
     * HomeScreen.
     */
    public enum launchType {
        launchTypePlay,
        launchTypePressure
    }

    @Override
    public void onReceive( Context context, Intent intent ) {

        Log.w("on receive notifier", "here");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "address:bbbb");
        // The timeout is in milliseconds, so the lock ends on its own after 10 ms if the release
        // below is never reached.
        wl.acquire(10);

        Bundle extras = intent.getExtras();

        Constants.session session;
        String title, text;
        launchType type;

        // A "json" extra takes priority; the separate session, title, text and type extras are
        // read only when it is absent.
        String s = extras.getString("json");
        if (s != null) {
            Gson gson = new Gson();
            NotifierObject nO = gson.fromJson(s, NotifierObject.class);
            session = nO.session;
            title = nO.title;
            text = nO.text;
            type = nO.type;
        } else {
            session = (Constants.session) extras.getSerializable("session");
            title = extras.getString("title");
            text = extras.getString("text");
            type = (launchType) extras.getSerializable("type");
        }



        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context, "reminder_channel")
                .setSmallIcon(R.drawable.iconnotif)
                .setContentTitle(title)
                .setContentText(text);

        Intent launchIntent = new Intent(context, HomeScreen.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // With a parent stack added, back navigation from the opened screen goes through its
        // manifest parents; the HomeScreen fallback gets no parent stack.
        if (type == launchType.launchTypePlay) {
            launchIntent = new Intent(context, PlayScreen.class);
            stackBuilder.addParentStack(PlayScreen.class);
        } else if (type == launchType.launchTypePressure) {
            launchIntent = new Intent(context, PressureValve.class);
            stackBuilder.addParentStack(PressureValve.class);
        }

        launchIntent.putExtra("session", session);
        stackBuilder.addNextIntent(launchIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target activity and
        // replaces its extras with the newest session.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        nBuilder.setContentIntent(resultPendingIntent);
        nBuilder.setAutoCancel(true);
        // Lights blink blue, 500 ms on and 500 ms off; the vibration pattern waits 0, vibrates
        // 100, pauses 200 and vibrates 300 ms.
        nBuilder.setLights(Color.BLUE, 500, 500);
        long[] pattern = {0, 100, 200, 300};
        nBuilder.setVibrate(pattern);
        nBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.xylo), AudioManager.STREAM_NOTIFICATION);

        // The notification is posted under the fixed id 1, so a new reminder replaces one still
        // showing instead of stacking.
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //@ needed to support Android 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel that already exists does nothing, so repeating this on each
            // broadcast registers it only the first time.
            NotificationChannel channel = new NotificationChannel("reminder_channel", "Reminder Alarms", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);

        }

        // mId allows you to update the notification later on.
        notificationManager.notify(1, nBuilder.build());
        wl.release();

    }

}
