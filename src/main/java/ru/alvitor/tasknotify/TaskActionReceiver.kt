/*
 * Handles notification action broadcasts. It rebuilds a Reminder from string extras and shows,
 * re-shows or cancels the notification through ReminderNotifier, depending on the action. For pin,
 * unpin, done and postpone, it then starts TaskActionService so the action reaches JavaScript.
 */
package ru.alvitor.tasknotify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.facebook.react.HeadlessJsTaskService
import app.reminders.Reminder
import app.reminders.ReminderNotifier

class TaskActionReceiver : BroadcastReceiver() {

    override fun onReceive(ctx: Context, intent: Intent) {
        // A broadcast without an id is dropped entirely.
        val id = intent.getStringExtra("id") ?: return
        val title = intent.getStringExtra("title") ?: ""
        val body = intent.getStringExtra("body") ?: ""
        val taskId = intent.getStringExtra("taskId") ?: ""
        val due = intent.getStringExtra("due") ?: ""
        val kind = intent.getStringExtra("kind") ?: "task"

        // triggerAt is fixed at 0 because no trigger time is read from the intent.
        val reminder = Reminder(
            id = id,
            triggerAt = 0L,
            title = title,
            body = body,
            taskId = taskId,
            due = due,
            kind = kind
        )

        // A null or unknown action falls through to the empty else branch; inside the named
        // branches action cannot be null because it matched a literal.
        when (intent.action) {
            "pin" -> {
                ReminderNotifier.showNotification(ctx, reminder, pinned = true, silent = true)
                startTaskService(ctx, intent.action!!, reminder)
            }
            "unpin" -> {
                ReminderNotifier.showNotification(ctx, reminder, pinned = false, silent = true)
                startTaskService(ctx, intent.action!!, reminder)
            }
            "repin" -> {
                // repin only redraws the pinned notification, so no background task is started.
                ReminderNotifier.showNotification(ctx, reminder, pinned = true, silent = true)
            }
            "done", "postpone" -> {
                // The notification is removed by reminder id before the task service is started.
                ReminderNotifier.cancelNotification(ctx, reminder.id)
                startTaskService(ctx, intent.action!!, reminder)
            }
            else -> {}
        }
    }

    private fun startTaskService(ctx: Context, action: String, reminder: Reminder) {
        // Only action, taskId, due and kind are forwarded; id, title and body are not passed on.
        val intent = Intent(ctx, TaskActionService::class.java)
            .putExtra("action", action)
            .putExtra("taskId", reminder.taskId)
            .putExtra("due", reminder.due)
            .putExtra("kind", reminder.kind)
        
        // If startService throws, for example when background service starts are refused, the
        // failure is only logged and no wake lock is taken.
        try {
            ctx.startService(intent)
            HeadlessJsTaskService.acquireWakeLockNow(ctx)
        } catch (e: Exception) {
            Log.w("TaskActions", "Не удалось запустить фоновую задачу", e)
        }
    }
}
