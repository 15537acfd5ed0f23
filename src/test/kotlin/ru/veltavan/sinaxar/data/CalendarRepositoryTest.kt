/*
 * Tests CalendarRepository against an in-memory Room database and the served sites: parsing of a
 * day, hymns, saints' lives and sermons, plus how the cache is used. start restarts the sites
 * before each test. offline() points Sites.base at a prefix where every fetch fails, which
 * separates what the cache serves from what the network serves. Rows are CachedDay(key, json,
 * stored time, openedAt), keyed by the ISO date, by "menology:" or "tropari:" plus the date, or by
 * "saint:" plus a uri.
 */
package ru.veltavan.sinaxar.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.veltavan.sinaxar.data.db.AppDatabase
import ru.veltavan.sinaxar.data.db.CachedDay
import ru.veltavan.sinaxar.data.remote.AzbykaCalendar
import ru.veltavan.sinaxar.data.remote.Sites
import ru.veltavan.sinaxar.stubs.StubSites

@RunWith(RobolectricTestRunner::class)
class CalendarRepositoryTest {
    /**
     * allowMainThreadQueries lets runBlocking bodies call the DAOs on the test thread. Each test
     * instance builds a fresh database, and close releases it.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    private val cache = db.cachedDays()
    private val xmas = LocalDate.of(2025, 1, 7)
    private val plain = LocalDate.of(2025, 1, 10)
    private lateinit var base: String

    @Before
    fun start() { base = StubSites.start() }

    @After
    fun close() = db.close()

    /** Every address of the stand-in under this prefix answers 404: the sites are unreachable. */
    private fun offline() { Sites.base = "$base/offline" }

    /**
     * Passes only when block throws; runCatching turns the exception into a failed Result so the
     * assertion reports it.
     */
    private fun fails(block: suspend () -> Unit) = assertTrue(runCatching { runBlocking { block() } }.isFailure)

    @Test
    fun dayOfTheCalendarJoinsTheMenologyOfItsPage() = runBlocking {
        val day = CalendarRepository(db).day(plain)
        assertEquals("Святки", day.week)
        // The day lists four saints and the last two have no uri. Only the fourth is a new martyr,
        // matching the single newMartyrs entry of the menology.
        assertEquals(listOf("20000-muchenikov-nikomidijskih", "simon-mirotochivyj", null, null), day.saints.map { it.uri })
        assertEquals(listOf(false, false, false, true), day.saints.map { it.newMartyr })
        val menology = day.menology!!
        assertEquals(0, menology.main.size)
        assertEquals(3, menology.saints.size)
        assertEquals("Священномученика Николая пресвитера <em>(1937)</em>", menology.newMartyrs.single().html)
        assertEquals(1, day.readingsHtml.size)
    }

    @Test
    fun hymnsAndSaintLivesOfADay() = runBlocking {
        val repo = CalendarRepository(db)
        val hymns = repo.hymns(xmas).single().hymns
        assertEquals(listOf("Тропарь праздника, глас 4", "Кондак праздника, глас 3"), hymns.map { it.kind })
        assertEquals(listOf(true, false), hymns.map { it.translation != null })
        // Each saint uri from the day is loaded as a life, so the lives come in the saints' order.
        val lives = repo.day(plain).saints.mapNotNull { it.uri }.map { repo.saint(it) }
        assertEquals(listOf("Мученики 20 000, в Никомидии сожженные", "Преподобный Симон Мироточивый, Афонский"), lives.map { it.name })
        assertEquals("свт. Димитрий Ростовский", lives[1].books.single().author)
    }

    @Test
    fun sermonsOfADayByEventAndAuthor() = runBlocking {
        val repo = CalendarRepository(db)
        val events = repo.sermonEvents(xmas)
        assertEquals(listOf(true, false), events.map { it.main })
        val authors = repo.sermonList(events[0].url)
        assertEquals(listOf("Святитель Иоанн Златоуст", "Святитель Григорий Богослов"), authors.map { it.name })
        val sermon = repo.sermon(authors[0].sermons.single().url)
        assertEquals("Святитель Иоанн Златоуст", sermon.author)
        // Splitting on "<p>" gives one more piece than there are opening tags, so minus one counts
        // the paragraphs, two here.
        assertEquals(2, sermon.html.split("<p>").size - 1)
        // An event with no author sermons yields an empty list rather than a failure.
        assertEquals(emptyList<Any>(), repo.sermonList(events[1].url))
    }

    @Test
    fun cachedDayIsServedOfflineAndMarkedOpened() = runBlocking {
        // With markOpened false, fetching and storing the day leaves openedAt at zero.
        val day = CalendarRepository(db, markOpened = false).day(xmas)
        assertEquals(0L, cache.get("$xmas")!!.openedAt)
        offline()
        // Now every fetch fails, so the second repository can only read the cached row, and its
        // result must equal the first. Being a default repository, it also stamps openedAt.
        assertEquals(day, CalendarRepository(db).day(xmas))
        assertTrue(cache.get("$xmas")!!.openedAt > 0)
    }

    @Test
    fun refreshGoesToTheNetworkAndFallsBackToTheStoredCopy() = runBlocking {
        // The stale copy is the real JSON with the week name changed, so day.week shows which copy
        // was served.
        val stale = CachedDay("$xmas", AzbykaCalendar.fetchJson(xmas).replace("Святки", "Старое"), 1, 0)
        cache.put(stale)
        val repo = CalendarRepository(db)
        assertEquals("Святки", repo.day(xmas, refresh = true).week)
        // The refresh overwrote the row, so the stale copy goes back in before the network is cut.
        cache.put(stale)
        offline()
        // When refresh is asked for and the fetch fails, the stored copy is served instead of an
        // error.
        assertEquals("Старое", repo.day(xmas, refresh = true).week)
    }

    @Test
    fun badResponseIsNotStoredAndNothingStoredOfflineThrows() {
        val repo = CalendarRepository(db)
        // This date is answered with content the parser rejects. The failure leaves no row behind,
        // as the next line checks.
        fails { repo.day(LocalDate.of(2025, 1, 11)) }
        runBlocking { assertNull(cache.get("2025-01-11")) }
        offline()
        // The fresh database holds nothing for this day, so the call fails when offline; the same
        // holds for a saint.
        fails { repo.day(xmas) }
        fails { repo.saint("simon-mirotochivyj") }
    }

    @Test
    fun oneDayPageLoadStoresHymnsAndMenology() = runBlocking {
        // A single load of the day page fills two rows keyed by the date: menology and tropari.
        CalendarRepository(db).hymns(xmas)
        assertTrue(cache.get("menology:$xmas")!!.json.contains("paragraph-0"))
        assertTrue(cache.get("tropari:$xmas")!!.json.contains("Тропарь"))
    }

    @Test
    fun quietRepositoryKeepsTheEarlierMark() = runBlocking {
        val key = "saint:simon-mirotochivyj"
        // openedAt 42 stands for an earlier opening. The quiet repository first serves this cached
        // row, then refresh replaces its content with the fetched life.
        cache.put(CachedDay(key, "<article class=\"saint\"><h1>Старое</h1></article>", 1, 42))
        val quiet = CalendarRepository(db, markOpened = false)
        assertEquals("Старое", quiet.saint("simon-mirotochivyj").name)
        assertEquals("Преподобный Симон Мироточивый, Афонский", quiet.saint("simon-mirotochivyj", refresh = true).name)
        // Neither the cached read nor the refreshing overwrite touches openedAt when markOpened is
        // false.
        assertEquals(42L, cache.get(key)!!.openedAt)
    }

    @Test
    fun dropUnopenedDropsOldUnopenedRowsOnly() = runBlocking {
        val now = System.currentTimeMillis()
        // 86_400_000 ms is one day, so the rows are 40 and 20 days old, set against a 30-day
        // limit.
        val old = now - 40 * 86_400_000L
        cache.put(CachedDay("old", "", old, 0))
        cache.put(CachedDay("oldOpened", "", old, now))
        cache.put(CachedDay("new", "", now - 20 * 86_400_000L, 0))
        CalendarRepository(db).dropUnopened(30)
        // Only "old" is dropped, since it is past 30 days and was never opened. "oldOpened"
        // survives because it was opened, and "new" because of its age.
        assertEquals(listOf(null, "oldOpened", "new"), listOf("old", "oldOpened", "new").map { cache.get(it)?.key })
    }
}
