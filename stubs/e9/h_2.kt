// Stand-in for Expo's ReactHost factory, under the name the app uses.
package e9

import android.content.Context
import com.facebook.react.ReactHost
import expo.modules.kotlin.modules.Module

object h_2 {
  fun b(context: Context, packages: List<Module>) = ReactHost(context, packages)
}
