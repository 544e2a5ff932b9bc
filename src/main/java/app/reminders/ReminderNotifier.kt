package app.reminders

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import ru.alvitor.tasknotify.TaskActionReceiver

/**
 * Builds/posts reminder system notifications:
 *   - cancel stale notifications with the same taskId/kind
 *   - set channels + icons
 *   - create correct tap target (task/event/birthday) depending on kind
 */
object ReminderNotifier {
  private fun notificationManager(ctx: Context) =
    ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

  /**
   * Called before every post. On Android O and later it registers an alerting high-importance
   * channel and a low-importance one for pinned or silent posts; earlier versions have no
   * channels, so it returns early.
   */
  private fun createChannels(ctx: Context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    val nm = notificationManager(ctx)
    nm.createNotificationChannel(
      NotificationChannel("task_reminders", "Напоминания", NotificationManager.IMPORTANCE_HIGH)
    )
    nm.createNotificationChannel(
      NotificationChannel("task_pinned", "Закреплённые", NotificationManager.IMPORTANCE_LOW)
    )
  }

  /**
   * Equal reminder ids always give the same id, which is used both as the notification id and as
   * the open-intent request code.
   */
  fun notificationId(id: String) = id.hashCode()

  private fun createOpenPendingIntent(ctx: Context, r: Reminder): PendingIntent {
    val enc = Uri.encode(r.taskId)
    val url = when (r.kind) {
      "event" -> "calendar://event/$enc?on=${Uri.encode(r.due)}"
      "birthday" -> "calendar://birthday/$enc?contact=1"
      else -> "calendar://task/$enc"
    }
    // setPackage limits resolution to this app's activities. NEW_TASK allows the start from
    // outside an activity, and CLEAR_TOP reuses an existing instance of the target.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
      .setPackage(ctx.packageName)
      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // The per-reminder request code keeps one open intent per reminder, and UPDATE_CURRENT
    // refreshes the intent if it already exists.
    return PendingIntent.getActivity(
      ctx,
      notificationId(r.id),
      intent,
      PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
  }

  /**
   * Builds one custom layout: the pin icon mirrors the pinned state, and the done and postpone
   * buttons are hidden for any kind except "task".
   */
  private fun buildRemoteViews(ctx: Context, r: Reminder, pinned: Boolean): RemoteViews {
    val v = RemoteViews(ctx.packageName, R.layout.reminder_notification)
    v.setTextViewText(R.id.title, r.title)
    v.setTextViewText(R.id.body, r.body)
    v.setImageViewResource(R.id.pin, if (pinned) R.drawable.ic_pinned else R.drawable.ic_unpinned)
    if (r.kind != "task") {
      v.setViewVisibility(R.id.done, View.GONE)
      v.setViewVisibility(R.id.postpone, View.GONE)
    }

    v.setOnClickPendingIntent(
      R.id.done,
      PendingIntent.getBroadcast(
        ctx,
        0,
        Intent(ctx, TaskActionReceiver::class.java)
          .setAction("done")
          .setData(Uri.parse("task-action://${Uri.encode(r.id)}/done"))
          .putExtra("id", r.id)
          .putExtra("title", r.title)
          .putExtra("body", r.body)
          .putExtra("taskId", r.taskId)
          .putExtra("due", r.due)
          .putExtra("pinned", pinned)
          .putExtra("kind", r.kind),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
      )
    )

    v.setOnClickPendingIntent(
      R.id.postpone,
      PendingIntent.getBroadcast(
        ctx,
        0,
        Intent(ctx, TaskActionReceiver::class.java)
          .setAction("postpone")
          .setData(Uri.parse("task-action://${Uri.encode(r.id)}/postpone"))
          .putExtra("id", r.id)
          .putExtra("title", r.title)
          .putExtra("body", r.body)
          .putExtra("taskId", r.taskId)
          .putExtra("due", r.due)
          .putExtra("pinned", pinned)
          .putExtra("kind", r.kind),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
      )
    )

    // The pin button toggles: when pinned it sends "unpin", otherwise "pin", and the "pinned"
    // extra carries the current state.
    v.setOnClickPendingIntent(
      R.id.pin,
      PendingIntent.getBroadcast(
        ctx,
        0,
        Intent(ctx, TaskActionReceiver::class.java)
          .setAction(if (pinned) "unpin" else "pin")
          .setData(Uri.parse("task-action://${Uri.encode(r.id)}/${if (pinned) "unpin" else "pin"}"))
          .putExtra("id", r.id)
          .putExtra("title", r.title)
          .putExtra("body", r.body)
          .putExtra("taskId", r.taskId)
          .putExtra("due", r.due)
          .putExtra("pinned", pinned)
          .putExtra("kind", r.kind),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
      )
    )
    return v
  }

  /**
   * Removes sibling notifications for the same task and kind. For example, with except = rid "r2",
   * task "t1", kind "task", it cancels "r1"/"t1"/"task" but keeps "r2" and "t3"/"t1"/"event". A
   * missing kind extra counts as "task", matching the Reminder default.
   */
  fun cancelOtherNotifications(ctx: Context, except: Reminder) {
    val nm = notificationManager(ctx)
    for (sbn in nm.activeNotifications) {
      val ex = sbn.notification.extras
      val sameTask = ex.getString("taskId") == except.taskId
      val sameKind = (ex.getString("kind") ?: "task") == except.kind
      val sameId = ex.getString("rid") == except.id
      if (sameTask && sameKind && !sameId) nm.cancel(sbn.id)
    }
  }

  fun showNotification(ctx: Context, r: Reminder, pinned: Boolean, silent: Boolean) {
    createChannels(ctx)
    // These extras are what the lookup functions read back later; "rid" is the key that marks a
    // notification as a reminder.
    val extras = Bundle().apply {
      putString("rid", r.id)
      putString("taskId", r.taskId)
      putString("due", r.due)
      putBoolean("pinned", pinned)
      putString("kind", r.kind)
    }

    // Only a post that is neither silent nor pinned alerts. For example, silent=false and
    // pinned=false gives task_reminders with PRIORITY_HIGH and DEFAULT_ALL, while setting either
    // flag to true gives task_pinned with PRIORITY_LOW and no defaults. Priority and defaults
    // matter on devices before O.
    val channelId = if (!silent && !pinned) "task_reminders" else "task_pinned"
    val builder = NotificationCompat.Builder(ctx, channelId)
      .setSmallIcon(R.drawable.ic_notification)
      .setColor(0xFFFFCC00.toInt())
      .setContentTitle(r.title)
      .setContentText(r.body)
      .setStyle(NotificationCompat.DecoratedCustomViewStyle())
      .setCustomContentView(buildRemoteViews(ctx, r, pinned))
      .setCustomBigContentView(buildRemoteViews(ctx, r, pinned))
      .setContentIntent(createOpenPendingIntent(ctx, r))
      .setCategory(Notification.CATEGORY_REMINDER)
      .setPriority(if (!silent && !pinned) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_LOW)
      .setDefaults(if (silent || pinned) 0 else NotificationCompat.DEFAULT_ALL)
      .setOngoing(pinned) // persistent only for pinned
      .setOnlyAlertOnce(silent)
      .setAutoCancel(!pinned)
      .addExtras(extras)

    // The delete intent always sends "pinned" as true, whatever the caller's state.
    if (pinned) {
      // Re-post the pinned notification when it gets removed
      builder.setDeleteIntent(
        PendingIntent.getBroadcast(
          ctx,
          0,
          Intent(ctx, TaskActionReceiver::class.java)
            .setAction("repin")
            .setData(Uri.parse("task-action://${Uri.encode(r.id)}/repin"))
            .putExtra("id", r.id)
            .putExtra("title", r.title)
            .putExtra("body", r.body)
            .putExtra("taskId", r.taskId)
            .putExtra("due", r.due)
            .putExtra("pinned", true)
            .putExtra("kind", r.kind),
          PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
      )
    }

    notificationManager(ctx).notify(notificationId(r.id), builder.build())
  }

  fun showReminderIfNeeded(ctx: Context, r: Reminder) {
    // Reminder already shown: keep it if pinned with the same content, otherwise re-post it
    val presented = notificationManager(ctx).activeNotifications
    // Takes the first active notification whose "rid" equals this reminder's id.
    val existing = presented
      .map { it.notification.extras }
      .firstOrNull { it.getString("rid") == r.id }
    if (existing != null) {
      if (existing.getBoolean("pinned")) {
        // NotificationCompat stores the content title and text under these standard extras, so
        // they can be compared with the current reminder.
        val t = existing.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        val b = existing.getCharSequence(Notification.EXTRA_TEXT)?.toString()
        if (t == r.title && b == r.body) return
      }
      // Both posting paths in this method post silently as pinned.
      showNotification(ctx, r, silent = true, pinned = true)
      return
    }

    // If any notification with same taskId & kind exists and is pinned, do nothing
    val hasPinned = presented
      .map { it.notification.extras }
      .any { extras ->
        val sameTask = extras.getString("taskId") == r.taskId
        // A missing kind counts as "task", the same rule cancelOtherNotifications uses.
        val sameKind = (extras.getString("kind") ?: "task") == r.kind
        val pinned = extras.getBoolean("pinned")
        sameTask && sameKind && pinned
      }
    if (hasPinned) return

    showNotification(ctx, r, silent = true, pinned = true)
  }

  /**
   * Returns one map per active notification that has a "rid". Absent strings become "", an absent
   * kind becomes "task", and an absent pinned flag reads as false.
   */
  fun getPresentedReminders(ctx: Context) =
    notificationManager(ctx)
      .activeNotifications
      .mapNotNull {
        val e = it.notification.extras
        val id = e.getString("rid")
        if (id == null) null else mapOf(
          "id" to id,
          "taskId" to (e.getString("taskId") ?: ""),
          "due" to (e.getString("due") ?: ""),
          "pinned" to e.getBoolean("pinned"),
          "kind" to (e.getString("kind") ?: "task")
        )
      }

  fun cancelNotification(ctx: Context, id: String) {
    // Cancels by the hashed id, so it matches the notification that showNotification posted for
    // that reminder id.
    notificationManager(ctx).cancel(notificationId(id))
  }

  fun dismissNotification(ctx: Context, id: String) {
    cancelNotification(ctx, id)
  }
}
