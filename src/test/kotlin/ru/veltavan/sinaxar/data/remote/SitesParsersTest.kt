/*
 * Tests the site parsers AzbykaCalendar, AzbykaTexts, AzbykaMenology and SermonsSite on what
 * StubSites serves. Each fetch returns raw JSON or an HTML block, and a separate parse or extract
 * call turns it into a model. The tests therefore feed fetched text into the parsers, and
 * hand-written snippets for edge cases. fails asserts that a fetch or parse throws, which covers
 * missing pages, wrong content and mismatched dates.
 */
package ru.veltavan.sinaxar.data.remote

import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import ru.veltavan.sinaxar.stubs.StubSites

class SitesParsersTest {
    private val xmas = LocalDate.of(2025, 1, 7)
    private lateinit var base: String

    @Before
    fun start() { base = StubSites.start() }

    /**
     * runBlocking lets suspend fetches run inside the check, and runCatching records whether they
     * threw.
     */
    private fun fails(block: suspend () -> Unit) = assertTrue(runCatching { runBlocking { block() } }.isFailure)

    @Test
    fun calendarJsonRules() = runBlocking {
        val json = AzbykaCalendar.fetchJson(xmas)
        val day = AzbykaCalendar.parse(xmas, json)
        assertEquals(3, day.tone)
        // Links inside the liturgical notes stay as HTML anchors.
        assertTrue(day.holidays.single().liturgicalNotesHtml.contains("<a href="))
        assertEquals(listOf("Вифлеемской иконы Божией Матери"), day.icons)
        // Null and missing fields give null / empty, not the text "null".
        val plain = AzbykaCalendar.parse(LocalDate.of(2025, 1, 10), AzbykaCalendar.fetchJson(LocalDate.of(2025, 1, 10)))
        assertEquals(listOf(null, "Преподобный Симон Мироточивый", null, null), plain.saints.map { it.mark })
        assertEquals(emptyList<String>(), plain.icons)
        // A page instead of JSON, another day's JSON, and a missing page all fail.
        fails { AzbykaCalendar.parse(LocalDate.of(2025, 1, 11), AzbykaCalendar.fetchJson(LocalDate.of(2025, 1, 11))) }
        // The same JSON given the following date fails, so parse rejects JSON that belongs to
        // another day.
        fails { AzbykaCalendar.parse(xmas.plusDays(1), json) }
        // No page is served for this date, so the fetch itself fails.
        fails { AzbykaCalendar.fetchJson(LocalDate.of(2025, 1, 9)) }
    }

    @Test
    fun dayPageBlocks() = runBlocking {
        val page = AzbykaTexts.fetchDayPage(xmas)
        // extractBlock cuts the menology part out of the whole day page, then parse splits it into
        // its groups.
        val m = AzbykaMenology.parse(AzbykaMenology.extractBlock(page))
        // paragraph-0 and -1 are the main commemorations, paragraph-4 the icons; the sign link goes.
        assertEquals(listOf(1, 4), m.main.map { it.rank })
        // Accent marks in the text are kept as served.
        assertTrue(m.main[0].html.startsWith("Рождество́"))
        assertEquals(1, m.icons.size)
        val hymns = AzbykaTexts.parseHymns(AzbykaTexts.extractHymnsBlock(page)).single()
        // Entities decode: "глас&nbsp;4".
        assertEquals("Тропарь праздника, глас 4", hymns.hymns[0].kind)
        assertEquals("Рождество Твое, Христе Боже наш, озарило мир светом знания.", hymns.hymns[0].translation)
        assertNull(hymns.hymns[1].translation)
        val other = AzbykaMenology.parse(AzbykaMenology.extractBlock(AzbykaTexts.fetchDayPage(LocalDate.of(2025, 1, 10))))
        // The saint's link keeps its relative href, and the name inside it is kept exactly as
        // served.
        assertEquals("Преподобного <a href=\"/days/sv-simon-mirotochivyj\">Си\u043c\u0301она Мироточивого</a>, Афонского", other.saints[1].html)
        // Missing markers and empty groups give nothing.
        assertEquals("", AzbykaTexts.extractHymnsBlock("<html><h3>Тропари</h3></html>"))
        assertEquals(emptyList<Any>(), AzbykaTexts.parseHymns("<section id=\"tropari\"><h3>Пусто</h3></section>"))
        // isEmpty holds when no group has entries, as happens for a page without the block.
        assertTrue(AzbykaMenology.parse(AzbykaMenology.extractBlock("<html></html>")).isEmpty)
    }

    @Test
    fun saintLinksAndPages() = runBlocking {
        // saintUri takes what follows the sv- prefix of a /days/ path, with or without scheme,
        // host or trailing slash. saintUrl goes the other way.
        assertEquals("simon-mirotochivyj", AzbykaTexts.saintUri("/days/sv-simon-mirotochivyj"))
        assertEquals("a-b", AzbykaTexts.saintUri("https://azbyka.ru/days/sv-a-b/"))
        assertEquals("a-b", AzbykaTexts.saintUri(AzbykaTexts.saintUrl("a-b")))
        // A date path has no sv- prefix and the other host is not the site's, so both give null.
        assertEquals(listOf(null, null), listOf("https://azbyka.ru/days/2025-01-07", "https://x.org/days/sv-a").map(AzbykaTexts::saintUri))
        val life = AzbykaTexts.parseSaint(AzbykaTexts.fetchSaintBlock("simon-mirotochivyj"))
        assertEquals("Основатель обители Симонопетра на Афоне, XIII век.", life.shortDescription)
        // lifeHtml keeps its paragraphs and its relative links to other saints.
        assertTrue(life.lifeHtml.startsWith("<p>") && life.lifeHtml.contains("href=\"/days/sv-20000-muchenikov-nikomidijskih\""))
        assertEquals("Жития святых", life.books.single().title)
        val other = AzbykaTexts.parseSaint(AzbykaTexts.fetchSaintBlock("20000-muchenikov-nikomidijskih"))
        // A life without a short description or books gives null and an empty list.
        assertNull(other.shortDescription)
        assertEquals(emptyList<Any>(), other.books)
        // The fetch throws for a uri the site does not serve.
        fails { AzbykaTexts.fetchSaintBlock("nobody") }
    }

    @Test
    fun sermonsSiteRules() = runBlocking {
        // Relative links become addresses of the site; "main" marks the day's chief event.
        assertEquals(
            SermonsSite.Event("Рождество Христово", "$base/event/rozhdestvo-hristovo", true),
            SermonsSite.parseEvents(SermonsSite.fetchEventsBlock(xmas))[0],
        )
        // A day with no events parses to an empty list instead of failing.
        assertEquals(emptyList<Any>(), SermonsSite.parseEvents(SermonsSite.fetchEventsBlock(LocalDate.of(2025, 1, 10))))
        val sermon = SermonsSite.parseSermon(SermonsSite.fetchSermonBlock("$base/sermon/2"))
        // paragraphs returns the inner HTML of each paragraph, and stripHtml reduces the single
        // paragraph to plain text.
        assertEquals("Христос рождается – славите! Христос с небес – срящите! Христос на земли – возноситеся!", SermonsSite.paragraphs(sermon.html).single().let(::stripHtml))
        // A sermon block without an author element gives an empty author.
        assertEquals("", SermonsSite.parseSermon("<article class=\"sermon\"><h1>Т</h1></article>").author)
        // Text with no <p> comes back whole as one paragraph. Blank paragraphs are dropped and the
        // attributes of <p> go, while inner markup stays.
        assertEquals(
            listOf("Без абзацев", "a <em>b</em>"),
            SermonsSite.paragraphs("Без абзацев") + SermonsSite.paragraphs("<p> </p><p class=\"x\">a <em>b</em></p>"),
        )
        // No events block is served for the next day, so the fetch fails.
        fails { SermonsSite.fetchEventsBlock(xmas.plusDays(1)) }
    }
}
