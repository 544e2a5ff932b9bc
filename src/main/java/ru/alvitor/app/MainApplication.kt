package ru.alvitor.app

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import e9.a_2
import e9.h_2
import u5.d_2

class MainApplication : Application(), ReactApplication {

  /**
   * Built on first access, after onCreate has set the release level.
   */
  override val reactHost: ReactHost by lazy {
    h_2.b(applicationContext, PackageList(this).packages)
  }

  override fun onCreate() {
    super.onCreate()
    // The level name is fixed. If d_2 has no such constant, valueOf throws and STABLE is used.
    DefaultNewArchitectureEntryPoint.releaseLevel = try {
      d_2.valueOf("stable".uppercase())
    } catch (e: IllegalArgumentException) {
      d_2.STABLE
    }
    ReactNativeApplicationEntryPoint.loadReactNative(this)
    a_2.b(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    a_2.c(this, newConfig)
  }
}
