/*
 * Robolectric tests of local notifications through AndroidBrigde. PushNotification sets one
 * RTC_WAKEUP alarm per id, delayed by a number of seconds, and the notification shows under that
 * id once UnityHostExample fires the alarm. The notifications carry the title "Unity Game" and
 * open MainActivity.
 */
package com.selrefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;

import com.nplaystudio.nplayunopoker.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private MainActivity mActivity;

    @Before
    public void setUp() {
        mActivity = UnityHostExample.launch();
    }

    @Test
    public void eachPushHasItsOwnAlarmAndShowsWhenItFires() {
        long now = ShadowSystem.currentTimeMillis();
        AndroidBrigde.PushNotification("A", 60, 1);
        AndroidBrigde.PushNotification("B", 120, 2);
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf(mActivity.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).getType());
        // Delays are in seconds: 60 gives now + 60000 ms and 120 gives now + 120000.
        assertEquals(now + 60000, alarms.get(0).getTriggerAtMs());
        assertEquals(now + 120000, alarms.get(1).getTriggerAtMs());

        UnityHostExample.waitSeconds(60);
        assertEquals(Arrays.asList("id 1: Unity Game / A"), UnityHostExample.notificationsShown());
        // After 120 s in all, the second alarm is due too, and the first notification is still
        // shown.
        UnityHostExample.waitSeconds(60);
        assertEquals(Arrays.asList("id 1: Unity Game / A", "id 2: Unity Game / B"),
                UnityHostExample.notificationsShown());
        assertEquals(MainActivity.class.getName(), shadowOf(mActivity.getSystemService(NotificationManager.class)
                .getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNullMessageShowsAndCancelRemovesOneThenAll() {
        AndroidBrigde.PushNotification("A", 1, 1);
        // A null message must still show, as the text "null".
        AndroidBrigde.PushNotification(null, 1, 2);
        UnityHostExample.waitSeconds(1);
        AndroidBrigde.PushNotification("A", 60, 1);
        // Must take down the shown id 1 notification; that its re-armed alarm is gone is checked
        // after CancelAllPushNotification and the wait.
        AndroidBrigde.CancelPushNotification(1);
        assertEquals(Arrays.asList("id 2: Unity Game / null"), UnityHostExample.notificationsShown());
        AndroidBrigde.CancelAllPushNotification();
        // A 60 s wait would fire the re-armed id 1 alarm if any cancel had left it.
        UnityHostExample.waitSeconds(60);
        assertEquals(Arrays.asList(), UnityHostExample.notificationsShown());
    }
}
