/*
 * Runs on IntentService's worker thread. It asks InstanceID for a token for the static SENDER_ID
 * in the messaging scope and passes the token on. On an IOException it only logs, so no failure
 * reaches GoogleCloundMessageManager, and the log line appears only while Utilitites debug is on.
 */
package com.selrefen.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.selrefen.GoogleCloundMessageManager;
import com.selrefen.Utilitites;

import java.io.IOException;

/** Gets a push token for SENDER_ID and hands it to GoogleCloundMessageManager. */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegistrationIntentService";
    public static String SENDER_ID;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(SENDER_ID,
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            GoogleCloundMessageManager.getInstance().OnGetTokenSuccess(token);
        } catch (IOException e) {
            Utilitites.Log(TAG, "Failed to get token : " + e.getMessage());
        }
    }
}
