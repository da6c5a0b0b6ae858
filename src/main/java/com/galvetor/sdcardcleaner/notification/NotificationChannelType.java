/*
 * Declares the app's notification channels as enum constants and registers them with the system in
 * one batch. Each constant carries a channel id, an importance level, a string resource for the
 * visible name and an optional sound resource, where -1 means no custom sound. createChannels
 * walks every constant and builds a NotificationChannel with vibration on and public lock-screen
 * visibility. It attaches a sound only when one is set, then hands the whole list to
 * NotificationManager in a single call.
 */
package com.galvetor.sdcardcleaner.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;

import com.galvetor.sdcardcleaner.R;

import java.util.ArrayList;
import java.util.List;

public enum NotificationChannelType {

    /**
     * Built with the three-argument constructor, so its sound id is -1 and createChannels sets no
     * custom sound for it.
     */
    SCAN("channel_scan", NotificationManager.IMPORTANCE_LOW, R.string.notification_scan);

    private String channelId;

    private int importance;

    private int nameResId;

    private int soundResId;

    NotificationChannelType(String channelId, int importance, int nameResId) {
        this(channelId, importance, nameResId, -1);
    }

    NotificationChannelType(String channelId, int importance, int nameResId, int soundResId) {
        this.channelId = channelId;
        this.importance = importance;
        this.nameResId = nameResId;
        this.soundResId = soundResId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getImportance() {
        return importance;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getSoundResId() {
        return soundResId;
    }

    public static void createChannels(Context context, String packageName) {
        List<NotificationChannel> channels = new ArrayList<>();
        for (NotificationChannelType type : NotificationChannelType.values()) {
            String channelName = context.getResources().getString(type.getNameResId());
            NotificationChannel channel = new NotificationChannel(type.getChannelId(), channelName, type.getImportance());
            channel.enableVibration(true);
            int soundResId = type.getSoundResId();
            if (soundResId != -1) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                channel.setSound(Uri.parse("android.resource://" + packageName + "/" + soundResId), audioAttributes);
            }
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channels.add(channel);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannels(channels);
    }

}
