/*
 * Runs audio recording as a foreground service. onCreate registers a notification channel, picks
 * the recorder and posts the ongoing notification; each start command then starts that recorder,
 * and onDestroy clears its recording flag and removes the notification.
 */
package com.selviro.ai.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selviro.aitrans.R;

import notification.NotificationBuilder;
import notification.NotificationBuilderWrapper;

import app.misc.AudioRecorder;

public class AudioRecordService extends Service {

    public AudioRecorder recorder;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String channelId = "AudioRecordChannel";
        String channelName = "Audio Record Service Channel";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

        // 注册通道
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        recorder = new AudioRecorder();
        // Uses the recorder of the active record in RecordRepository when one exists, so the
        // service records into that shared object; the fresh AudioRecorder is kept only when
        // nothing is active.
        if (record.RecordRepository.active != null) recorder = record.RecordRepository.active.recorder;

        NotificationBuilder mBuilder = new NotificationBuilder(this, channelId);
        String title = "Recording Audio", description = "Recording in progress...";
        // texts are cut to at most 5120 characters
        mBuilder.contentTitle = title.length() > 5120 ? title.subSequence(0, 5120) : title;
        mBuilder.contentText = description.length() > 5120 ? description.subSequence(0, 5120) : description;
        mBuilder.notification.icon = R.drawable.ai_ic_record;

        NotificationBuilderWrapper builderWrapper = new NotificationBuilderWrapper(mBuilder);
        builderWrapper.builder.getClass();
        Notification notification = builderWrapper.platformBuilder.build();
        // Puts the service in the foreground with notification id 1; stopForeground(true) in
        // onDestroy removes this notification again.
        startForeground(1, notification);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recorder.recording = false;
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        recorder.startRecording();
        // Each call starts recording again; START_NOT_STICKY tells the system not to recreate the
        // service after it is killed unless new start intents are pending.
        return START_NOT_STICKY;
    }


}
