// Stand-in for Expo's module API: a module's Name and its Functions, which the ReactHost stand-in calls.
package expo.modules.kotlin.modules

import android.content.Context

class AppContext {
  var reactContext: Context? = null
}

abstract class Module {
  val appContext = AppContext()

  abstract fun definition(): ModuleDefinitionBuilder
}

class ModuleDefinitionBuilder {
  var name = ""
  val functions = mutableMapOf<String, (List<Any?>) -> Any?>()

  fun Name(name: String) {
    this.name = name
  }

  @Suppress("UNCHECKED_CAST")
  fun <P0, R> Function(name: String, body: (P0) -> R) {
    functions[name] = { args -> body(args[0] as P0) }
  }

  fun <R> Function(name: String, body: () -> R) {
    functions[name] = { body() }
  }
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)
