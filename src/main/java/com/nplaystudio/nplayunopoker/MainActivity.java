/*
 * Runs as the Unity player activity and joins two plug-in singletons to it. After Unity's own
 * onCreate it passes itself to GoogleCloundMessageManager.Setup. Every activity result goes first
 * to Unity and then to GooglePlusManager.HandleResult, with the result's data intent dropped.
 */
package com.nplaystudio.nplayunopoker;

import android.content.Intent;
import android.os.Bundle;

import com.selrefen.GoogleCloundMessageManager;
import com.selrefen.GooglePlusManager;
import com.unity3d.player.UnityPlayerActivity;

/** The game's activity: Unity's, with the plug-in's managers joined to it. */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleCloundMessageManager.getInstance().Setup(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GooglePlusManager.getInstance().HandleResult(requestCode, resultCode);
    }
}
