package ru.veltavan.sinaxar.data.remote

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun httpGet(url: String): String = withContext(Dispatchers.IO) {
    val conn = URL(url).openConnection() as HttpURLConnection
    try {
        conn.apply {
            connectTimeout = 15000
            readTimeout = 20000
            setRequestProperty("User-Agent", "Sinaxar-Android/1.1")
            instanceFollowRedirects = true
        }
        val code = conn.responseCode
        // The body of a non-2xx response is never read. The message carries the code and URL.
        if (code !in 200..299) throw IllegalStateException("HTTP $code: $url")
        // The body is always decoded as UTF-8, whatever charset the response declares.
        conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    } finally {
        // This runs on every path, including timeouts and the status exception.
        conn.disconnect()
    }
}

/** Strips html tags, decodes simple entities, collapses whitespace. */
internal fun stripHtml(html: String): String = html
    .replace(Regex("<[^>]+>"), "")
    .replace("&nbsp;", " ")
    .replace("&ndash;", "–")
    .replace("&mdash;", "—")
    .replace("&quot;", "\"")
    .replace("&laquo;", "«")
    .replace("&raquo;", "»")
    .replace("&#039;", "'")
    .replace("&amp;", "&")
    .replace(Regex("\\s+"), " ")
    .trim()

/**
 * Кусок страницы от метки [start] до метки [end] включительно (или до конца страницы);
 * без метки [start] — пустая строка.
 */
internal fun cut(html: String, start: String, end: String): String {
    val from = html.indexOf(start)
    if (from < 0) return ""
    val to = html.indexOf(end, from).let { if (it < 0) html.length else it + end.length }
    return html.substring(from, to)
}

/** Содержимое между метками (без них самих); без начальной метки — пусто. */
internal fun inner(html: String, start: String, end: String): String =
    cut(html, start, end).removePrefix(start).removeSuffix(end)

/** Загрузить страницу и вырезать блок; страница без блока — ошибка, в кэш не идёт. */
internal suspend fun fetchBlock(url: String, start: String, end: String): String =
    cut(httpGet(url), start, end).ifEmpty { throw IllegalStateException("Нет данных: $url") }
