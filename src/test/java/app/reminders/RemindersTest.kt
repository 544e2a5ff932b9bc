/*
 * Drives reminders the way JS does, calling the TaskNotifications module's functions through
 * app.reactHost.call, then checks Robolectric's shadow AlarmManager and NotificationManager. Each
 * alarm is found by the last path segment of its saved intent's data, which
 * ReminderScheduler.alarmIntent sets to the reminder id. fire() sends that PendingIntent and then
 * idles the main looper, so the receiver has run before the test asserts anything. The getters
 * read the application and its shadows again on every use, so each check sees the current state.
 */
package app.reminders

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.alvitor.app.MainApplication
import ru.alvitor.tasknotify.TaskAlarmReceiver

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
  private val app get() = RuntimeEnvironment.getApplication() as MainApplication
  private val nm get() = app.getSystemService(NotificationManager::class.java)
  private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

  private fun js(function: String, arg: Any? = null) = app.reactHost.call("TaskNotifications", function, arg)

  /**
   * JSONObject.put with a null value removes the key, so a null kind or pinned is left out of the
   * JSON and parse falls back to Reminder's defaults. triggerAt is one hour (3_600_000 ms) ahead,
   * so rescheduleAll sets an alarm for it.
   */
  private fun reminder(id: String, taskId: String = "t1", kind: String? = null, pinned: Boolean? = null, title: String = "Call") =
    JSONObject().put("id", id).put("triggerAt", System.currentTimeMillis() + 3_600_000).put("title", title)
      .put("body", "Mom").put("taskId", taskId).put("due", "2026-12-17").put("kind", kind).put("pinned", pinned)

  private fun schedule(vararg reminders: JSONObject) = js("schedule", JSONArray(reminders.toList()).toString())

  private val alarmsById get() = alarms.associateBy { shadowOf(it.operation).savedIntent.data!!.lastPathSegment }

  private fun alarmIds() = alarmsById.keys.sorted()

  private fun fire(id: String) {
    // getValue throws when no alarm is set for the id, so firing a past or unscheduled reminder
    // fails the test.
    alarmsById.getValue(id).operation!!.send()
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun shown(id: String): Notification? = shadowOf(nm).getNotification(ReminderNotifier.notificationId(id))

  @Test
  fun scheduleReplacesTheAlarmsWithTheNewList() {
    // "old" has triggerAt 1, a time long past, so rescheduleAll sets no alarm for it and only a, b
    // and c are expected.
    schedule(reminder("a"), reminder("b", pinned = true), reminder("c", kind = "event"), reminder("old").put("triggerAt", 1))
    assertEquals(listOf("a", "b", "c"), alarmIds())
    // Scheduling again cancels the alarms of the stored list first, matched by the same data URI,
    // so the alarm for b goes away.
    schedule(reminder("a"), reminder("c", kind = "event"))
    assertEquals(listOf("a", "c"), alarmIds())
  }

  @Test
  fun dueAlarmPostsTheReminderAndCancelsTheEarlierOneOfItsTaskAndKind() {
    // a and b share task t1 and the default kind, while c is an event, so firing b should remove a
    // but keep c.
    schedule(reminder("a"), reminder("b", pinned = true), reminder("c", kind = "event"))
    fire("a")
    fire("c")
    assertEquals("task_reminders", shown("a")!!.channelId)
    fire("b")
    val b = shown("b")!!
    // The "rid" extra holds the reminder id of each posted notification.
    assertEquals(listOf("b", "c"), nm.activeNotifications.map { it.notification.extras.getString("rid") }.sorted())
    assertEquals("task_pinned", b.channelId)
    assertTrue(b.flags and Notification.FLAG_ONGOING_EVENT != 0)
    assertEquals("t1", b.extras.getString("taskId"))
    assertEquals(R.layout.reminder_notification, b.contentView.layoutId)
  }

  @Test
  fun alarmWithoutAStoredReminderPostsNothing() {
    schedule(reminder("a"))
    // One alarm names an id that is not stored and the other carries no data at all; the test
    // expects neither to post anything.
    app.sendBroadcast(Intent(app, TaskAlarmReceiver::class.java).setData(Uri.parse("task-alarm://reminder/zzz")))
    app.sendBroadcast(Intent(app, TaskAlarmReceiver::class.java))
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(0, nm.activeNotifications.size)
  }

  @Test
  fun bootSetsTheStoredAlarmsAgain() {
    schedule(reminder("a"), reminder("b"))
    // Cancelling every alarm stands for a reboot; the boot broadcast should set them again from
    // the stored list.
    alarms.forEach { app.getSystemService(AlarmManager::class.java).cancel(it.operation!!) }
    app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf("a", "b"), alarmIds())
  }

  @Test
  fun presentedListsShownReminders() {
    schedule(reminder("a", kind = "event"))
    fire("a")
    assertEquals(listOf(mapOf("id" to "a", "taskId" to "t1", "due" to "2026-12-17", "pinned" to false, "kind" to "event")), js("presented"))
  }

  @Test
  fun presentPostsSilentAndPinnedOnce() {
    // The reminder is not pinned, yet present is expected to post it pinned and ongoing.
    schedule(reminder("a"))
    js("present", "a")
    val first = shown("a")!!
    assertEquals("task_pinned", first.channelId)
    assertTrue(first.flags and Notification.FLAG_ONGOING_EVENT != 0)
    js("present", "a")
    // assertSame shows that the second present left the posted notification in place instead of
    // posting it again.
    assertSame(first, shown("a"))
  }

  @Test
  fun presentRepostsChangedContentAndYieldsToAnotherPinnedOne() {
    schedule(reminder("a"), reminder("b", pinned = true))
    js("present", "a")
    val first = shown("a")
    // Only the title changes, which present should post again.
    schedule(reminder("a", title = "Call Dad"), reminder("b", pinned = true))
    js("present", "a")
    assertNotSame(first, shown("a"))
    assertEquals("Call Dad", shown("a")!!.extras.getString(Notification.EXTRA_TITLE))
    // While a is shown, presenting b is expected to post nothing.
    js("present", "b")
    assertEquals(null, shown("b"))
  }

  @Test
  fun dismissRemovesTheNotification() {
    schedule(reminder("a"))
    fire("a")
    js("dismiss", "a")
    assertEquals(0, nm.activeNotifications.size)
  }

  @Test
  fun cancelOtherNotificationsKeepsItsOwnIdAndOtherTasks() {
    // The arguments are id, triggerAt, title, body, taskId and due.
    val r = Reminder("a", 0, "Call", "Mom", "t1", "2026-12-17")
    ReminderNotifier.showNotification(app, r, pinned = false, silent = false)
    ReminderNotifier.showNotification(app, r.copy(id = "o", taskId = "t2"), pinned = false, silent = false)
    ReminderNotifier.cancelOtherNotifications(app, r)
    assertEquals(2, nm.activeNotifications.size)
    // Once the id differs from a, the t1 notification for a counts as "other" and is cancelled,
    // while o on task t2 stays.
    ReminderNotifier.cancelOtherNotifications(app, r.copy(id = "z"))
    assertEquals(listOf("o"), nm.activeNotifications.map { it.notification.extras.getString("rid") })
  }
}
