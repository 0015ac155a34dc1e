package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google's instance-id service. The token joins an id made at random once per app
 * install, kept in the app's preferences, with the sender it is asked for.
 */
public class InstanceID {
    private final SharedPreferences mPreferences;

    private InstanceID(Context context) {
        mPreferences = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String id = mPreferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            mPreferences.edit().putString("id", id).commit();
        }
        return id + ":" + authorizedEntity;
    }
}
