/*
 * Checks the reminder that leaving the main screen triggers. The test signs in to
 * PandaMainActivity, leaves it with two back presses, and reports the process as cached. It then
 * expects notification id 1 on the app channel, opening Main. It also expects an RTC_WAKEUP alarm
 * about 48 hours out, whose PendingIntent sends COME_BACK to PandaPushReceiver. It then cancels
 * all notifications, reports the process as foreground, fires that alarm, and checks that id 1
 * stays unposted.
 */
package com.pa.happycatch.push;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.pa.happycatch.Host;
import com.pa.happycatch.receiver.PandaPushReceiver;
import com.pa.happycatch.ui.activity.PandaMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "come back" reminder (J36): leaving the main screen sends the broadcast that
 * PandaPushReceiver (registered in the manifest) handles. Robolectric keeps the app's process at
 * foreground importance, so the test sets the importance the platform would report.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * The action the scheduled alarm's intent must carry.
     */
    private static final String COME_BACK = "com.panda.catchtoy.COME_NI_NOTIFICATION";
    /**
     * 48 × 60 × 60 × 1000 = 172,800,000 ms.
     */
    private static final long HOURS_48 = 48L * 60 * 60 * 1000;

    @Test
    public void leavingPostsTheReminderAndSetsTheAlarmButNotWhileInTheForeground() throws Exception {
        Host host = new Host();
        host.launch();
        host.next(10000);
        host.click("login");
        host.next(10000);
        PandaMainActivity main = (PandaMainActivity) host.next(10000);

        // the user leaves with two back presses; the platform then reports the process in the background
        main.onBackPressed();
        main.onBackPressed();
        // Set after the back presses, so any importance check the app makes after leaving sees a
        // background process.
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // Taken just after leaving; the alarm's trigger time is compared against left + HOURS_48.
        long left = System.currentTimeMillis();
        Notification[] posted = new Notification[1];
        // Polls up to 3000 ms for notification id 1, keeping what it found in the array slot.
        Host.waitFor(() -> (posted[0] = shadowOf(notifications()).getNotification(1)) != null, 3000);
        Notification reminder = posted[0];
        assertEquals("PANDA2_APPCHANNEL", reminder.getChannelId());
        assertEquals(PandaMainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // One minute of slack covers the gap between scheduling and this read. For example, left =
        // 1,000,000 expects a trigger within 60000 ms of 173,800,000.
        assertTrue(Math.abs(alarm.triggerAtTime - (left + HOURS_48)) < 60000);
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(COME_BACK, fires.getAction());
        assertEquals(PandaPushReceiver.class.getName(), fires.getComponent().getClassName());

        // the alarm goes off while the user is in the app again: nothing is posted
        notifications().cancelAll();
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // Firing the PendingIntent delivers the broadcast; Host.idle lets the receiver run before
        // the check.
        alarm.operation.send();
        Host.idle();
        assertNull(shadowOf(notifications()).getNotification(1));
    }

    /**
     * Replaces the shadow's process list with one entry for this package and pid. Any
     * running-process query then reports only the given importance.
     */
    private static void importance(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                Host.app().getPackageName(), Process.myPid(), new String[]{Host.app().getPackageName()});
        process.importance = importance;
        ActivityManager manager = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(process));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static AlarmManager alarms() {
        return (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
    }
}
