/*
 * Exercises the Room DAOs directly on an in-memory AppDatabase. It covers tasks, day notes and
 * sermons read back by date through observe flows, people saved together with their memorial
 * dates, and the cache's opened marks and age-based deletion. Each flow is read with first(),
 * which takes the current query result once.
 */
package ru.veltavan.sinaxar.data.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DbDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun rowsAreObservedByDate() = runBlocking {
        val tasks = db.tasks()
        val id = tasks.insert(TaskItem(date = "2025-03-05", text = "Свечи"))
        tasks.insert(TaskItem(date = "2025-03-06", text = "Другой день"))
        assertEquals(listOf("Свечи"), tasks.observeForDate("2025-03-05").first().map { it.text })
        // Room's delete matches the row by primary key, so the id returned by insert picks the
        // row.
        tasks.delete(TaskItem(id = id, date = "2025-03-05", text = "Свечи"))
        assertEquals(emptyList<TaskItem>(), tasks.observeForDate("2025-03-05").first())

        db.dayNotes().upsert(DayNote("2025-03-05", "Полиелей"))
        assertEquals("Полиелей", db.dayNotes().observe("2025-03-05").first()?.text)
        assertNull(db.dayNotes().observe("2025-03-06").first())

        val sermonId = db.sermons().upsert(Sermon(date = "2025-03-05", title = "О посте", text = "", updatedAt = 1))
        // Upserting with the existing id returns that same id, so the row is updated in place, not
        // duplicated.
        assertEquals(sermonId, db.sermons().upsert(Sermon(sermonId, null, "О посте", "", 2)))
        // The updated sermon has a null date, so it no longer shows up for that date.
        assertEquals(emptyList<Sermon>(), db.sermons().observeForDate("2025-03-05").first())
    }

    @Test
    fun personIsSavedWithDatesReplacedAndDeletedWithThem() = runBlocking {
        val people = db.people()
        val birthday = MemorialDate(0, 0, MemorialType.BIRTHDAY, 3, 5, 1990)
        // Ids of 0 leave it to Room to assign the person's id, and the check below shows save
        // tying the dates to that id.
        people.save(Person(0, "Анна", "", false, true, ""), listOf(birthday))
        val id = people.observeAll().first().single().person.id
        val stored = people.get(id)!!
        assertEquals(listOf(id), stored.dates.map { it.personId })

        val death = MemorialDate(0, id, MemorialType.DEATH, 1, 10, 2024)
        // save replaces a person's dates with the list given: adding the death gives two dates,
        // and saving the death alone leaves one.
        people.save(stored.person.copy(departed = true), stored.dates + death)
        assertEquals(listOf(MemorialType.BIRTHDAY, MemorialType.DEATH), people.get(id)!!.dates.map { it.type })
        people.save(stored.person, listOf(death))
        assertEquals(listOf(MemorialType.DEATH), people.get(id)!!.dates.map { it.type })

        // The death date still carries Anna's id, yet Petr keeps one date after Anna is deleted
        // together with hers. So save stores the dates under the person being saved.
        people.save(Person(0, "Петр", "", true, true, ""), listOf(death))
        people.delete(id)
        assertNull(people.get(id))
        assertEquals(listOf("Петр" to 1), people.observeAll().first().map { it.person.name to it.dates.size })
    }

    @Test
    fun unopenedOldCacheRowsAreDroppedAndOpenedOnesKept() = runBlocking {
        val cache = db.cachedDays()
        cache.put(CachedDay("old-unopened", "{}", 100, 0))
        cache.put(CachedDay("old-opened", "{}", 100, 0))
        cache.put(CachedDay("new-unopened", "{}", 900, 0))
        cache.markOpened("old-opened", 950)
        // Rows stored before 500 with openedAt 0 are removed. The old row that was marked opened
        // and the row stored at 900 remain.
        cache.deleteUnopened(500)
        assertNull(cache.get("old-unopened"))
        assertEquals(950L, cache.get("old-opened")?.openedAt)
        assertNotNull(cache.get("new-unopened"))
    }
}
