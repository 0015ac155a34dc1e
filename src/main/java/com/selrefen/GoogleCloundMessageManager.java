/*
 * Gives the push-registration code one shared instance that holds an app Context. Setup must run
 * before Initialize or either setter, because all three use that Context. Initialize starts the
 * registration service. OnGetTokenSuccess returns the token to the Unity side as JSON. The two
 * setters store, in default shared preferences, the key names under which incoming server payloads
 * carry a title and a message.
 */
package com.selrefen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selrefen.gcm.RegistrationIntentService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCloundMessageManager {

    public static final String TAG = "Google Cloud Message Manager";
    /**
     * The method name called on the Unity receiver object when a token arrives.
     */
    private static final String CALLBACK_GCM_TOKEN = "OnGcmGetToken";
    /**
     * Null until Setup is called.
     */
    Context mContext;
    private static GoogleCloundMessageManager mInstance = null;

    public static GoogleCloundMessageManager getInstance() {
        if (mInstance == null) {
            mInstance = new GoogleCloundMessageManager();
        }
        return mInstance;
    }

    public GoogleCloundMessageManager() {

    }

    public void Setup(Context ctx) {
        this.mContext = ctx;

    }

    public void Initialize(String senderID) {
        // The sender id is passed through a static field of the service, so it has to be set
        // before startService. The service reads it when it runs.
        RegistrationIntentService.SENDER_ID = senderID;
        Intent gcmIntent = new Intent(mContext, RegistrationIntentService.class);
        mContext.startService(gcmIntent);
    }

    public void OnGetTokenSuccess(String token) {
        JSONObject result = new JSONObject();
        try {
            // Produces a payload such as {"token":"abc"}, which is sent as a string to the Unity
            // receiver.
            result.put("token", token);

            UnityPlayer.UnitySendMessage(
                    "_NativeUtilities.NativeMessenger.AndroidNativeMessenger",
                    CALLBACK_GCM_TOKEN, result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //GCM_Key
    public void SetKeyvalueForTitle(String keyValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // apply() writes asynchronously. A value read back immediately from the same preferences
        // object still sees it in memory.
        pref.edit().putString("title", keyValue).apply();
    }
    //GCM_Key
    public void SetKeyvalueForMsg(String keyValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        pref.edit().putString("message", keyValue).apply();
    }
}
