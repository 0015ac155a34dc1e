/*
 * Drives the plug-in as Unity would and gives the tests helpers for Android's and the user's part.
 * Each line of the run file is either a helper word (wait, result, account or push) or the name of
 * a public static AndroidBrigde method with |-separated arguments. After each line, settle runs
 * posted work and started services, and report prints only what changed since the last line.
 * Messages to Unity are read back as log entries under the Unity tag.
 */
package com.selrefen;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;
import com.nplaystudio.nplayunopoker.MainActivity;
import com.selrefen.gcm.GcmMessageListenerService;
import com.selrefen.gcm.RegistrationIntentService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays Unity's part: launches the game's activity, makes the calls in the file that -Dcalls
 * names (else unity-calls.txt) as the game's scripts do, and prints what came of each. The tests
 * use its helpers for what Android and the user do.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Counts already printed: mLogs is the index of the first log entry not yet printed, and
     * mToasts is the toast count at the last print.
     */
    private int mLogs, mToasts;
    /**
     * The last printed alarm and notification text; the starting values equal an empty alarm list
     * and an empty list's toString, so nothing prints until something is set or shown.
     */
    private String mAlarms = "", mNotifications = "[]";

    @Test
    public void run() throws Exception {
        // An empty -Dcalls value selects the unity-calls.txt resource on the test classpath.
        String file = System.getProperty("calls", "");
        BufferedReader in = new BufferedReader(file.isEmpty()
                ? new InputStreamReader(getClass().getResourceAsStream("/unity-calls.txt"))
                : new FileReader(file));
        launch();
        // Logs from the launch are skipped, so the first report starts with the first call's
        // output.
        mLogs = ShadowLog.getLogs().size();
        for (String line; (line = in.readLine()) != null; ) {
            // Everything from # to the end of the line is dropped, so "wait 60 # one minute"
            // becomes "wait 60".
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split(" ", 2);
            // Limit -1 keeps empty arguments: "false|555||" gives four, the last two empty.
            String[] args = words.length > 1 ? words[1].split("\\|", -1) : new String[0];
            if (words[0].equals("wait")) {
                waitSeconds(Integer.parseInt(args[0]));
            } else if (words[0].equals("result")) {
                returnResult(Integer.parseInt(args[0]));
            } else if (words[0].equals("account")) {
                addAccount(args);
            } else if (words[0].equals("push")) {
                // Push fields are split on commas, not |, into key=value pairs, as in "push
                // title=Bonus,message=Hi"; a value can't contain a comma.
                push(words[1].split(","));
            } else {
                call(words[0], args);
            }
            // Settling after every line lets services and posted work started by the call finish
            // before report reads the results.
            settle();
            report();
        }
    }

    /**
     * Takes the first public method with that name, so overloads aren't told apart. Activity
     * parameters get UnityPlayer.currentActivity without using up an argument. A missing argument
     * becomes empty text: an int parameter then throws NumberFormatException, a boolean becomes
     * false and a String[] becomes one empty element.
     */
    private static void call(String name, String[] args) throws Exception {
        for (Method method : AndroidBrigde.class.getMethods()) {
            if (method.getName().equals(name)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0, next = 0; i < types.length; i++) {
                    String text = types[i] == Activity.class || next >= args.length ? "" : args[next++];
                    values[i] = types[i] == Activity.class ? UnityPlayer.currentActivity
                            : types[i] == boolean.class ? Boolean.parseBoolean(text)
                            : types[i] == int.class ? Integer.parseInt(text)
                            : types[i] == String[].class ? text.split(",") : text;
                }
                // The null target works because the bridge methods called this way are static; an
                // exception inside arrives wrapped in InvocationTargetException and ends the run.
                Object result = method.invoke(null, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("  returned " + result);
                }
                return;
            }
        }
        // An unknown name stops the whole run.
        throw new IllegalArgumentException("AndroidBrigde has no " + name);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static MainActivity launch() {
        // setup drives the activity through create, start and resume, so MainActivity's onCreate
        // work is done on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs queued work and started services. */
    static void settle() throws Exception {
        // Posted main-looper work runs first, since it may start services.
        ShadowLooper.idleMainLooper();
        // Services run in the order they were queued; a service started by one of them joins the
        // queue and is run by a later turn of this loop.
        for (Intent service; (service = shadowOf(app()).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName())
                    .asSubclass(Service.class);
            // An IntentService gets its intent through handleIntent, run here on the test thread;
            // any other service gets onStartCommand.
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), service)
                        .create().handleIntent().destroy();
            } else {
                Robolectric.buildService(type, service).create().startCommand(0, 1).destroy();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    static void waitSeconds(int seconds) {
        // Advances the fake clock, running looper work that falls due within the span. Alarms
        // don't fire by themselves in Robolectric, so queued alarms that are due are fired after
        // it; the loop stops at the first alarm in the queue that is not yet due.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm; (alarm = alarms.peekNextScheduledAlarm()) != null
                && alarm.getTriggerAtMs() <= ShadowSystem.currentTimeMillis(); ) {
            alarms.fireAlarm(alarm);
        }
        // Idled again so that work posted by the fired alarms is done before the caller looks.
        ShadowLooper.idleMainLooper();
    }

    static void returnResult(int resultCode) {
        // Answers the next activity started for result, which the peek leaves queued;
        // receiveResult pairs it with its request code and calls onActivityResult with no data
        // intent, where 0 is RESULT_CANCELED and -1 is RESULT_OK.
        Intent started = shadowOf(UnityPlayer.currentActivity).peekNextStartedActivityForResult().intent;
        shadowOf(UnityPlayer.currentActivity).receiveResult(started, resultCode, null);
    }

    /** Email, name, photo URL, id, gender. */
    static void addAccount(String... fields) {
        // The first field is the account name, and the next four go into the account's user data
        // under Person keys, so fewer than five fields throws ArrayIndexOutOfBoundsException.
        Bundle profile = new Bundle();
        String[] keys = { Person.KEY_DISPLAY_NAME, Person.KEY_PHOTO_URL, Person.KEY_ID, Person.KEY_GENDER };
        for (int i = 0; i < keys.length; i++) {
            profile.putString(keys[i], fields[i + 1]);
        }
        // Added with the account type that GoogleApiClient looks up, so its next connect finds
        // this account if no other comes first.
        AccountManager.get(app()).addAccountExplicitly(
                new Account(fields[0], GoogleApiClient.ACCOUNT_TYPE), null, profile);
    }

    static void push(String... fields) {
        // The sender is whatever SENDER_ID holds at this moment, null until something sets it.
        Intent message = new Intent(app(), GcmMessageListenerService.class)
                .putExtra("from", RegistrationIntentService.SENDER_ID);
        for (String field : fields) {
            // Only the first = splits, so "body=a=b" gives the value "a=b"; a field with no =
            // throws.
            String[] pair = field.split("=", 2);
            message.putExtra(pair[0], pair[1]);
        }
        // Only queued here; settle runs the service.
        app().startService(message);
    }

    /** "OBJECT METHOD MESSAGE" each. */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Reads every Unity-tagged entry logged so far in the test, not only the new ones.
        ShadowLog.getLogsForTag("Unity").forEach(log -> messages.add(log.msg));
        return messages;
    }

    /** "id ID: TITLE / TEXT" each. */
    static List<String> notificationsShown() {
        List<String> shown = new ArrayList<>();
        for (StatusBarNotification notification
                : app().getSystemService(NotificationManager.class).getActiveNotifications()) {
            Bundle extras = notification.getNotification().extras;
            shown.add("id " + notification.getId() + ": " + extras.get(Notification.EXTRA_TITLE)
                    + " / " + extras.get(Notification.EXTRA_TEXT));
        }
        return shown;
    }

    private void report() {
        for (List<ShadowLog.LogItem> logs = ShadowLog.getLogs(); mLogs < logs.size(); mLogs++) {
            ShadowLog.LogItem log = logs.get(mLogs);
            System.out.println((log.tag.equals("Unity") ? "  to Unity: " : "  log " + log.tag + ": ")
                    + log.msg);
        }
        // Taking intents off the queue prints each started activity once, and a test that reads
        // the queue afterwards no longer sees them.
        for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
            System.out.println("  activity " + describe(started));
        }
        // Only the newest toast is printed, so two toasts in one step show as one line.
        if (ShadowToast.shownToastCount() > mToasts) {
            mToasts = ShadowToast.shownToastCount();
            System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
        }
        String alarms = "";
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Whole seconds left, rounded down by long division: 59999 ms prints as "in 59 s".
            alarms += " in " + (alarm.getTriggerAtMs() - ShadowSystem.currentTimeMillis()) / 1000 + " s";
        }
        if (!alarms.equals(mAlarms)) {
            System.out.println("  alarms set:" + (mAlarms = alarms));
        }
        String notifications = notificationsShown().toString();
        if (!notifications.equals(mNotifications)) {
            System.out.println("  notifications shown " + (mNotifications = notifications));
        }
    }

    private static String describe(Intent intent) {
        String text = intent.getAction() + " type=" + intent.getType() + " data=" + intent.getData();
        // getExtras gives null when no extras are set, and the empty Bundle lets the loop run
        // without a check.
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // A nested intent, such as a chooser's EXTRA_INTENT, is described in brackets, and an
            // array is printed element by element.
            text += " " + key + "=" + (value instanceof Intent ? "[" + describe((Intent) value) + "]"
                    : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
        }
        return text;
    }
}
