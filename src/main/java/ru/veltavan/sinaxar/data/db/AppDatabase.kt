package ru.veltavan.sinaxar.data.db

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Вся локальная база приложения: кэш страниц сайтов и записи пользователя
 * (пометки, дела, дневник, свои проповеди, помянник). Создаётся в `App`
 * через `Room.databaseBuilder`.
 */
@Database(
    entities = [
        CachedDay::class, DayNote::class, TaskItem::class, DiaryEntry::class,
        Sermon::class, Person::class, MemorialDate::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cachedDays(): CachedDayDao
    abstract fun dayNotes(): DayNoteDao
    abstract fun tasks(): TaskDao
    abstract fun diary(): DiaryDao
    abstract fun sermons(): SermonDao
    abstract fun people(): PersonDao
}
