// Stand-in for React Native's Arguments: a plain map for JS.
package com.facebook.react.bridge

object Arguments {
  fun createMap() = WritableMap()
}

class WritableMap : HashMap<String, Any?>() {
  fun putString(key: String, value: String?) {
    put(key, value)
  }
}
