/*
 * Takes the text after the last slash of the intent data URI, decodes it and hands it to
 * ReminderAlarms.handleAlarm as the reminder id. Without data, nothing happens.
 */
package ru.alvitor.tasknotify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import reminders.ReminderAlarms

class TaskAlarmReceiver : BroadcastReceiver() {
  override fun onReceive(ctx: Context, intent: Intent) {
    val idStr = intent.data?.schemeSpecificPart?.substringAfterLast('/')?.let { Uri.decode(it) } ?: return
    ReminderAlarms.handleAlarm(ctx, idStr)
  }
}
