/*
 * Robolectric tests of the intents AndroidBrigde starts for mail, SMS and calls, and of its
 * debug-log switch, run against the activity that UnityHostExample.launch starts. Started
 * activities are taken from the shadow's queue in order, so each check reads the intents in the
 * order the calls made them.
 */
package com.selrefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidBrigdeTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        // A fresh activity for each test, so the started-activity queue and toast count of one
        // test don't reach the next.
        mActivity = UnityHostExample.launch();
    }

    private Intent started() {
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void sendMailUsesTheChooserOnlyWhenAsked() {
        AndroidBrigde.SendMail(mActivity, true, "a@example.com", "Subject", "Body");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        AndroidBrigde.SendMail(mActivity, false, "a@example.com", "Subject", "Body");
        // The intent wrapped in the chooser and the one started directly must be the same mail
        // intent; the boolean only decides whether it is wrapped.
        for (Intent mail : new Intent[] { chooser.getParcelableExtra(Intent.EXTRA_INTENT), started() }) {
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("message/rfc822", mail.getType());
            assertArrayEquals(new String[] { "a@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void sendSmsAndMakeCallAddressTheNumber() {
        AndroidBrigde.SendSms(mActivity, false, "5551234", "Hi");
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5551234", sms.getDataString());
        assertEquals("Hi", sms.getStringExtra("sms_body"));
        AndroidBrigde.MakeCall(mActivity, "5551234");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
    }

    @Test
    public void withNoAppToTakeThemMailAndSmsShowAnErrorToast() {
        // With activity checks on, Robolectric makes startActivity throw for an intent that no
        // activity resolves, and that failure is what each error toast reports.
        shadowOf(mActivity.getApplication()).checkActivities(true);
        AndroidBrigde.SendMail(mActivity, false, "a@example.com", "Subject", "Body");
        AndroidBrigde.SendSms(mActivity, false, "5551234", "Hi");
        assertEquals(2, ShadowToast.shownToastCount());
        // Only the 8-character prefix is checked, since this test doesn't fix the text that
        // follows it.
        assertEquals("Error : ", ShadowToast.getTextOfLatestToast().substring(0, 8));
    }

    @Test
    public void setDebugLogTurnsThePlugInsLogOnAndOff() {
        AndroidBrigde.SetDebugLog(true);
        AndroidBrigde.StorePurchase("chips");
        AndroidBrigde.SetDebugLog(false);
        AndroidBrigde.StorePurchase("gems");
        // The first purchase is logged and the second is not, so exactly one entry under the
        // bridge's tag shows the switch working both ways.
        assertEquals(1, ShadowLog.getLogsForTag(AndroidBrigde.TAG).size());
        assertEquals("Called Store purchase chips", ShadowLog.getLogsForTag(AndroidBrigde.TAG).get(0).msg);
    }
}
