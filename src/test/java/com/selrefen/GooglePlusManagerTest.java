/*
 * Robolectric tests of Google sign-in through AndroidBrigde, where GoogleApiClient signs in with
 * the first Google account on the device. They compare the exact messages sent to Unity's
 * AndroidNativeMessenger object, read back from the log under the Unity tag, and check
 * IsGoogleLoggedIn.
 */
package com.selrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusManagerTest {
    private static final String TO = "_NativeUtilities.NativeMessenger.AndroidNativeMessenger ";
    private static final String CONNECTED = TO + "OnConnectGoogle {\"success\":true,\"message\":\"Connect Success\"}";

    @Before
    public void setUp() {
        UnityHostExample.launch();
        // GoogleInit runs before every test, so its OnGoogleInit message always comes first; the
        // later tests skip it with subList starting at 1.
        AndroidBrigde.GoogleInit();
    }

    @Test
    public void signsInWithTheDevicesAccountGivesItsProfileAndSignsOut() {
        UnityHostExample.addAccount("p@example.com", "Player", "photo", "42", "1");
        AndroidBrigde.GoogleLogin();
        // A second login while connected must answer "Already Connected" instead of connecting
        // again.
        AndroidBrigde.GoogleLogin();
        AndroidBrigde.GoogleGetProfile();
        assertTrue(AndroidBrigde.IsGoogleLoggedIn());
        AndroidBrigde.GoogleLogout();
        // Logout sends nothing to Unity; the expected list has no entry for it.
        assertFalse(AndroidBrigde.IsGoogleLoggedIn());
        assertEquals(Arrays.asList(
                TO + "OnGoogleInit {\"success\":true,\"message\":\"Init successful\"}",
                CONNECTED,
                TO + "OnConnectGoogle {\"success\":true,\"message\":\"Already Connected\"}",
                TO + "OnGoogleUserInfo {\"isSuccess\":true,\"displayName\":\"Player\",\"photoUrl\":\"photo\","
                        + "\"profileId\":\"42\",\"email\":\"p@example.com\",\"gender\":1}"),
                UnityHostExample.unityMessages());
    }

    @Test
    public void withNoAccountTheAddAccountScreenResolvesTheSignInUnlessCancelled() {
        AndroidBrigde.GoogleLogin();
        ShadowActivity.IntentForResult started =
                shadowOf(UnityPlayer.currentActivity).peekNextStartedActivityForResult();
        // With no account, the connect fails as SIGN_IN_REQUIRED with the add-account screen as
        // its resolution, started for result under request code 1001.
        assertEquals(1001, started.requestCode);
        assertEquals(Settings.ACTION_ADD_ACCOUNT, started.intent.getAction());
        UnityHostExample.returnResult(0);
        // The earlier peek left the add-account start queued; once it is taken, the queue is empty
        // only if the cancelled result started nothing new.
        shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        assertNull(shadowOf(UnityPlayer.currentActivity).getNextStartedActivity());
        // Fails again and starts the add-account screen anew; the account is added before the
        // result comes back, as if the user had made it there.
        AndroidBrigde.GoogleLogin();
        UnityHostExample.addAccount("p@example.com", "Player", "", "42", "0");
        // Result code -1 is RESULT_OK, after which the manager must connect again and now find the
        // new account.
        UnityHostExample.returnResult(-1);
        assertTrue(AndroidBrigde.IsGoogleLoggedIn());
        // Index 1 being the connect message means the resolvable failure and the cancel sent Unity
        // nothing.
        assertEquals(Arrays.asList(CONNECTED), UnityHostExample.unityMessages().subList(1, 2));
    }

    @Test
    public void signedOutProfileAndUnresolvableFailureReachUnityAsFailures() {
        AndroidBrigde.GoogleGetProfile();
        // Called directly with a result that has no resolution, so the failure must reach Unity
        // under its error name.
        GooglePlusManager.getInstance().onConnectionFailed(
                new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
        assertEquals(Arrays.asList(
                TO + "OnGoogleUserInfo {\"isSuccess\":false,\"displayName\":\"\",\"photoUrl\":\"\","
                        + "\"profileId\":\"\",\"email\":\"\",\"gender\":-1}",
                TO + "OnConnectGoogle {\"success\":false,\"message\":\"Connect failed : SERVICE_MISSING\"}"),
                UnityHostExample.unityMessages().subList(1, 3));
    }
}
