// Stand-in for React Native's release level enum, under the name the app uses.
package u5

enum class d_2 { STABLE }
