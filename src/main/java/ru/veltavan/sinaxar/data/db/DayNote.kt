package ru.veltavan.sinaxar.data.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/** Богослужебная пометка к дню; [date] — ISO-текст `yyyy-MM-dd`, одна пометка на день. */
@Entity(tableName = "day_notes")
data class DayNote(
    @PrimaryKey val date: String,
    val text: String,
)

@Dao
interface DayNoteDao {
    /** Emits the day's note, or null while there is none. */
    @Query("SELECT * FROM day_notes WHERE date = :date")
    fun observe(date: String): Flow<DayNote?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(note: DayNote)

    @Query("DELETE FROM day_notes WHERE date = :date")
    suspend fun delete(date: String)
}
