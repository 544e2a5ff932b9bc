package ru.alvitor.tasknotify

import J5.a_2
import android.content.Intent
import com.facebook.react.HeadlessJsTaskService
import com.facebook.react.bridge.Arguments

class TaskActionService : HeadlessJsTaskService() {
    /**
     * Without extras this returns null and no JS task runs. Otherwise action, taskId, due and kind
     * go to the TaskNotificationAction task.
     */
    override fun getTaskConfig(intent: Intent?): a_2? {
        intent?.extras?.let { extras ->
            val payload = Arguments.createMap().apply {
                putString("action", extras.getString("action"))
                putString("taskId", extras.getString("taskId"))
                putString("due", extras.getString("due"))
                // Обрабатываем kind с fallback на task
                putString("kind", extras.getString("kind") ?: "task")
            }
            return a_2(
                "TaskNotificationAction",
                payload,
                30_000L,
                true
            )
        }
        return null
    }
}
