package app.reminders

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * Expo module exposing reminder scheduling and notification functions to JS.
 */
class TaskNotificationsModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("TaskNotifications")

    // Each function needs an attached React context; the !! makes the JS call throw when none
    // exists.
    Function("schedule") { json: String ->
      val ctx = appContext.reactContext!!
      ReminderScheduler.schedule(ctx, json)
    }

    // Lists reminders currently shown in the notification shade
    Function<Any>("presented") {
      val ctx = appContext.reactContext!!
      // Only notifications carrying an "rid" extra are listed, so unrelated ones are skipped.
      ReminderNotifier.getPresentedReminders(ctx)
    }

    // Show a specific reminder by id
    Function("present") { id: String ->
      val ctx = appContext.reactContext!!
      ReminderScheduler.present(ctx, id)
    }

    // Dismiss by id (cancel system notification)
    Function("dismiss") { id: String ->
      val ctx = appContext.reactContext!!
      ReminderNotifier.dismissNotification(ctx, id)
    }
  }
}
