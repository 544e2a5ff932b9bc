// Stand-in for React Native's DefaultNewArchitectureEntryPoint: the flags the app reads and sets.
package com.facebook.react.defaults

import u5.d_2

object DefaultNewArchitectureEntryPoint {
  val fabricEnabled = true
  lateinit var releaseLevel: d_2
}
