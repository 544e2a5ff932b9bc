// Stand-in for React Native's HeadlessJsTaskConfig.
package com.facebook.react.jstasks

class HeadlessJsTaskConfig(val taskKey: String, val data: Map<String, Any?>, val timeout: Long, val allowedInForeground: Boolean)
