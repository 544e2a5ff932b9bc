// Stand-in for React Native's ReactActivityDelegate: starts the main component on the app's ReactHost
// with the activity's intent and hands a new intent's URL to it.
package com.facebook.react

import android.app.Activity
import android.content.Intent
import android.os.Bundle

open class ReactActivityDelegate(private val activity: Activity?, private val mainComponentName: String?) {
  private val host get() = (activity!!.application as ReactApplication).reactHost

  open fun onCreate(savedInstanceState: Bundle?) = host.start(mainComponentName, activity!!.intent)

  open fun onNewIntent(intent: Intent?) = host.deliver(intent?.dataString)
}
