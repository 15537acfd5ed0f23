package ru.veltavan.sinaxar.data.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Своя проповедь. [date] — ISO `yyyy-MM-dd` или null, если проповедь не привязана к дню;
 * [marks] — разметка rich-текста (`RichCodec`).
 */
@Entity(tableName = "sermons")
data class Sermon(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String?,
    val title: String,
    val text: String,
    val updatedAt: Long,
    val marks: String = "",
)

@Dao
interface SermonDao {
    /** Last edited first. */
    @Query("SELECT * FROM sermons ORDER BY updatedAt DESC")
    fun observeAll(): Flow<List<Sermon>>

    @Query("SELECT * FROM sermons WHERE date = :date ORDER BY updatedAt DESC")
    fun observeForDate(date: String): Flow<List<Sermon>>

    @Query("SELECT * FROM sermons WHERE id = :id")
    suspend fun get(id: Long): Sermon?

    /** Inserts a new sermon (id 0) or replaces the stored one; returns the row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(sermon: Sermon): Long

    @Query("DELETE FROM sermons WHERE id = :id")
    suspend fun delete(id: Long)
}
