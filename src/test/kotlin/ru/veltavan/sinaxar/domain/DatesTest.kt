/*
 * Checks the Russian date words built from LocalDate: the full date, the weekday, and the
 * old-style date, 13 days earlier, which can fall in the previous year. Names relative to a
 * reference day are yesterday, today and tomorrow, and anything further away falls back to day and
 * month.
 */
package ru.veltavan.sinaxar.domain

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class DatesTest {
    private val day = LocalDate.of(2024, 5, 5)

    @Test
    fun russianDateWords() {
        assertEquals("5 мая 2024 г.", day.fullRu())
        assertEquals("Воскресенье", day.weekdayRu())
        assertEquals("22 апреля ст. ст.", day.oldStyleRu())
        assertEquals("25 декабря ст. ст.", LocalDate.of(2025, 1, 7).oldStyleRu())
        assertEquals("1 января", dayMonthRu(1, 1))
    }

    @Test
    fun relativeDayNames() {
        assertEquals("Вчера", day.minusDays(1).relativeRu(day))
        assertEquals("Сегодня", day.relativeRu(day))
        assertEquals("Завтра", day.plusDays(1).relativeRu(day))
        assertEquals("7 мая", day.plusDays(2).relativeRu(day))
    }
}
