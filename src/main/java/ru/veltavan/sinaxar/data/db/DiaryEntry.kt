package ru.veltavan.sinaxar.data.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Запись дневника. [date] — ISO `yyyy-MM-dd`; [marks] — разметка rich-текста (`RichCodec`);
 * [photos] — имена файлов фото из `app.photos`, по одному на строку.
 */
@Entity(tableName = "diary")
data class DiaryEntry(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String,
    val title: String = "",
    val text: String = "",
    val marks: String = "",
    val photos: String = "",
    val createdAt: Long = 0,
) {
    /** Photo names in order; an empty [photos] gives an empty list. */
    val photoList: List<String> get() = photos.split('\n').filter { it.isNotBlank() }
}

@Dao
interface DiaryDao {
    /** Newest first. */
    @Query("SELECT * FROM diary ORDER BY date DESC, createdAt DESC")
    fun observeAll(): Flow<List<DiaryEntry>>

    @Query("SELECT * FROM diary WHERE date = :date ORDER BY createdAt")
    fun observeForDate(date: String): Flow<List<DiaryEntry>>

    @Query("SELECT * FROM diary WHERE id = :id")
    suspend fun get(id: Long): DiaryEntry?

    /** Inserts a new entry (id 0) or replaces the stored one; returns the row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entry: DiaryEntry): Long

    @Query("DELETE FROM diary WHERE id = :id")
    suspend fun delete(id: Long)
}
