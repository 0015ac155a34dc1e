package com.selrefen.gcm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GcmListenerService;
import com.selrefen.LocalNotification;

/** Shows each push message's title and text, under the field names the game stored. */
public class GcmMessageListenerService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String title = data.getString(pref.getString("title", "title"));
        String message = data.getString(pref.getString("message", "message"));
        // Its own id, so it doesn't replace the last.
        LocalNotification.Notify(this, (int) System.currentTimeMillis(), title, message);
    }
}
