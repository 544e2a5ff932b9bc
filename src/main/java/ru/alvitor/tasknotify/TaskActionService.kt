/*
 * Runs the headless JavaScript task TaskNotificationAction. The payload is built from the extras
 * that TaskActionReceiver sends, and kind defaults to "task". A null intent or missing extras
 * returns null, so no task runs.
 */
package ru.alvitor.tasknotify

import android.content.Intent
import com.facebook.react.HeadlessJsTaskService
import com.facebook.react.bridge.Arguments
import com.facebook.react.jstasks.HeadlessJsTaskConfig

class TaskActionService : HeadlessJsTaskService() {
    override fun getTaskConfig(intent: Intent?): HeadlessJsTaskConfig? {
        intent?.extras?.let { extras ->
            val payload = Arguments.createMap().apply {
                putString("action", extras.getString("action"))
                putString("taskId", extras.getString("taskId"))
                putString("due", extras.getString("due"))
                // Обрабатываем kind с fallback на task
                putString("kind", extras.getString("kind") ?: "task")
            }
            // The timeout is 30 seconds in milliseconds, and true lets the task also run while the
            // app is in the foreground.
            return HeadlessJsTaskConfig(
                "TaskNotificationAction",
                payload,
                30_000L,
                true
            )
        }
        return null
    }
}
