package reminders

import android.app.AlarmManager
import android.content.Context
import app.reminders.Reminder
import app.reminders.ReminderNotifier
import app.reminders.ReminderScheduler

/**
 * Sets the stored reminders' alarms and posts the reminder whose alarm fired.
 */
object ReminderAlarms {
  /** The one post that alerts; an id that is no longer stored posts nothing. */
  fun handleAlarm(ctx: Context, id: String) {
    val r = ReminderScheduler.stored(ctx).firstOrNull { it.id == id } ?: return
    ReminderNotifier.cancelOtherNotifications(ctx, r)
    ReminderNotifier.showNotification(ctx, r, pinned = r.pinned, silent = false)
  }

  /** Reminders already past get no alarm. The list is the stored one unless the caller has just parsed it. */
  fun rescheduleAll(ctx: Context, reminders: List<Reminder> = ReminderScheduler.stored(ctx)) {
    val alarms = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val now = System.currentTimeMillis()
    for (r in reminders) {
      if (r.triggerAt > now) {
        alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, r.triggerAt, ReminderScheduler.alarmIntent(ctx, r.id))
      }
    }
  }
}
