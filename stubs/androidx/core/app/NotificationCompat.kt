// Stand-in for androidx.core.app.NotificationCompat (androidx is not served here): hands each call on to
// android.app.Notification.Builder.
package androidx.core.app

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import android.widget.RemoteViews

object NotificationCompat {
  @Suppress("DEPRECATION") const val PRIORITY_HIGH = Notification.PRIORITY_HIGH
  @Suppress("DEPRECATION") const val PRIORITY_LOW = Notification.PRIORITY_LOW
  const val DEFAULT_ALL = Notification.DEFAULT_ALL

  class DecoratedCustomViewStyle

  @Suppress("DEPRECATION")
  class Builder(context: Context, channelId: String) {
    private val b = Notification.Builder(context, channelId)

    fun setSmallIcon(icon: Int) = apply { b.setSmallIcon(icon) }
    fun setColor(argb: Int) = apply { b.setColor(argb) }
    fun setContentTitle(title: CharSequence?) = apply { b.setContentTitle(title) }
    fun setContentText(text: CharSequence?) = apply { b.setContentText(text) }
    /**
     * The style argument is ignored and the platform DecoratedCustomViewStyle is always set, which
     * matches the compat style's behaviour on API 24 and up.
     */
    fun setStyle(style: DecoratedCustomViewStyle) = apply { b.setStyle(Notification.DecoratedCustomViewStyle()) }
    fun setCustomContentView(views: RemoteViews) = apply { b.setCustomContentView(views) }
    fun setCustomBigContentView(views: RemoteViews) = apply { b.setCustomBigContentView(views) }
    fun setContentIntent(intent: PendingIntent) = apply { b.setContentIntent(intent) }
    fun setDeleteIntent(intent: PendingIntent) = apply { b.setDeleteIntent(intent) }
    fun setCategory(category: String) = apply { b.setCategory(category) }
    fun setPriority(priority: Int) = apply { b.setPriority(priority) }
    fun setDefaults(defaults: Int) = apply { b.setDefaults(defaults) }
    fun setOngoing(ongoing: Boolean) = apply { b.setOngoing(ongoing) }
    fun setOnlyAlertOnce(onlyAlertOnce: Boolean) = apply { b.setOnlyAlertOnce(onlyAlertOnce) }
    fun setAutoCancel(autoCancel: Boolean) = apply { b.setAutoCancel(autoCancel) }
    fun addExtras(extras: Bundle) = apply { b.addExtras(extras) }
    fun build(): Notification = b.build()
  }
}
