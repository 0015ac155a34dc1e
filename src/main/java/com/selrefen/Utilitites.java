package com.selrefen;

import android.content.Context;

/** Debug logging and lookups of the app's resources by name. */
public class Utilitites {
	private static boolean mIsDebug = false;

	public static void SetDebug(boolean enable) {
		mIsDebug = enable;
	}

	// Only logs while debug is on. A null message is logged as "null".
	public static void Log(String tag, String message) {
		if (mIsDebug) {
			android.util.Log.d(tag, String.valueOf(message));
		}
	}

	public static int getDrawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static String getStringValue(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string",
				context.getPackageName()));
	}
}
