// Stand-in for React Native's HeadlessJsTaskService: hands the task config to the app's ReactHost.
package com.facebook.react

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.PowerManager
import com.facebook.react.jstasks.HeadlessJsTaskConfig

abstract class HeadlessJsTaskService : Service() {
  protected open fun getTaskConfig(intent: Intent?): HeadlessJsTaskConfig? = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    getTaskConfig(intent)?.let { (application as ReactApplication).reactHost.startHeadlessTask(it) }
    // A started task returns START_NOT_STICKY here; React Native's service returns
    // START_REDELIVER_INTENT.
    return START_NOT_STICKY
  }

  override fun onBind(intent: Intent?): IBinder? = null

  companion object {
    fun acquireWakeLockNow(context: Context) {
      (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HeadlessJsTaskService")
        .acquire()
    }
  }
}
