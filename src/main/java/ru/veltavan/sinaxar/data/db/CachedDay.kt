package ru.veltavan.sinaxar.data.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

/**
 * Сохранённый ответ сайта под ключом (`2024-03-05`, `menology:…`, `saint:…`, …).
 * [openedAt] = 0 — запись ни разу не открывали (только загружена заранее).
 */
@Entity(tableName = "cached_days")
data class CachedDay(
    @PrimaryKey val key: String,
    val json: String,
    val fetchedAt: Long,
    val openedAt: Long,
)

@Dao
interface CachedDayDao {
    @Query("SELECT * FROM cached_days WHERE `key` = :key")
    suspend fun get(key: String): CachedDay?

    /** Writes the row, replacing an earlier one under the same key. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun put(day: CachedDay)

    @Query("UPDATE cached_days SET openedAt = :at WHERE `key` = :key")
    suspend fun markOpened(key: String, at: Long)

    /** Удалить ни разу не открытые записи, загруженные раньше [before] (мс эпохи). */
    @Query("DELETE FROM cached_days WHERE openedAt = 0 AND fetchedAt < :before")
    suspend fun deleteUnopened(before: Long)
}
