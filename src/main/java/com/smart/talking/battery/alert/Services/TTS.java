/*
 * Speaks the text of each start request. The framework runs onCreate before the first
 * onStartCommand, so sm is already set by then, and onBind returns null, which refuses binding.
 */
package com.smart.talking.battery.alert.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.smart.talking.battery.alert.Helper.SpeechManager;

/**
 * Started service that speaks the "myText" extra of each start command through one
 * SpeechManager kept for the service's life.
 */
public class TTS extends Service {
    SpeechManager sm;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sm = new SpeechManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sm.speakText(intent.getStringExtra("myText"));
        // If the service is killed, it is not recreated until a new start request arrives.
        return START_NOT_STICKY;
    }
}
