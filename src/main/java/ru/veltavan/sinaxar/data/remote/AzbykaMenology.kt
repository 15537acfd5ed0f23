package ru.veltavan.sinaxar.data.remote

/**
 * Парсер страницы месяцеслова azbyka.ru.
 * Страница содержит блоки ul.paragraph-N, каждый — из li.ideograph-T с текстом.
 */
object AzbykaMenology {

    /** Из полной HTML страницы вырезает блок месяцеслова от
     *  class="text day__text" и до id="chteniya" (или до конца страницы). */
    fun extractBlock(html: String): String {
        val start = html.indexOf("class=\"text day__text\"")
        // With no marker, parse gets an empty string and returns four empty lists.
        if (start < 0) return ""
        val end = html.indexOf("id=\"chteniya\"", start)
            .let { if (it > 0) it else html.length }
        return html.substring(start, end)
    }

    fun parse(block: String): Menology {
        val rx = Regex("""<ul class="paragraph-(\d+)">(.*?)</ul>""", RegexOption.DOT_MATCHES_ALL)
        // Группируем по номеру параграфа (paragraph-N); все вхождения одного номера сливаем.
        val buckets = mutableMapOf<Int, MutableList<List<Menology.Entry>>>()
        for (m in rx.findAll(block)) {
            // A digit run too long for Int throws NumberFormatException.
            val paragraph = m.groupValues[1].toInt()
            buckets.getOrPut(paragraph) { mutableListOf() }.add(entries(m.groupValues[2]))
        }
        // Repeated ul blocks with the same number are joined in page order. Numbers other than 0–4
        // are dropped.
        val byParagraph = buckets.mapValues { (_, lists) -> lists.flatten() }
        return Menology(
            // paragraph-0 и paragraph-1 объединяются в один список
            main = byParagraph[0].orEmpty() + byParagraph[1].orEmpty(),
            saints = byParagraph[2].orEmpty(),
            newMartyrs = byParagraph[3].orEmpty(),
            icons = byParagraph[4].orEmpty(),
        )
    }

    private fun entries(ul: String): List<Menology.Entry> =
        Regex("""<li class="ideograph-(\d+)">(.*?)</li>""", RegexOption.DOT_MATCHES_ALL)
            .findAll(ul).mapNotNull { m ->
                val text = clean(m.groupValues[2])
                val rank = m.groupValues[1].toInt()
                // Items whose text is blank after cleaning are skipped.
                if (text.isBlank()) null else Menology.Entry(text, rank)
            }.toList()

    private fun clean(s: String): String {
        return s
            // убираем ссылку на пояснение знаков праздников
            .replace(Regex("""<a[^>]*p-znaki-prazdnikov[^>]*>.*?</a>""", RegexOption.DOT_MATCHES_ALL), "")
            .replace(Regex("""<i [^>]*>.*?</i>""", RegexOption.DOT_MATCHES_ALL), "")
            // убираем картинки
            .replace(Regex("<img[^>]*>"), "")
            // span.accent с одной буквой → буква + комбинируемый знак ударения (U+0301)
            .replace(Regex("""<span class="accent[^"]*">(.)</span>""")) { "${it.groupValues[1]}\u0301" }
            // <a ... href='/...' ...> → <a href="/..."> (остальные атрибуты отбрасываются)
            .replace(Regex("""<a [^>]*href=['"]([^'"]+)['"][^>]*>""")) { "<a href=\"${it.groupValues[1]}\">" }
            // удаляем все остальные теги, кроме <a> и <em>
            .replace(Regex("""<(?!/?a[ >]|/?em>)[^>]+>"""), "")
            // Whitespace left by removed tags is collapsed, and the space before a comma is
            // dropped, e.g. "Петр , Павел" becomes "Петр, Павел".
            .replace(Regex("""\s+"""), " ").replace(" ,", ",").trim()
    }
}
