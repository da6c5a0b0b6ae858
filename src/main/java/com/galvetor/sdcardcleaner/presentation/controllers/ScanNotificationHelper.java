/*
 * Builds and posts the scan notifications on the "channel_scan" channel.
 * createSearchingNotification clears id 1001 and builds a determinate progress notification that
 * opens MainActivity. It keeps that builder in a field so updateProgress can repost id 1001 with a
 * new value. updateProgress therefore requires createSearchingNotification to have run first.
 * showFinishedNotification posts a separate id 1002 that opens ResultsActivity.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.presentation.activities.MainActivity;
import com.galvetor.sdcardcleaner.presentation.activities.ResultsActivity;

public class ScanNotificationHelper {

    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    public ScanNotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void updateProgress(int value) {
        // Progress is out of 100, so a value of 40 draws the bar 40 percent full.
        builder.setProgress(100, value, false);
        // Reposting under the same id replaces the shown notification instead of adding another
        // one.
        notificationManager.notify(1001, builder.build());
    }

    public Notification createSearchingNotification() {
        // Any progress notification left from an earlier scan is removed before a new one is
        // built.
        notificationManager.cancel(1001);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Both methods use request code 0, but they target different activities, so their
        // PendingIntents stay distinct; FLAG_UPDATE_CURRENT refreshes the extras of a matching
        // one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(context, "channel_scan")
                .setContentTitle(context.getString(R.string.notif_searching_title))
                .setContentText(context.getString(R.string.notif_searching_body))
                .setSmallIcon(R.drawable.ic_trash_can_notification)
                .setProgress(100, 0, false)
                .setContentIntent(pendingIntent);
        // The notification is returned rather than posted, so the caller decides how to show it.
        return builder.build();
    }

    public void showFinishedNotification() {
        Intent intent = new Intent(context, ResultsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This local builder shadows the field, so the stored progress builder stays untouched.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_scan")
                .setContentTitle(context.getString(R.string.notif_search_finished_title))
                .setContentText(context.getString(R.string.notif_search_finished_body))
                .setSmallIcon(R.drawable.ic_trash_can_notification)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // The auto-cancel set above removes this notification once the user taps it.
        notificationManager.notify(1002, builder.build());
    }

    public void cancelNotification(int id) {
        notificationManager.cancel(id);
    }

    public void cancelAllNotifications() {
        notificationManager.cancelAll();
    }

}
