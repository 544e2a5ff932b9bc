// Stand-in for React Native's ReactHost (no JS engine here): holds the modules under their Name, lets a
// caller call a module's function as JS does, and keeps what it handed to JS.
package com.facebook.react

import android.content.Context
import android.content.Intent
import com.facebook.react.jstasks.HeadlessJsTaskConfig
import expo.modules.kotlin.modules.Module

class ReactHost(context: Context, modules: List<Module>) {
  private val definitions = modules.associate { module ->
    module.appContext.reactContext = context
    module.definition().let { it.name to it }
  }
  var mainComponent: String? = null
  var initialUrl: String? = null
  val urls = mutableListOf<String>()
  val headlessTasks = mutableListOf<HeadlessJsTaskConfig>()

  fun start(component: String?, intent: Intent?) {
    mainComponent = component
    initialUrl = intent?.dataString
  }

  fun deliver(url: String?) {
    url?.let(urls::add)
  }

  fun startHeadlessTask(config: HeadlessJsTaskConfig) {
    headlessTasks += config
  }

  fun call(module: String, function: String, vararg args: Any?): Any? =
    definitions.getValue(module).functions.getValue(function)(args.toList())
}
