package ru.veltavan.sinaxar.data.local

import android.content.Context
import java.io.IOException
import java.time.LocalDate

/**
 * Богослужебные указания, встроенные в приложение: ассеты `ukazaniya/<yyyy-MM-dd>.html`
 * (фрагменты HTML на день) и молебны, на которые дни ссылаются (`molebny/…`).
 * Дни без своего файла открывают страницу Патриархии ([patriarchiaUrl]).
 */
object Ukazaniya {
    private const val ASSETS = "file:///android_asset/"

    /** Указания дня или null, если текста на этот день нет. */
    fun day(context: Context, date: LocalDate): String? = asset(context, "ukazaniya/$date.html")

    /** Молебен по URL его ассета (file:///android_asset/…); null — такого ассета нет. */
    fun moleben(context: Context, url: String): String? =
        if (url.startsWith(ASSETS)) asset(context, url.removePrefix(ASSETS)) else null

    /** Полная страница для WebView: текст в светлой или тёмной гамме. */
    fun page(text: String, isDark: Boolean): String {
        val (fg, bg, link) = if (isDark) Triple("#e6e1e5", "#121212", "#d0bcff") else Triple("#1c1b1f", "#ffffff", "#6750a4")
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>body{color:$fg;background:$bg;margin:16px;line-height:1.5}a{color:$link}</style>" +
            "</head><body>$text</body></html>"
    }

    /** Указания того же дня на сайте Патриархии. */
    fun patriarchiaUrl(date: LocalDate): String = "https://patriarchia.ru/bu/$date/"

    private fun asset(context: Context, path: String): String? = try {
        context.assets.open(path).bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: IOException) {
        null
    }
}
