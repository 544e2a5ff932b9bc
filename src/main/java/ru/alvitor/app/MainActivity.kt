package ru.alvitor.app

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager

class MainActivity : ReactActivity() {

  /**
   * Returns null for anything other than ACTION_INSERT or ACTION_EDIT, so callers keep the
   * original intent.
   */
  private fun buildCalendarIntent(intent: Intent?): Intent? {
    if (intent == null) {
      return null
    }

    if (intent.action != Intent.ACTION_INSERT && intent.action != Intent.ACTION_EDIT) {
      return null
    }

    val extras = intent.extras
    val uriBuilder = Uri.Builder()
      .scheme("calendar")
      .authority("event")
      .appendPath("new")

    // Extra keys are renamed in the URI: eventLocation becomes location and description becomes
    // notes; for example a title of "  Meeting " yields title=Meeting.
    getTrimmedString(extras, "title")?.let { uriBuilder.appendQueryParameter("title", it) }
    getTrimmedString(extras, "eventLocation")?.let { uriBuilder.appendQueryParameter("location", it) }
    getTrimmedString(extras, "description")?.let { uriBuilder.appendQueryParameter("notes", it) }

    // A beginTime given as Long 1700000000000 or as String " 1700000000000 " both give
    // begin=1700000000000, while 0, "-5" or "abc" add nothing.
    getLongValue(extras, "beginTime")?.let { uriBuilder.appendQueryParameter("begin", it.toString()) }
    getLongValue(extras, "endTime")?.let { uriBuilder.appendQueryParameter("end", it.toString()) }

    val allDay = extras?.get("allDay")
    // Matches Boolean true, the number 1 or the string "1" or "true"; the comparison is
    // case-sensitive, so "TRUE" or "yes" add no allDay.
    if (allDay == true || allDay?.toString() == "1" || allDay?.toString() == "true") {
      uriBuilder.appendQueryParameter("allDay", "1")
    }

    return Intent(Intent.ACTION_VIEW, uriBuilder.build()).setPackage(packageName)
  }

  private fun getTrimmedString(bundle: Bundle?, key: String): String? {
    // Any value type is stringified, and whitespace-only text becomes null so its parameter is
    // skipped.
    val value = bundle?.get(key)?.toString()?.trim()
    return value?.takeIf { it.isNotEmpty() }
  }

  private fun getLongValue(bundle: Bundle?, key: String): Long? {
    val value = bundle?.get(key)
    val parsed = when (value) {
      is Number -> value.toLong()
      is String -> value.trim().toLongOrNull()
      else -> null
    }
    // Zero and negative times are treated as absent.
    return parsed?.takeIf { it > 0 }
  }

  // Обработка кнопки Back: до Android 11 включительно задача сворачивается
  override fun invokeDefaultOnBackPressed() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      // До Android 11 (R) включительно сворачиваем задачу, а если это не удалось — стандартное поведение
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
    } else {
      // Начиная с Android 12 используем стандартное поведение
      super.invokeDefaultOnBackPressed()
    }
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the wrapped [ReactActivityDelegate], with Fabric enabled according to
   * [DefaultNewArchitectureEntryPoint].
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    return ReactActivityDelegateWrapper(
        this,
        true,
        object : DefaultReactActivityDelegate(
            this,
            mainComponentName,
            DefaultNewArchitectureEntryPoint.fabricEnabled
        ) {}
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Replacing the intent before super.onCreate makes later getIntent calls return the calendar
    // URI instead of the insert or edit intent.
    val calendarIntent = buildCalendarIntent(intent)
    if (calendarIntent != null) {
      setIntent(calendarIntent)
    }

    SplashScreenManager.registerOnActivity(this)
    // Сохранённое состояние Activity не восстанавливается
    super.onCreate(null)
  }

  override fun onNewIntent(intent: Intent) {
    val calendarIntent = buildCalendarIntent(intent)
    // No setIntent happens here; the rewritten intent is only handed to the superclass, and
    // non-calendar intents pass through unchanged.
    super.onNewIntent(calendarIntent ?: intent)
  }
}
