/*
 * Builds the notifications for a scan: a progress notification handed back to the caller, progress
 * updates posted from the same builder, and a final one that opens the results screen. The builder
 * and the progress maximum are shared state, so the ongoing notification must be created before
 * any update. All notifications use one ID, so each post replaces the previous one.
 */
package com.galvetor.sdcardcleaner.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.galvetor.sdcardcleaner.HomeActivity;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.ResultsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotificationsHelper {

    /**
     * The ongoing and finished notifications share this ID, so posting either replaces the other.
     */
    public static final int NOTIFICATION_ID = 97612;
    /**
     * Reused by updates, so the title, icon and intent set at creation carry over to every
     * progress post.
     */
    final NotificationCompat.Builder notificationBuilder;
    final NotificationManager manager;
    Context context;
    /**
     * Stays 100 until a search notification is created; with a maximum of 200, progress 50 shows a
     * quarter-full bar.
     */
    private int maxProgressValue = 100;

    public NotificationsHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context, "channel_scan");
    }

    public Notification createNotificationWithIntentForOngoingSearch(final int maxProgressValue) {
        // Removes any earlier notification under the shared ID, such as a previous finished one,
        // before the new search starts.
        manager.cancel(NOTIFICATION_ID);
        this.maxProgressValue = maxProgressValue;
        final Intent homeActivityIntent = new Intent(context, HomeActivity.class);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        homeActivityIntent.setFlags(flags);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, homeActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Built but not posted; the caller must show it. The bar is determinate and starts at 0.
        Notification notif = notificationBuilder
                .setContentTitle(context.getResources().getString(R.string.notif_searching_title))
                .setContentText(context.getResources().getString(R.string.notif_searching_body))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(contentIntent)
                .setProgress(maxProgressValue, 0, false)
                .build();

        return notif;
    }

    public void updateProgressOfOngoingNotification(final int progress) {
        // Called before the builder is configured, this would post a bar with no title or icon.
        notificationBuilder.setProgress(this.maxProgressValue, progress, false);
        this.manager.notify(NOTIFICATION_ID, this.notificationBuilder.build());
    }

    public void clearNotification() {
        this.manager.cancel(NOTIFICATION_ID);
    }

    public void createAndShowSearchFinishedNotificationWithIntent(final List<File> result) {

        final Intent resultIntent = new Intent(context, ResultsActivity.class);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        resultIntent.setFlags(flags);
        // The cast throws unless the list is an ArrayList. It travels as a Serializable extra
        // under RESULT_KEY.
        resultIntent.putExtra(ResultsActivity.RESULT_KEY, (ArrayList) result);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A fresh builder, so the progress bar from the shared one is not carried over;
        // auto-cancel dismisses it on tap.
        final Notification notif = new NotificationCompat.Builder(context, "channel_scan")
                .setContentTitle(context.getResources().getString(R.string.notif_search_finished_title))
                .setContentText(context.getResources().getString(R.string.notif_search_finished_body))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notif);
    }
}
