/*
 * Reschedules all reminders through ReminderAlarms on every broadcast it receives, ignoring the
 * intent's action and extras.
 */
package ru.alvitor.tasknotify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import reminders.ReminderAlarms

class TaskBootReceiver : BroadcastReceiver() {
  override fun onReceive(ctx: Context, intent: Intent) {
    ReminderAlarms.rescheduleAll(ctx)
  }
}
