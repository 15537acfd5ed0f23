/*
 * Formats dates as Russian text: full dates, day-and-month phrases, yesterday/today/tomorrow
 * labels, capitalized weekday names and old-style dates shifted back 13 days. Every month name
 * comes from the shared genitive list, indexed by month number minus one.
 */
package ru.veltavan.sinaxar.domain

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

private val RU: Locale = Locale.forLanguageTag("ru")

val MONTHS_GENITIVE: List<String> = listOf(
    "января", "февраля", "марта", "апреля", "мая", "июня",
    "июля", "августа", "сентября", "октября", "ноября", "декабря"
)

val SHORT_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

fun LocalDate.fullRu(): String = "$dayOfMonth ${MONTHS_GENITIVE[monthValue - 1]} $year г."

/**
 * Month must be 1–12, or the list lookup throws.
 */
fun dayMonthRu(month: Int, day: Int): String = "$day ${MONTHS_GENITIVE[month - 1]}"

/** Вчера / Сегодня / Завтра / «d месяца». */
fun LocalDate.relativeRu(today: LocalDate = LocalDate.now()): String = when (this) {
    today.minusDays(1) -> "Вчера"
    today -> "Сегодня"
    today.plusDays(1) -> "Завтра"
    else -> dayMonthRu(monthValue, dayOfMonth)
}

fun LocalDate.weekdayRu(): String =
    dayOfWeek.getDisplayName(TextStyle.FULL, RU).replaceFirstChar { it.titlecase(RU) }

/** Дата по старому стилю: на 13 дней раньше. */
fun LocalDate.oldStyle(): LocalDate = minusDays(13)

fun LocalDate.oldStyleRu(): String {
    val old = oldStyle()
    // Uses the shifted date's own month, so 7 January gives "25 декабря ст. ст.".
    return "${old.dayOfMonth} ${MONTHS_GENITIVE[old.monthValue - 1]} ст. ст."
}
