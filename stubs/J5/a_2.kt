// Stand-in for React Native's HeadlessJsTaskConfig, under the name the app uses.
package J5

class a_2(val taskKey: String, val data: Map<String, Any?>, val timeout: Long, val allowedInForeground: Boolean)
