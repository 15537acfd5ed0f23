/*
 * Checks the paschalion. pascha(year) gives the Orthodox Pascha as a Gregorian LocalDate, and
 * fastOn derives each day's fast from it and from fixed dates, returning null on fast-free days.
 * feasts lists a year's fixed and moving feasts in date order. The tests probe both boundary days
 * of each fast, and the continuous weeks in which Wednesday and Friday are not kept.
 */
package ru.veltavan.sinaxar.domain

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PaschalionTest {
    /**
     * Parses ISO strings into LocalDate so the test cases stay short.
     */
    private fun d(s: String) = LocalDate.parse(s)

    @Test
    fun paschaOfKnownYears() {
        assertEquals(d("2021-05-02"), pascha(2021))
        assertEquals(d("2023-04-16"), pascha(2023))
        assertEquals(d("2024-05-05"), pascha(2024))
        assertEquals(d("2025-04-20"), pascha(2025))
    }

    @Test
    fun greatLentRunsFromCleanMondayToHolySaturday() {
        assertNull(fastOn(d("2025-03-02")))            // Прощёное воскресенье
        assertEquals(Fast.GREAT, fastOn(d("2025-03-03")))
        assertEquals(Fast.GREAT, fastOn(d("2025-04-19")))
        assertNull(fastOn(d("2025-04-20")))            // Пасха
    }

    @Test
    fun peterFastStartsAfterAllSaintsAndEndsOnJulyEleventh() {
        assertNull(fastOn(d("2025-06-15")))            // Неделя всех святых
        assertEquals(Fast.PETER, fastOn(d("2025-06-16")))
        assertEquals(Fast.PETER, fastOn(d("2025-07-11")))
        assertNull(fastOn(d("2025-07-12")))            // суббота после поста
        // Latest Pascha (8 May 2078): the fast shrinks to 4..11 July.
        assertEquals(d("2078-05-08"), pascha(2078))
        assertNull(fastOn(d("2078-07-03")))            // воскресенье
        assertEquals(Fast.PETER, fastOn(d("2078-07-04")))
    }

    @Test
    fun dormitionNativityAndOneDayFasts() {
        assertEquals(Fast.DORMITION, fastOn(d("2025-08-14")))
        assertEquals(Fast.DORMITION, fastOn(d("2025-08-27")))
        assertNull(fastOn(d("2025-08-28")))
        assertEquals(Fast.NATIVITY, fastOn(d("2025-11-28")))
        // This fast runs across the new year, so its two ends fall in different calendar years.
        assertEquals(Fast.NATIVITY, fastOn(d("2026-01-06")))   // через Новый год
        assertNull(fastOn(d("2026-01-07")))
        // One-day fasts sit on fixed dates whatever the weekday, as the Thursday and Saturday
        // cases show.
        assertEquals(Fast.ONE_DAY, fastOn(d("2025-01-18")))
        assertEquals(Fast.ONE_DAY, fastOn(d("2025-09-11")))    // четверг
        assertEquals(Fast.ONE_DAY, fastOn(d("2025-09-27")))    // суббота
    }

    @Test
    fun wednesdaysAndFridaysExceptContinuousWeeks() {
        assertEquals(Fast.WEEKLY, fastOn(d("2025-10-01")))     // среда
        assertEquals(Fast.WEEKLY, fastOn(d("2025-10-03")))     // пятница
        assertNull(fastOn(d("2025-10-02")))                    // четверг
        // Each of these days is a Wednesday or Friday inside a fast-free week, and the week
        // overrides the weekly fast.
        assertNull(fastOn(d("2025-01-08")))                    // Святки
        assertNull(fastOn(d("2025-02-12")))                    // мытаря и фарисея
        assertNull(fastOn(d("2025-02-28")))                    // сырная
        assertNull(fastOn(d("2025-04-25")))                    // Светлая
        assertNull(fastOn(d("2025-06-11")))                    // Троицкая
        // The Wednesday of the following week is kept again.
        assertEquals(Fast.WEEKLY, fastOn(d("2025-02-19")))     // после мытаря
    }

    @Test
    fun feastsOfAYearAreSortedWithMovingOnesInPlace() {
        val list = feasts(2025)
        // Comparing the list with its own sorted copy fails on any item out of order.
        assertEquals(list.sortedBy(Feast::date), list)
        assertEquals(Feast(d("2025-01-07"), "Рождество Христово", FeastRank.TWELVE), list.first())
        val pascha = list.single { it.rank == FeastRank.PASCHA }
        assertEquals(d("2025-04-20"), pascha.date)
        assertEquals(d("2025-04-13"), list.single { it.title == "Вход Господень в Иерусалим" }.date)
        assertEquals(d("2025-05-29"), list.single { it.title == "Вознесение Господне" }.date)
        // This memorial Saturday moves each year; in 2025 it falls on 1 November.
        assertEquals(d("2025-11-01"), list.single { it.title.startsWith("Димитриевская") }.date)
    }
}
