/*
 * Robolectric tests of the push path. Registration goes through GcmInitialize and must send Unity
 * one token message. Incoming pushes are fed in as started GcmMessageListenerService intents and
 * read back as shown notifications.
 */
package com.selrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {
    @Before
    public void setUp() {
        UnityHostExample.launch();
    }

    @Test
    public void registrationSendsATokenForAValidSenderOnly() throws Exception {
        AndroidBrigde.GcmInitialize("1234");
        UnityHostExample.settle();
        // InstanceID here throws for an empty sender, so this second call must add no message.
        AndroidBrigde.GcmInitialize("");
        UnityHostExample.settle();
        List<String> messages = UnityHostExample.unityMessages();
        assertEquals(1, messages.size());
        // A message reads "OBJECT METHOD MESSAGE"; a limit of 3 keeps any spaces inside the JSON
        // in one piece.
        String[] sent = messages.get(0).split(" ", 3);
        assertEquals("OnGcmGetToken", sent[1]);
        assertFalse(new JSONObject(sent[2]).getString("token").isEmpty());
    }

    @Test
    public void aPushShowsTheFieldsTheGameNamedElseTitleAndMessage() throws Exception {
        UnityHostExample.push("title=Bonus", "message=Come back");
        assertShown("Bonus / Come back");
        AndroidBrigde.CancelAllPushNotification();
        AndroidBrigde.GcmSetKeyvalueForTitleRetrieveFromServer("headline");
        AndroidBrigde.GcmSetKeyvalueForMessageRetrieveFromServer("body");
        // Once the keys are renamed, the plain title and message fields must be ignored.
        UnityHostExample.push("headline=Cup", "body=Starts soon", "title=no", "message=no");
        assertShown("Cup / Starts soon");
    }

    private static void assertShown(String titleAndText) throws Exception {
        UnityHostExample.settle();
        List<String> shown = UnityHostExample.notificationsShown();
        assertEquals(1, shown.size());
        assertEquals(titleAndText, shown.get(0).split(": ", 2)[1]);
    }
}
