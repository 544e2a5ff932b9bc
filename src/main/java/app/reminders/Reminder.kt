/*
 * Immutable record of one scheduled reminder: trigger time, display text, linked task, due value,
 * pin state and kind.
 */
package app.reminders

data class Reminder(
  val id: String,
  val triggerAt: Long,
  val title: String,
  val body: String,
  val taskId: String,
  val due: String,
  val pinned: Boolean = false,
  val kind: String = "task", // 'task' | 'event' | 'birthday'
)
