package reminders

import android.app.AlarmManager
import android.content.Context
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

  /** Reminders already past get no alarm. */
  fun rescheduleAll(ctx: Context) {
    val alarms = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val now = System.currentTimeMillis()
    for (r in ReminderScheduler.stored(ctx)) {
      if (r.triggerAt > now) {
        alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, r.triggerAt, ReminderScheduler.alarmIntent(ctx, r.id))
      }
    }
  }
}
