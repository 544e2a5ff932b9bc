// Stand-in for Expo's activity delegate wrapper, under the name the app uses: hands each call on to the
// wrapped delegate.
package e9

import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

class o_2(activity: ReactActivity, isNewArchitectureEnabled: Boolean, private val delegate: ReactActivityDelegate) :
  ReactActivityDelegate(activity, null) {
  override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)

  override fun onNewIntent(intent: Intent?) = delegate.onNewIntent(intent)
}
