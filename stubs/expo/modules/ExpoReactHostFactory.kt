// Stand-in for Expo's ExpoReactHostFactory.
package expo.modules

import android.content.Context
import com.facebook.react.ReactHost
import expo.modules.kotlin.modules.Module

object ExpoReactHostFactory {
  /**
   * Builds no JS runtime, unlike Expo's factory.
   */
  fun getDefaultReactHost(context: Context, packageList: List<Module>) = ReactHost(context, packageList)
}
