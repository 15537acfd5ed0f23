/*
 * Checks remembrancesFor. It matches each memorial date of each person by month and day only, in
 * any year, and gives a label per type. For a departed person whose year of death is known, it
 * also adds the third, ninth and fortieth days after death. Results keep the people's order and
 * each person's dates in order.
 */
package ru.veltavan.sinaxar.domain

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.veltavan.sinaxar.data.db.MemorialDate
import ru.veltavan.sinaxar.data.db.MemorialType
import ru.veltavan.sinaxar.data.db.Person
import ru.veltavan.sinaxar.data.db.PersonWithDates

class RemembrancesTest {
    private val anna = Person(1, "Анна", "", false, true, "")
    private val petr = Person(2, "Петр", "иер.", true, true, "")
    private val people = listOf(
        PersonWithDates(anna, listOf(
            MemorialDate(1, 1, MemorialType.BIRTHDAY, 3, 5, 1990),
            MemorialDate(2, 1, MemorialType.NAME_DAY, 2, 16, null),
        )),
        PersonWithDates(petr, listOf(
            MemorialDate(3, 2, MemorialType.BIRTHDAY, 1, 12, null),
            MemorialDate(4, 2, MemorialType.DEATH, 1, 10, 2024),
        )),
    )

    /**
     * Pairs of name and label keep the expected lists short.
     */
    private fun on(date: String) = remembrancesFor(LocalDate.parse(date), people).map { it.person.name to it.label }

    @Test
    fun datesMatchByMonthAndDayInAnyYear() {
        assertEquals(listOf("Анна" to "День рождения"), on("2031-03-05"))
        assertEquals(listOf("Анна" to "Тезоименитство"), on("2025-02-16"))
        assertEquals(listOf("Петр" to "День кончины"), on("2026-01-10"))
        assertEquals(emptyList<Pair<String, String>>(), on("2025-03-06"))
    }

    @Test
    fun departedGetThirdNinthAndFortiethDayCountingTheDayOfDeathAsFirst() {
        // The death day, 10 January, counts as day one, so the 12th is day 3 and the 18th is day
        // 9. Day 40 is 39 days on, 18 February. The birthday on the 12th comes before the counted
        // day.
        assertEquals(listOf("Петр" to "День рождения", "Петр" to "3-й день по кончине"), on("2024-01-12"))
        assertEquals(listOf("Петр" to "9-й день по кончине"), on("2024-01-18"))
        assertEquals(listOf("Петр" to "40-й день по кончине"), on("2024-02-18"))
        // Counted days belong only to the year of death, so the same day a year later gives
        // nothing.
        assertEquals(emptyList<Pair<String, String>>(), on("2025-01-18"))
    }

    @Test
    fun noCountedDaysWithoutTheYearOfDeathOrForTheLiving() {
        // noYear lacks the year of death and living is not departed, so neither yields counted
        // days two days after the death.
        val noYear = PersonWithDates(petr, listOf(MemorialDate(5, 2, MemorialType.DEATH, 1, 10, null)))
        val living = PersonWithDates(anna, listOf(MemorialDate(6, 1, MemorialType.DEATH, 1, 10, 2024)))
        assertEquals(emptyList<Remembrance>(), remembrancesFor(LocalDate.parse("2024-01-12"), listOf(noYear, living)))
    }
}
