package app.reminders

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.json.JSONArray
import reminders.ReminderAlarms
import ru.alvitor.tasknotify.TaskAlarmReceiver

/**
 * Keeps the reminders that JS last scheduled (SharedPreferences) and the alarm intent of each one.
 */
object ReminderScheduler {
  private const val KEY = "reminders"

  private fun prefs(ctx: Context) = ctx.getSharedPreferences("task_notifications", Context.MODE_PRIVATE)

  /** json is the full current list; it replaces what was stored, and the alarms of the old list. */
  fun schedule(ctx: Context, json: String) {
    val reminders = parse(json) // bad JSON throws to JS here, before anything is replaced
    val alarms = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    stored(ctx).forEach { alarms.cancel(alarmIntent(ctx, it.id)) }
    prefs(ctx).edit().putString(KEY, json).apply()
    ReminderAlarms.rescheduleAll(ctx, reminders)
  }

  fun present(ctx: Context, id: String) {
    stored(ctx).firstOrNull { it.id == id }?.let { ReminderNotifier.showReminderIfNeeded(ctx, it) }
  }

  fun stored(ctx: Context) = parse(prefs(ctx).getString(KEY, null) ?: "[]")

  private fun parse(json: String): List<Reminder> {
    val list = JSONArray(json)
    return (0 until list.length()).map { i ->
      with(list.getJSONObject(i)) {
        val r = Reminder(
          id = getString("id"),
          triggerAt = getLong("triggerAt"),
          title = getString("title"),
          body = getString("body"),
          taskId = getString("taskId"),
          due = getString("due"),
        )
        // A missing pinned or kind keeps Reminder's default.
        r.copy(pinned = optBoolean("pinned", r.pinned), kind = optString("kind", r.kind))
      }
    }
  }

  /** TaskAlarmReceiver reads the id back from the last path segment; the URI keeps one intent per reminder. */
  fun alarmIntent(ctx: Context, id: String): PendingIntent = PendingIntent.getBroadcast(
    ctx,
    0,
    Intent(ctx, TaskAlarmReceiver::class.java).setData(Uri.parse("task-alarm://reminder/${Uri.encode(id)}")),
    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
  )
}
