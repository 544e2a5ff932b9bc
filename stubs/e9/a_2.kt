// Stand-in for Expo's application lifecycle dispatcher, under the name the app uses: no Expo packages
// listen here, so it keeps the application it was handed.
package e9

import android.app.Application
import android.content.res.Configuration

object a_2 {
  var application: Application? = null

  fun b(application: Application) {
    this.application = application
  }

  fun c(application: Application, newConfig: Configuration) {}
}
