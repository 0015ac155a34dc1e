/*
 * Wraps one GoogleApiClient that requests the Plus API with profile and email scopes and sends
 * results to Unity as JSON strings addressed to the AndroidNativeMessenger object. Initialize
 * builds the client and must run first, since the other methods dereference it. Connect starts an
 * asynchronous connection whose outcome arrives through onConnected or onConnectionFailed. A
 * failure that has a resolution opens a UI flow on the current activity, whose result returns
 * through HandleResult, which retries the connect. mIsResolvingError is shared between these steps
 * and keeps at most one resolution flow open.
 */
package com.selrefen;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlusManager implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = "Google Plus Manager";
    private static final String CALLBACK_INIT = "OnGoogleInit";
    private static final String CALLBACK_CONNECTED = "OnConnectGoogle";
    private static final String CALLBACK_GET_USER_INFO = "OnGoogleUserInfo";
    /**
     * Null until Initialize runs; Connect, Disconnect, IsConnected, GetUserProfile and the
     * callbacks all dereference it.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Set while a resolution flow started in onConnectionFailed is open; cleared by HandleResult
     * or when launching the flow fails.
     */
    boolean mIsResolvingError;
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    private static GooglePlusManager mInstance = null;

    /**
     * Lazily creates the shared instance on the first call; every later call returns that same
     * object.
     */
    public static GooglePlusManager getInstance() {
        if (mInstance == null) {
            mInstance = new GooglePlusManager();
        }
        return mInstance;


    }

    public void Initialize() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(UnityPlayer.currentActivity);

        mGoogleApiClient = builder.addApi(Plus.API)
                .addScope(new Scope("profile"))
                .addScope(new Scope("email"))
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        // Reports success to OnGoogleInit as soon as the client is built, before any connection
        // has been tried.
        JSONObject data = new JSONObject();
        try {
            data.put("success", true);
            data.put("message", "Init successful");
            UnityPlayer.UnitySendMessage("_NativeUtilities.NativeMessenger.AndroidNativeMessenger",
                    CALLBACK_INIT, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Connect() {
        // When already connected, no new connect starts and Already Connected is sent at once;
        // otherwise Unity hears back later from the connection callbacks.
        if (!mGoogleApiClient.isConnected()) {

            Log("Connecting");
            mGoogleApiClient.connect();
        } else {
            SendResult(true, "Already Connected");
        }

    }

    public void Disconnect() {
        // Both steps run only while connected; otherwise Disconnect does nothing and sends no
        // message to Unity.
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }

    public boolean IsConnected() {
        return mGoogleApiClient.isConnected();
    }

    public void GetUserProfile() {
        try {
            Log("On Get user profile");
            // Any exception here, including the NullPointerException when Initialize never ran,
            // lands in the catch and sends the same failure payload as a null person.
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi
                        .getCurrentPerson(mGoogleApiClient);
                Log("On Send user info");
                SendUserInfo(true, currentPerson.getDisplayName(), currentPerson
                        .getImage().getUrl(), currentPerson.getId(), Plus.AccountApi.getAccountName(mGoogleApiClient), currentPerson.getGender());
            } else {
                SendUserInfo(false, "", "", "", "", -1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            SendUserInfo(false, "", "", "", "", -1);
        }
    }

    /**
     * Uses the key isSuccess while SendResult uses success, so the two callbacks carry different
     * key names; a failed lookup sends isSuccess false, empty strings and gender -1 to
     * OnGoogleUserInfo.
     */
    private void SendUserInfo(Boolean isSuccess, String displayName,
                              String photoUrl, String profileID, String email, int gender) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("isSuccess", isSuccess);
            obj.put("displayName", displayName);
            obj.put("photoUrl", photoUrl);
            obj.put("profileId", profileID);
            obj.put("email", email);
            obj.put("gender", gender);


            Log("Send user info to Unity :" + obj.toString());

            UnityPlayer.UnitySendMessage(
                    "_NativeUtilities.NativeMessenger.AndroidNativeMessenger",
                    CALLBACK_GET_USER_INFO, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Goes to OnConnectGoogle; for example, SendResult(true, "Already Connected") delivers
     * {"success":true,"message":"Already Connected"}.
     */
    private void SendResult(boolean isSuccess, String message) {
        JSONObject json = new JSONObject();

        try {
            json.put("success", isSuccess);
            json.put("message", message);

            UnityPlayer.UnitySendMessage("_NativeUtilities.NativeMessenger.AndroidNativeMessenger",
                    CALLBACK_CONNECTED, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be fed from the activity's onActivityResult. Only REQUEST_RESOLVE_ERROR is handled. The
     * flag is cleared whatever the result code. Only after RESULT_OK is a connect retried, unless
     * one is already in progress.
     */
    public void HandleResult(int requestCode, int resultCode) {
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            if (resultCode != Activity.RESULT_OK) {
                mIsResolvingError = false;
                return;
            }

            mIsResolvingError = false;
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }

        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log("On Connect success");
        SendResult(true, "Connect Success");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once after a suspension without telling Unity; the next onConnected sends
        // Connect Success again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log("On Connect failed");
        // While a resolution flow is open, further failures are ignored so a second flow is not
        // stacked on top.
        if (!mIsResolvingError) {
            if (result.hasResolution()) {
                try {
                    Log("Try resolving error");
                    mIsResolvingError = true;
                    // The activity result must reach HandleResult with REQUEST_RESOLVE_ERROR, or
                    // the flag stays set and later failures are ignored.
                    result.startResolutionForResult(UnityPlayer.currentActivity,
                            REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    // If the flow cannot be launched, a connect is retried straight away and the
                    // error text still goes to Unity.
                    mIsResolvingError = false;
                    mGoogleApiClient.connect();
                    String errorMessage = GooglePlayServicesUtil
                            .getErrorString(result.getErrorCode());
                    SendConnectError(errorMessage);
                }
            } else {
                mIsResolvingError = false;
                String errorMessage = GooglePlayServicesUtil
                        .getErrorString(result.getErrorCode());
                SendConnectError(errorMessage);
            }
        }
    }


    /** The error reaches Unity through OnConnectGoogle with success set to false. */
    private void SendConnectError(String errorMessage) {
        String message = "Connect failed : " + errorMessage;
        Log("Send error" + errorMessage);
        SendResult(false, message);
    }

    private void Log(String message) {
        Utilitites.Log(TAG, message);
    }

}
