/*
 * Launches MainActivity through Robolectric with different intents and reads what reached the
 * app's ReactHost. The launch intent's data becomes initialUrl, and each intent passed to
 * onNewIntent adds its data string to urls.
 */
package ru.alvitor.app

import android.content.Intent
import android.os.Build
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import expo.modules.ApplicationLifecycleDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private val app get() = RuntimeEnvironment.getApplication() as MainApplication

  private fun launch(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

  @Test
  fun launcherStartsMainComponent() {
    launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    assertSame(app, ApplicationLifecycleDispatcher.application)
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.releaseLevel)
    assertEquals("main", app.reactHost.mainComponent)
  }

  /**
   * The padded title, the blank location and the non-numeric endTime check the clean-up: the URL
   * expected below keeps the trimmed title, drops the location and end, turns allDay true into 1
   * and encodes the description as notes.
   */
  private fun event(action: String) = Intent(action).setType("vnd.android.cursor.item/event")
    .putExtra("title", " Lunch ").putExtra("eventLocation", "  ").putExtra("description", "Bring report")
    .putExtra("beginTime", 1_700_000_000_000L).putExtra("endTime", " abc ").putExtra("allDay", true)

  @Test
  fun calendarInsertAndEditReachReactAsEventUrl() {
    val url = "calendar://event/new?title=Lunch&notes=Bring%20report&begin=1700000000000&allDay=1"
    val activity = launch(event(Intent.ACTION_INSERT))
    assertEquals(url, app.reactHost.initialUrl)
    // The edit intent comes through onNewIntent and should give the same URL as the insert.
    activity.newIntent(event(Intent.ACTION_EDIT))
    assertEquals(listOf(url), app.reactHost.urls)
  }

  @Test
  fun backMovesTaskToBackUpToAndroid11Only() {
    val old = launch(Intent(Intent.ACTION_MAIN)).get()
    // SDK_INT is set to R (Android 11) only for this back press and is restored in finally, so the
    // second launch runs at 35, where back should finish the activity and not move the task.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    try {
      old.onBackPressed()
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
    }
    assertTrue(shadowOf(old).isTaskMovedToBack)
    val new = launch(Intent(Intent.ACTION_MAIN)).get()
    new.onBackPressed()
    assertTrue(!shadowOf(new).isTaskMovedToBack && new.isFinishing)
  }
}
