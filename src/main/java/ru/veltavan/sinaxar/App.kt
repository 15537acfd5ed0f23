package ru.veltavan.sinaxar

import android.app.Application
import androidx.room.Room
import ru.veltavan.sinaxar.data.CalendarRepository
import ru.veltavan.sinaxar.data.Photos
import ru.veltavan.sinaxar.data.db.AppDatabase
import ru.veltavan.sinaxar.reminders.Reminders
import ru.veltavan.sinaxar.reminders.TaskAlarms

/**
 * Приложение: одна база и общие службы, которые экраны берут через `app`.
 * The database opens on first use, not at start.
 */
class App : Application() {
    val db: AppDatabase by lazy {
        Room.databaseBuilder(this, AppDatabase::class.java, "sinaxar.db").build()
    }
    val calendar by lazy { CalendarRepository(db) }
    val reminders by lazy { Reminders(this) }
    val taskAlarms by lazy { TaskAlarms(this) }
    val photos by lazy { Photos(this) }

    override fun onCreate() {
        super.onCreate()
        // Будильник поминовений ставится заново при каждом запуске (после перезагрузки его нет).
        reminders.schedule()
    }
}
