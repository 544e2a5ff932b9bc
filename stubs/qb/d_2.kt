// Stand-in for Expo's splash screen registration, under the name the app uses: there is no splash screen here.
package qb

import android.app.Activity

object d_2 {
  fun k(activity: Activity) {}
}
