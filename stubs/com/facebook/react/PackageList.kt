// Stand-in for React Native's autolinking: the modules the project declares in expo-module.config.json.
package com.facebook.react

import android.app.Application
import expo.modules.kotlin.modules.Module
import org.json.JSONObject

class PackageList(application: Application) {
  val packages: List<Module> = application.javaClass.getResource("/expo-module.config.json")!!.readText().let {
    val modules = JSONObject(it).getJSONObject("android").getJSONArray("modules")
    (0 until modules.length()).map { i -> Class.forName(modules.getString(i)).getDeclaredConstructor().newInstance() as Module }
  }
}
