/*
 * Tests reminders on the App's own components through Robolectric's shadows. update stores the
 * settings and sets or cancels a daily alarm; firing that alarm posts the day's remembrances and
 * sets the next one. notifyDay posts for a given day, and taskAlarms.sync sets an alarm ahead of a
 * task's time. Alarms are told apart by the action of the intent they would send, and
 * notifications by their text and the date their tap opens.
 */
package ru.veltavan.sinaxar.reminders

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.MemorialDate
import ru.veltavan.sinaxar.data.db.MemorialType
import ru.veltavan.sinaxar.data.db.Person
import ru.veltavan.sinaxar.data.db.TaskItem

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * The shadow of the system AlarmManager lists the scheduled alarms and can fire them.
     */
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    /**
     * A getter, so each read sees the notifications posted up to that moment.
     */
    private val shown get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Keeps the scheduled alarms whose PendingIntent holds an intent with this action.
     */
    private fun alarm(action: String) = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.action == action }
    /**
     * Trigger times are epoch milliseconds, so expected local times are converted through the
     * default zone.
     */
    private fun millis(t: LocalDateTime) = t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    private fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    private fun opens(n: Notification) = shadowOf(n.contentIntent).savedIntent.getStringExtra(EXTRA_OPEN_DATE)

    private fun person(name: String, type: MemorialType, date: LocalDate) = runBlocking {
        // A personId of 0 leaves the link to save. departed is set only for a death, which the
        // counted days require.
        app.db.people().save(Person(name = name, rank = "иер.", departed = type == MemorialType.DEATH, inPomyannik = true, note = ""),
            listOf(MemorialDate(personId = 0, type = type, month = date.monthValue, day = date.dayOfMonth, year = date.year)))
    }

    @Test
    fun dailyAlarmPostsTheDaysRemembrances() {
        val today = LocalDate.now()
        // A death 8 days ago, with the death day counted as the first, makes today the 9th day.
        person("Иоанн", MemorialType.DEATH, today.minusDays(8))
        app.reminders.update(ReminderSettings(true, LocalTime.of(6, 30), false))
        // The alarm is due at 6:30 today if that time is still ahead, otherwise tomorrow.
        val at = today.atTime(6, 30).let { if (it.isAfter(LocalDateTime.now())) it else it.plusDays(1) }
        val daily = alarm(AlarmReceiver.REMEMBRANCES).single()
        assertEquals(millis(at), daily.triggerAtTime)

        // The notification does not appear at once after firing. The loop idles the main looper
        // and sleeps until one is shown or ten seconds pass.
        alarms.fireAlarm(daily)
        val deadline = System.currentTimeMillis() + 10_000
        while (shown.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The cross sign marks the departed, and the rank goes before the name.
        assertEquals("† иер. Иоанн — 9-й день по кончине", text(shown.single()))
        assertEquals(today.toString(), opens(shown.single()))
        // The next day's alarm is set again.
        assertEquals(1, alarm(AlarmReceiver.REMEMBRANCES).size)
    }

    @Test
    fun settingsAreKeptAndSwitchingOffCancels() {
        val s = ReminderSettings(true, LocalTime.of(21, 5), true)
        app.reminders.update(s)
        // A new Reminders instance reads back the stored settings, so they outlive the instance
        // that wrote them.
        assertEquals(s, Reminders(app).settings.value)
        app.reminders.update(s.copy(enabled = false))
        assertTrue(alarm(AlarmReceiver.REMEMBRANCES).isEmpty())
    }

    @Test
    fun noNotificationWithoutRemembrancesAndDayBeforeTellsOfTomorrow() = runBlocking {
        // The birthday falls on the next day. With the day-before flag off nothing is posted; with
        // it on, the notice tells of tomorrow and opens tomorrow's date.
        val day = LocalDate.of(2025, 3, 5)
        person("Мария", MemorialType.BIRTHDAY, day.plusDays(1))
        app.reminders.update(ReminderSettings(true, LocalTime.of(8, 0), false))
        app.reminders.notifyDay(day)
        assertTrue(shown.isEmpty())
        app.reminders.update(ReminderSettings(true, LocalTime.of(8, 0), true))
        app.reminders.notifyDay(day)
        assertEquals("Завтра: иер. Мария — День рождения", text(shown.single()))
        assertEquals("2025-03-06", opens(shown.single()))
    }

    @Test
    fun taskAlarmAtTimeLessReminderPostsAndIsCancelledWhenDone() {
        val date = LocalDate.now().plusDays(1)
        // A 10:00 task with a 30-minute reminder puts the alarm at 9:30 on its date.
        val task = TaskItem(id = 7, date = date.toString(), text = "Панихида", time = "10:00", remindMinutes = 30)
        app.taskAlarms.sync(task)
        val set = alarm(AlarmReceiver.TASK).single()
        assertEquals(millis(date.atTime(9, 30)), set.triggerAtTime)
        alarms.fireAlarm(set)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Панихида", shown.single().extras.getString(Notification.EXTRA_TITLE))
        assertEquals(date.toString(), opens(shown.single()))

        // Syncing the task again sets its alarm anew, and syncing it as done leaves no task alarm.
        app.taskAlarms.sync(task)
        app.taskAlarms.sync(task.copy(done = true))
        assertTrue(alarm(AlarmReceiver.TASK).isEmpty())
    }
}
