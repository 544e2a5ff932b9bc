// Stand-in for Expo's ApplicationLifecycleDispatcher: no Expo packages listen here, so it keeps the
// application it was handed.
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
  var application: Application? = null

  fun onApplicationCreate(application: Application) {
    this.application = application
  }

  fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}
