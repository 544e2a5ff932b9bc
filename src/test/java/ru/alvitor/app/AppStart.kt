package ru.alvitor.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as Android does (MainApplication from the manifest, MainActivity through the launcher
 * intent) and prints what the React host got. A launcher, not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    println("React component: ${app.reactHost.mainComponent}; initial URL: ${app.reactHost.initialUrl}")
  }
}
