/*
 * Schedules and cancels one exact-time broadcast alarm per task through AlarmManager, and builds
 * the task notification when that broadcast arrives. sync is the single entry point after any
 * change to a task. The alarm intent carries the task's text, date and time, so notifyTask can
 * build the notification from the intent alone without reading the task again.
 */
package ru.veltavan.sinaxar.reminders

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import ru.veltavan.sinaxar.data.db.TaskItem

/** Напоминания о делах: будильник на время дела минус выбранные минуты. */
class TaskAlarms(private val context: Context) {
    private val alarms = context.getSystemService(AlarmManager::class.java)!!

    /**
     * Sets the task's alarm when it is not done and has a time and a reminder still ahead;
     * otherwise cancels it.
     */
    fun sync(task: TaskItem) {
        // A 09:30 task with 15 minutes gives 09:15 that day, while 00:10 with 30 minutes gives
        // 23:40 of the previous day, because the subtraction is done on a date-time and crosses
        // midnight.
        val at = task.time?.takeIf { !task.done && task.remindMinutes != null }?.let {
            LocalDate.parse(task.date).atTime(LocalTime.parse(it))
                .minusMinutes(task.remindMinutes!!.toLong())
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }
        if (at == null || at <= System.currentTimeMillis()) return cancel(task.id)
        val intent = intent(task.id)
            .putExtra("text", task.text)
            .putExtra("date", task.date)
            .putExtra("time", task.time)
        alarms.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP, at,
            PendingIntent.getBroadcast(context, task.id.toInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
        )
    }

    private fun cancel(taskId: Long) {
        // Extras don't count when pending intents are matched, so this bare intent with the same
        // request code finds the one that sync registered; FLAG_NO_CREATE makes the lookup return
        // null instead of creating one when no alarm exists.
        PendingIntent.getBroadcast(context, taskId.toInt(), intent(taskId),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)?.let {
            alarms.cancel(it)
            it.cancel()
        }
    }

    private fun intent(taskId: Long) =
        Intent(context, AlarmReceiver::class.java).setAction(AlarmReceiver.TASK)
            .putExtra("id", taskId)

    /** The task notification of a fired alarm; tapping it opens the task's day. */
    internal fun notifyTask(intent: Intent) {
        notify(context, "tasks", "Дела", "task", intent.getLongExtra("id", 0).toInt(),
            intent.getStringExtra("text").orEmpty(), "Дело на ${intent.getStringExtra("time")}",
            LocalDate.parse(intent.getStringExtra("date")))
    }
}
