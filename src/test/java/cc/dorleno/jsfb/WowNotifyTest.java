/*
 * Checks Wow's local notifications: addNotify schedules an alarm, the fired alarm posts a
 * notification that opens Wow, and the remove and cancel calls take alarms back down. The
 * arguments to addNotify are title, text, delay in seconds, id, and repeat in minutes, with 0
 * meaning no repeat. Notification ids are 100 plus the given id, so "8" is posted as 108.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class WowNotifyTest extends AppTestBase {

    @Test
    public void alarmPostsNotificationThatOpensWowAndRemoveCancelsOnlyItsOwn() {
        Wow wow = launchToWow();
        AlarmManager alarms = wow.getSystemService(AlarmManager.class);
        NotificationManager notifications = wow.getSystemService(NotificationManager.class);
        long now = System.currentTimeMillis();

        // 60 gives a trigger at least 60000 ms from now, with no repeat.
        Wow.addNotify("体力已满", "快回来领取", 60, "7", 0);
        // 30 gives an interval of 30 × 60000 = 1800000 ms.
        Wow.addNotify("每日签到", "今天还没签到", 3600, "8", 30);
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The shadow's alarm order isn't relied on; the earlier trigger picks out the one-off
        // alarm.
        ScheduledAlarm once = scheduled.get(0).getTriggerAtMs() < scheduled.get(1).getTriggerAtMs() ? scheduled.get(0) : scheduled.get(1);
        ScheduledAlarm daily = once == scheduled.get(0) ? scheduled.get(1) : scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, once.getType());
        // The upper bound of one hour keeps this alarm apart from the second, which is due later.
        assertTrue(once.getTriggerAtMs() >= now + 60000 && once.getTriggerAtMs() < now + 3600000);
        assertEquals(0, once.getIntervalMs());
        assertEquals(30 * 60000, daily.getIntervalMs());

        shadowOf(alarms).fireAlarm(daily);
        shadowOf(Looper.getMainLooper()).idle();
        // Id "8" is posted as notification 108.
        Notification posted = shadowOf(notifications).getNotification(108);
        assertEquals("每日签到", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("今天还没签到", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification must open Wow itself.
        assertEquals(Wow.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // Removing "8" clears notification 108 and its repeating alarm only.
        Wow.removeNotify("8");
        assertNull(shadowOf(notifications).getNotification(108));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // What remains has interval 0, so it is the one-off alarm for "7".
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().get(0).getIntervalMs());
    }

    @Test
    public void eachNotificationOpensTheGameAndACancelStopsEveryAlarmItLists() throws Exception {
        Wow wow = launchToWow();
        AlarmManager alarms = wow.getSystemService(AlarmManager.class);
        NotificationManager notifications = wow.getSystemService(NotificationManager.class);
        Wow.addNotify("体力已满", "快回来领取", 60, "7", 0);
        Wow.addNotify("每日签到", "今天还没签到", 3600, "8", 30);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            shadowOf(alarms).fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Both notifications, 107 and 108, must open the game without error.
        shadowOf(notifications).getNotification(107).contentIntent.send();
        shadowOf(notifications).getNotification(108).contentIntent.send();

        // An empty object lists no ids and must be accepted without error.
        WowAlarmManager.cancelNotify(wow, "{}");
        // Every id in "piids" is cancelled, so both alarms go and none remain.
        WowAlarmManager.cancelNotify(wow, "{\"piids\":[7,8]}");
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
