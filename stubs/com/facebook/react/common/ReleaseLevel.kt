// Stand-in for React Native's ReleaseLevel enum.
package com.facebook.react.common

enum class ReleaseLevel { STABLE }
