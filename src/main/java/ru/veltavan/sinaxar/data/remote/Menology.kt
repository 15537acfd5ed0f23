package ru.veltavan.sinaxar.data.remote

/**
 * Месяцеслов дня со страницы Азбуки, по группам параграфов страницы:
 * главные памяти, святые, новомученики, иконы Божией Матери.
 */
data class Menology(
    val main: List<Entry>,
    val saints: List<Entry>,
    val newMartyrs: List<Entry>,
    val icons: List<Entry>,
) {
    /** Одна память: html с ссылками и <em>, [rank] — знак праздника (ideograph-N), меньше — выше. */
    data class Entry(val html: String, val rank: Int)

    val isEmpty: Boolean
        get() = main.isEmpty() && saints.isEmpty() && newMartyrs.isEmpty() && icons.isEmpty()
}
