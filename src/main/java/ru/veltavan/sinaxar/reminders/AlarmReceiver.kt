package ru.veltavan.sinaxar.reminders

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.veltavan.sinaxar.App

/** Будильники напоминаний: памятные дни помянника и дела. */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext as App
        when (intent.action) {
            TASK -> app.taskAlarms.notifyTask(intent)
            REMEMBRANCES -> {
                // The next day's alarm first; the list of the day is read from the database.
                app.reminders.schedule()
                val pending = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        app.reminders.notifyDay(LocalDate.now())
                    } finally {
                        pending?.finish()
                    }
                }
            }
        }
    }

    companion object {
        const val REMEMBRANCES = "ru.veltavan.sinaxar.action.REMEMBRANCES"
        const val TASK = "ru.veltavan.sinaxar.action.TASK"
    }
}
