package ru.alvitor.tasknotify

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.reminders.R
import app.reminders.Reminder
import app.reminders.ReminderNotifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import ru.alvitor.app.MainActivity
import ru.alvitor.app.MainApplication

@RunWith(RobolectricTestRunner::class)
class ActionsTest {
  private val app get() = RuntimeEnvironment.getApplication() as MainApplication
  private val nm get() = app.getSystemService(NotificationManager::class.java)
  /**
   * The slash in "a/b" and the space and colon in the event's taskId and due check that the tap
   * URLs encode them, as in a%2Fb and e%201.
   */
  private val task = Reminder("r1", 0, "Call", "Mom", "a/b", "2026-12-17")
  private val event = task.copy(id = "r2", taskId = "e 1", due = "2026-12-17 10:00", kind = "event")

  private fun shown(r: Reminder): Notification? = shadowOf(nm).getNotification(ReminderNotifier.notificationId(r.id))

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** Sends the broadcast that the posted view's button holds. */
  private fun press(r: Reminder, action: String) {
    PendingIntent.getBroadcast(
      app, 0,
      Intent(app, TaskActionReceiver::class.java).setAction(action).setData(Uri.parse("task-action://${r.id}/$action")),
      PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
    )!!.send()
    idle()
  }

  /** Runs TaskActionService with the intent the receiver started, and gives what the host ran. */
  private fun runStartedService(): Pair<String, Map<String, Any?>> {
    // Flags are 0 and startId is 1.
    Robolectric.buildService(TaskActionService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    // last() throws when the service started no headless task.
    return app.reactHost.headlessTasks.last().let { it.taskKey to it.data }
  }

  private fun ongoing(r: Reminder) = shown(r)!!.flags and Notification.FLAG_ONGOING_EVENT != 0

  @Test
  fun doneAndPostponeCancelAndRunTheJsTask() {
    for (action in listOf("done", "postpone")) {
      ReminderNotifier.showNotification(app, task, pinned = false, silent = false)
      press(task, action)
      assertNull(shown(task))
      // kind "task" is the default of a Reminder built without one.
      val expected = mapOf("action" to action, "taskId" to "a/b", "due" to "2026-12-17", "kind" to "task")
      assertEquals("TaskNotificationAction" to expected, runStartedService())
      // The wake lock comes from HeadlessJsTaskService.acquireWakeLockNow.
      assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
    }
  }

  @Test
  fun pinAndUnpinRepostSilentlyAndRunTheJsTask() {
    ReminderNotifier.showNotification(app, task, pinned = false, silent = false)
    press(task, "pin")
    assertTrue(ongoing(task) && shown(task)!!.extras.getBoolean("pinned"))
    assertEquals("pin", runStartedService().second["action"])
    press(task, "unpin")
    // After unpin the notification is no longer ongoing but still stays on the task_pinned
    // channel.
    assertTrue(!ongoing(task) && shown(task)!!.channelId == "task_pinned")
    assertEquals("unpin", runStartedService().second["action"])
  }

  @Test
  fun swipedPinnedNotificationIsPostedAgainWithoutJsTask() {
    ReminderNotifier.showNotification(app, task, pinned = true, silent = false)
    val deleteIntent = shown(task)!!.deleteIntent
    // Cancelling and then sending the delete intent imitates a user swipe.
    nm.cancel(ReminderNotifier.notificationId(task.id))
    deleteIntent.send()
    idle()
    assertTrue(ongoing(task))
    // A swipe should post the pinned notification again without starting TaskActionService.
    assertNull(shadowOf(app).nextStartedService)
  }

  @Test
  fun actionWithoutIdIsIgnored() {
    ReminderNotifier.showNotification(app, task, pinned = false, silent = false)
    // With no data there is no reminder id, so the receiver is expected to do nothing.
    app.sendBroadcast(Intent(app, TaskActionReceiver::class.java).setAction("done"))
    idle()
    assertTrue(shown(task) != null && shadowOf(app).nextStartedService == null)
  }

  @Test
  fun tapOpensTheAppAtTheReminder() {
    ReminderNotifier.showNotification(app, task, pinned = false, silent = false)
    ReminderNotifier.showNotification(app, event, pinned = false, silent = false)
    // apply() inflates the RemoteViews into a real view tree so that the visibility of the buttons
    // can be read.
    val eventView = shown(event)!!.contentView.apply(app, FrameLayout(app))
    assertEquals(View.GONE, eventView.findViewById<View>(R.id.done).visibility)
    assertEquals(View.GONE, eventView.findViewById<View>(R.id.postpone).visibility)

    shown(task)!!.contentIntent.send()
    // The tap's activity intent starts MainActivity first; the second tap arrives through
    // newIntent and goes to urls.
    val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    assertEquals("calendar://task/a%2Fb", app.reactHost.initialUrl)
    shown(event)!!.contentIntent.send()
    activity.newIntent(shadowOf(app).nextStartedActivity)
    assertEquals(listOf("calendar://event/e%201?on=2026-12-17%2010%3A00"), app.reactHost.urls)
  }
}
