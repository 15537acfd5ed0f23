package ru.veltavan.sinaxar.data.remote

import java.time.LocalDate

/**
 * Проповеди.рф: подборки проповедей на день.
 *
 * - `/date/<дата>` — события дня: `<ul class="events">`, в нём
 *   `<li class="event">` (у главного — `class="event main"`) со ссылкой на событие;
 * - страница события — `<div class="sermons">`: `<h3 class="author">` и за ним
 *   ссылки на проповеди этого автора;
 * - страница проповеди — `<article class="sermon">`: `<h1>`, `<p class="author">`,
 *   `<div class="sermon__text">` с абзацами `<p>`.
 *
 * Относительные ссылки страниц достраиваются адресом сайта.
 */
object SermonsSite {

    data class Event(val title: String, val url: String, val main: Boolean)

    data class Author(val name: String, val sermons: List<Link>)

    data class Link(val title: String, val url: String)

    data class Sermon(val title: String, val author: String, val html: String)

    suspend fun fetchEventsBlock(date: LocalDate): String =
        fetchBlock("${Sites.sermons}/date/$date", "<ul class=\"events\">", "</ul>")

    fun parseEvents(block: String): List<Event> =
        Regex("""<li class="(event[^"]*)">\s*<a href="([^"]+)">(.*?)</a>""", RegexOption.DOT_MATCHES_ALL)
            .findAll(block).map { m ->
                val (cls, href, title) = m.destructured
                Event(stripHtml(title), absolute(href), "main" in cls.split(' '))
            }.toList()

    suspend fun fetchSermonsBlock(eventUrl: String): String =
        fetchBlock(eventUrl, "<div class=\"sermons\">", "</div>")

    /** Проповеди по авторам, в порядке страницы. */
    fun parseSermons(block: String): List<Author> =
        block.split("<h3 class=\"author\">").drop(1).map { part ->
            val links = LINK.findAll(part.substringAfter("</h3>")).map { m ->
                Link(stripHtml(m.groupValues[2]), absolute(m.groupValues[1]))
            }.toList()
            Author(stripHtml(part.substringBefore("</h3>")), links)
        }

    suspend fun fetchSermonBlock(url: String): String =
        fetchBlock(url, "<article class=\"sermon\">", "</article>")

    /** [Sermon.html] — содержимое текста проповеди, как на странице; автора может не быть. */
    fun parseSermon(block: String): Sermon = Sermon(
        title = stripHtml(inner(block, "<h1>", "</h1>")),
        author = stripHtml(inner(block, "<p class=\"author\">", "</p>")),
        html = inner(block, "<div class=\"sermon__text\">", "</div>").trim(),
    )

    /** Абзацы текста: html каждого `<p>`; текст без `<p>` — один абзац; пустые отброшены. */
    fun paragraphs(html: String): List<String> =
        html.split(Regex("""</?p(?:\s[^>]*)?>""")).map { it.trim() }.filter { stripHtml(it).isNotEmpty() }

    private val LINK = Regex("""<a href="([^"]+)">(.*?)</a>""", RegexOption.DOT_MATCHES_ALL)

    private fun absolute(href: String) = if (href.startsWith("/")) Sites.sermons + href else href
}
