package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for Unity's UnityPlayerActivity, which the game brings. */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
