package ru.veltavan.sinaxar.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Дело на день. [id] = 0 — ещё не сохранено. [time] — `HH:mm` (LocalTime.toString),
 * [remindMinutes] — за сколько минут до времени напомнить; null — без напоминания.
 */
@Entity(tableName = "tasks")
data class TaskItem(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String,
    val text: String,
    val time: String? = null,
    val remindMinutes: Int? = null,
    val done: Boolean = false,
)

@Dao
interface TaskDao {
    /** Tasks of the day: undone first, then by time (untimed last), then in the order added. */
    @Query("SELECT * FROM tasks WHERE date = :date ORDER BY done, time IS NULL, time, id")
    fun observeForDate(date: String): Flow<List<TaskItem>>

    /** Returns the new row's id. */
    @Insert
    suspend fun insert(task: TaskItem): Long

    @Update
    suspend fun update(task: TaskItem)

    @Delete
    suspend fun delete(task: TaskItem)
}
