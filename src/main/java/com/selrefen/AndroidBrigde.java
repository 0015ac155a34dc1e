/*
 * Gathers static methods that take only plain values and an Activity, so callers need no Android
 * objects of their own. Mail, SMS and dial requests become intents started on the given Activity.
 * If no app can handle one, a short toast appears instead of a crash. Google sign-in calls go to
 * the shared GooglePlusManager, where GoogleInit must run before the other Google methods.
 * Notification calls go to LocalNotification's static methods, which reuse the id given here to
 * schedule, replace and cancel.
 */
package com.selrefen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class AndroidBrigde {
	public static final String TAG = "Android Brigde";

//Sending native sms and email
	public static void SendMail(Activity act, boolean isUseIntentChooser,
								String to, String title, String body) {

		// The rfc822 type limits handlers to mail clients, and EXTRA_EMAIL takes an array, so the
		// single recipient is wrapped in a one-element array.
		final Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.setType("message/rfc822");
		mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		mailIntent.putExtra(Intent.EXTRA_TEXT, body);

		// make the activity panel appear
		try {
			// Whether or not the chooser is used, a missing handler throws
			// ActivityNotFoundException, which is caught below and shown to the user as a toast.
			if (isUseIntentChooser) {
				act.startActivity(Intent.createChooser(mailIntent,
						"Choose Email Client : "));
			} else {
				act.startActivity(mailIntent);
			}

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(act, "Error : " + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public static void SendSms(Activity act, boolean isUseIntentChooser, String to,
								String content) {
		// The number travels in the smsto: URI, so to "12345" gives smsto:12345, while the text
		// goes in the sms_body extra.
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
		smsIntent.putExtra("sms_body", content);
		try {
			if (isUseIntentChooser) {
				act.startActivity(Intent.createChooser(smsIntent, "Choose SMS Client : "));
			}
			else{
				act.startActivity(smsIntent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(act, "Error : " + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public static void MakeCall(Activity act, String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still presses
		// call, so no call permission is needed.
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:" + phoneNumber));
		try {
			act.startActivity(callIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(act, "Error : " + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

//Debug
	public static void SetDebugLog(boolean enable) {
		Utilitites.SetDebug(enable);
	}

	// Google plus

	public static void GoogleInit() {
		Utilitites.Log(TAG, "On Google Plus Init");
		GooglePlusManager.getInstance().Initialize();

	}

	public static void GoogleLogin() {
		Utilitites.Log(TAG, "On Google Plus Login");
		GooglePlusManager.getInstance().Connect();
	}

	public static void GoogleLogout() {
		Utilitites.Log(TAG, "On Google Plus Logout");
		GooglePlusManager.getInstance().Disconnect();
	}

	public static void GoogleGetProfile() {
		Utilitites.Log(TAG, "On Google Plus Get profile");
		GooglePlusManager.getInstance().GetUserProfile();
	}

	/**
	 * Reads the state as it is right now; because GoogleLogin connects asynchronously, this can
	 * still be false just after it, until OnConnectGoogle reports success.
	 */
	public static boolean IsGoogleLoggedIn() {
		Utilitites.Log(TAG, "On Google Plus Get Is Logged In");
		return GooglePlusManager.getInstance().IsConnected();
	}

	//Android IAP
	
	public static void StoreInitialize() {
		Utilitites.Log(TAG, "Called Store initialize");
	}
	
	public static void StoreRequest(String[] productIds) {
		Utilitites.Log(TAG, "Called Store request");
		for (String s : productIds) {
			Utilitites.Log(TAG, "Product : " + s);
		}
	}
	
	public static void StorePurchase(String productId) {
		Utilitites.Log(TAG, "Called Store purchase " + productId);
	}
	
	public static void ConsumeProduct(String consumeProductId) {
		Utilitites.Log(TAG, "Called Store consume " + consumeProductId);
	}
	
	public static void SetIAPDebug(boolean isDebugEnable) {
		Utilitites.Log(TAG, "Called Store debug " + isDebugEnable);
	}
	
	public static void SetStorePublicKey(String base64Key) {
		Utilitites.Log(TAG, "Called Store set base 64 key : " + base64Key);
	}
	
	public static void SetDeveloperPayload(String devPayload) {
		Utilitites.Log(TAG, "Called Store set payload : " + devPayload);
	}

	//Local Push Notification

	public static void PushNotification(String message, int delayInSecond, int id)
	{
		// The id keys both the scheduled alarm and the posted notification, so calling again with
		// the same id replaces the earlier one, and CancelPushNotification(id) removes either.
		LocalNotification.ShowLocalNotification(message, delayInSecond, id);
	}

	public static void CancelPushNotification(int id)
	{
		LocalNotification.CancelLocalNotification(id);
	}

	public static void CancelAllPushNotification()
	{
		LocalNotification.CancelAllLocalNotification();
	}

	//Google Cloud Message
	public static void GcmInitialize(String senderId) {
		GoogleCloundMessageManager.getInstance().Initialize(senderId);
	}

	public static void GcmSetKeyvalueForTitleRetrieveFromServer(String keyValue) {
		GoogleCloundMessageManager.getInstance().SetKeyvalueForTitle(keyValue);
	}

	public static void GcmSetKeyvalueForMessageRetrieveFromServer(String keyValue) {
		GoogleCloundMessageManager.getInstance().SetKeyvalueForMsg(keyValue);
	}
}
