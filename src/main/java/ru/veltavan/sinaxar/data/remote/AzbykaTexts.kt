package ru.veltavan.sinaxar.data.remote

import java.time.LocalDate

/**
 * Тексты «Азбуки веры»: тропари и кондаки со страницы дня и жития святых.
 *
 * Тропари на странице дня — блок `<section id="tropari">`: группы `<h3>` (праздник или
 * святой), в каждой — `<div class="hymn">` с `<h4>` (вид и глас), `<p class="text">`
 * и необязательным `<p class="translation">`.
 * Житие — страница `/days/sv-<uri>` с блоком `<article class="saint">`: `<h1>` имя,
 * необязательный `<p class="saint__short">`, `<div class="saint__life">` и список книг
 * `<li><a href>название</a> <span class="author">автор</span></li>`.
 */
object AzbykaTexts {

    data class HymnGroup(val title: String, val hymns: List<Hymn>)

    /** [translation] — перевод на русский, если он есть на странице. */
    data class Hymn(val kind: String, val text: String, val translation: String?)

    data class SaintLife(
        val name: String,
        val shortDescription: String?,
        val lifeHtml: String,
        val books: List<Book>,
    )

    data class Book(val title: String, val author: String, val url: String)

    suspend fun fetchDayPage(date: LocalDate): String = httpGet(AzbykaCalendar.webUrl(date))

    /** Блок тропарей страницы дня; без него — пустая строка (тропарей нет). */
    fun extractHymnsBlock(page: String): String = cut(page, "<section id=\"tropari\">", "</section>")

    private val HYMN = Regex(
        """<div class="hymn">\s*<h4>(.*?)</h4>\s*<p class="text">(.*?)</p>\s*(?:<p class="translation">(.*?)</p>\s*)?</div>""",
        RegexOption.DOT_MATCHES_ALL,
    )

    /** Группы с тропарями; группа без единого тропаря пропускается. */
    fun parseHymns(block: String): List<HymnGroup> =
        block.split("<h3>").drop(1).mapNotNull { part ->
            val hymns = HYMN.findAll(part).map { m ->
                val (kind, text, translation) = m.destructured
                Hymn(stripHtml(kind), stripHtml(text), stripHtml(translation).ifEmpty { null })
            }.toList()
            if (hymns.isEmpty()) null else HymnGroup(stripHtml(part.substringBefore("</h3>")), hymns)
        }

    fun saintUrl(uri: String): String = "${Sites.azbyka}/days/sv-$uri"

    /**
     * uri жития по ссылке сайта — относительной (`/days/sv-…`) или полной, на сам сайт
     * или на заданный в [Sites] адрес; для прочих ссылок null.
     */
    fun saintUri(url: String): String? {
        val path = url.removePrefix(Sites.azbyka).removePrefix("https://azbyka.ru")
        return Regex("""/days/sv-([\w-]+)/?""").matchEntire(path)?.groupValues?.get(1)
    }

    /** Блок жития со страницы святого; страница без него — ошибка, а не пустое житие. */
    suspend fun fetchSaintBlock(uri: String): String =
        fetchBlock(saintUrl(uri), "<article class=\"saint\">", "</article>")

    fun parseSaint(block: String): SaintLife {
        val books = Regex(
            """<li>\s*<a href="([^"]+)">(.*?)</a>\s*<span class="author">(.*?)</span>""",
            RegexOption.DOT_MATCHES_ALL,
        ).findAll(cut(block, "<ul class=\"saint__books\">", "</ul>")).map { m ->
            val (url, title, author) = m.destructured
            Book(stripHtml(title), stripHtml(author), url)
        }.toList()
        return SaintLife(
            name = stripHtml(inner(block, "<h1>", "</h1>")),
            shortDescription = stripHtml(inner(block, "<p class=\"saint__short\">", "</p>")).ifEmpty { null },
            lifeHtml = inner(block, "<div class=\"saint__life\">", "</div>").trim(),
            books = books,
        )
    }
}
