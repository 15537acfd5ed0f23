package ru.veltavan.sinaxar.data.db

import androidx.room.Dao
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Relation
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/** Человек в помяннике. [rank] — сан, чин или пометка («мл.», «иер.» …), может быть пустым. */
@Entity(tableName = "people")
data class Person(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val rank: String,
    val departed: Boolean,
    val inPomyannik: Boolean,
    val note: String,
)

/** Вид памятной даты; [forLiving]/[forDeparted] — для кого она бывает. */
enum class MemorialType(val title: String, val forLiving: Boolean, val forDeparted: Boolean) {
    BIRTHDAY("День рождения", true, true),
    BAPTISM("День крещения", true, true),
    NAME_DAY("Тезоименитство", true, true),
    ORDINATION("День хиротонии", true, true),
    DEATH("День кончины", false, true),
}

/** Памятная дата человека: день и месяц, год — если известен. */
@Entity(tableName = "memorial_dates", indices = [Index("personId")])
data class MemorialDate(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val personId: Long,
    val type: MemorialType,
    val month: Int,
    val day: Int,
    val year: Int?,
)

/** Человек вместе со всеми его памятными датами. */
data class PersonWithDates(
    @Embedded val person: Person,
    @Relation(parentColumn = "id", entityColumn = "personId")
    val dates: List<MemorialDate>,
)

@Dao
abstract class PersonDao {
    @Transaction
    @Query("SELECT * FROM people ORDER BY name")
    abstract fun observeAll(): Flow<List<PersonWithDates>>

    @Transaction
    @Query("SELECT * FROM people WHERE id = :id")
    abstract suspend fun get(id: Long): PersonWithDates?

    /** Сохранить человека и заменить все его даты на [dates] — одной транзакцией. */
    @Transaction
    open suspend fun save(person: Person, dates: List<MemorialDate>) {
        // A new person (id 0) takes the generated id; the dates are written under it.
        val id = putPerson(person)
        deleteDates(id)
        putDates(dates.map { it.copy(id = 0, personId = id) })
    }

    /** Удалить человека вместе с его датами. */
    @Transaction
    open suspend fun delete(id: Long) {
        deleteDates(id)
        deletePerson(id)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun putPerson(person: Person): Long

    @Insert
    protected abstract suspend fun putDates(dates: List<MemorialDate>)

    @Query("DELETE FROM memorial_dates WHERE personId = :id")
    protected abstract suspend fun deleteDates(id: Long)

    @Query("DELETE FROM people WHERE id = :id")
    protected abstract suspend fun deletePerson(id: Long)
}
