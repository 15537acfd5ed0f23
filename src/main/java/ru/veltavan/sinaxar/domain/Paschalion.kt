/*
 * Computes Orthodox calendar data: the Easter date for a year, the year's feast list and the fast
 * observed on a given day. Both feasts and fastOn start from pascha, placing movable days as day
 * offsets from Easter and fixed days as Gregorian calendar dates. fastOn checks its cases in
 * order, and the first match wins, so longer fasts take precedence over one-day and weekly fasts.
 */
package ru.veltavan.sinaxar.domain

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.MonthDay

/**
 * Date of Orthodox Easter ("Pascha") for the given year, computed by the
 * Julian calendar and returned as a Gregorian date.
 */
fun pascha(year: Int): LocalDate {
    // a, b and c are the year's remainders modulo 4, 7 and 19, which the Julian Easter computation
    // combines into a day count.
    val a = year % 4
    val b = year % 7
    val c = (15 + 19 * (year % 19)) % 30
    // days packs month and day together: month = days / 31 and day = days % 31 + 1. For 2024: a=0,
    // b=1, c=25, days=25+6+114=145, which gives April 22 Julian and then May 5 after adding 13.
    val days = c + (2 * a + 4 * b - c + 34) % 7 + 114
    // Julian calendar shift
    return LocalDate.of(year, days / 31, (days % 31) + 1).plusDays(13)
}

/**
 * Gets the list of feasts of the year: fixed date feasts, Easter itself and
 * Easter-related feasts, sorted by date.
 */
fun feasts(year: Int) = pascha(year).let { easter ->
    // Saturday before November 8
    val dimitrievSaturday = generateSequence(
        LocalDate.of(year, 11, 8)
            .minusDays(1)
    ) { d -> d.minusDays(1) }
        .first { d -> d.dayOfWeek == DayOfWeek.SATURDAY }

    // Entries are listed by rank group and then sorted by date, so the order in this literal does
    // not affect the result.
    listOf(
        Feast(
            easter, "Светлое Христово Воскресение. Пасха", FeastRank.PASCHA
        ),

        // Двунадесятые праздники
        fixed(
            year, 1, 7, "Рождество Христово", FeastRank.TWELVE
        ),
        fixed(
            year, 1, 19, "Крещение Господне", FeastRank.TWELVE
        ),
        fixed(
            year, 2, 15, "Сретение Господне", FeastRank.TWELVE
        ),
        fixed(
            year, 4, 7, "Благовещение Пресвятой Богородицы", FeastRank.TWELVE
        ),
        Feast(
            easter.minusDays(7), "Вход Господень в Иерусалим", FeastRank.TWELVE
        ),
        Feast(
            easter.plusDays(39), "Вознесение Господне", FeastRank.TWELVE
        ),
        Feast(
            easter.plusDays(49),
            "День Святой Троицы. Пятидесятница",
            FeastRank.TWELVE
        ),
        fixed(
            year, 8, 19, "Преображение Господне", FeastRank.TWELVE
        ),
        fixed(
            year, 8, 28, "Успение Пресвятой Богородицы", FeastRank.TWELVE
        ),
        fixed(
            year, 9, 21, "Рождество Пресвятой Богородицы", FeastRank.TWELVE
        ),
        fixed(
            year, 9, 27, "Воздвижение Креста Господня", FeastRank.TWELVE
        ),
        fixed(
            year, 12, 4, "Введение во храм Пресвятой Богородицы", FeastRank.TWELVE
        ),

        // Великие праздники
        fixed(
            year, 1, 14, "Обрезание Господне. Свт. Василия Великого", FeastRank.GREAT
        ),
        fixed(
            year, 7, 7, "Рождество Иоанна Предтечи", FeastRank.GREAT
        ),
        fixed(
            year, 7, 12, "Апостолов Петра и Павла", FeastRank.GREAT
        ),
        fixed(
            year, 9, 11, "Усекновение главы Иоанна Предтечи", FeastRank.GREAT
        ),
        fixed(
            year, 10, 14, "Покров Пресвятой Богородицы", FeastRank.GREAT
        ),

        // Дни поминовения усопших
        Feast(
            easter.minusDays(57),
            "Вселенская родительская (мясопустная) суббота",
            FeastRank.MEMORIAL
        ),
        Feast(
            easter.minusDays(36), "Суббота 2-й седмицы Великого поста", FeastRank.MEMORIAL
        ),
        Feast(
            easter.minusDays(29), "Суббота 3-й седмицы Великого поста", FeastRank.MEMORIAL
        ),
        Feast(
            easter.minusDays(22), "Суббота 4-й седмицы Великого поста", FeastRank.MEMORIAL
        ),
        Feast(
            easter.plusDays(9), "Радоница", FeastRank.MEMORIAL
        ),
        Feast(
            easter.plusDays(48), "Троицкая родительская суббота", FeastRank.MEMORIAL
        ),
        Feast(
            dimitrievSaturday, "Димитриевская родительская суббота", FeastRank.MEMORIAL
        )
    ).sortedBy(Feast::date)
}

/**
 * LocalDate.of throws DateTimeException if the month or day is invalid for the year.
 */
private fun fixed(
    year: Int,
    month: Int,
    day: Int,
    title: String,
    rank: FeastRank
) = LocalDate.of(year, month, day).let {
    Feast(it, title, rank)
}

/**
 * Fast observed on the given date, or null if the day is not a fast day.
 */
fun fastOn(date: LocalDate): Fast? = pascha(date.year).let { pascha ->
    val md = MonthDay.from(date)
    when {
        // Great Lent runs from 48 days before Easter through the day before it.
        date <= pascha.minusDays(1) && date >= pascha.minusDays(48) ->
            Fast.GREAT
        // Starts 57 days after Easter and ends on July 11. If Easter+57 falls after July 11, this
        // branch never matches.
        date >= pascha.plusDays(57) && md <= MonthDay.of(7, 11) ->
            Fast.PETER
        // The Dormition fast covers August 14 through 27, inclusive.
        between(md, MonthDay.of(8, 14), MonthDay.of(8, 27)) ->
            Fast.DORMITION
        // This covers January 7 through November 27. Dates outside it that reached the last branch
        // fall in November 28 through January 6.
        md < MonthDay.of(11, 28) && md > MonthDay.of(1, 6) -> {
            when (md) {
                // These dates count as fasts on any weekday.
                MonthDay.of(1, 18), MonthDay.of(9, 11),
                MonthDay.of(9, 27) -> Fast.ONE_DAY

                else -> when (date.dayOfWeek) {
                    DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY -> when {
                        // Wednesdays and Fridays inside a fast-free week are not fasts. For 2024,
                        // Wednesday May 8 falls in Bright Week, so it returns null.
                        continuousWeek(date, pascha) -> null
                        else -> Fast.WEEKLY
                    }

                    else -> null
                }
            }
        }
        else -> Fast.NATIVITY
    }
}

/**
 * Both bounds are inclusive. A range that wraps past the end of the year would never match.
 */
private fun between(
    md: MonthDay,
    from: MonthDay,
    to: MonthDay
) = md >= from && md <= to

private fun continuousWeek(
    date: LocalDate,
    pascha: LocalDate
): Boolean {
    val md = MonthDay.from(date)

    // Covers January 7 through 17. January 18 is handled earlier in fastOn as a one-day fast.
    if (md >= MonthDay.of(1, 7) && md <= MonthDay.of(1, 17))
        return true // Christmastide

    // The seven days from 69 to 63 days before Easter.
    if (date <= pascha.minusDays(63) && date >= pascha.minusDays(69))
        return true // Week of the Publican and the Pharisee

    // The seven days from 55 to 49 days before Easter, directly before the Great Lent range that
    // starts at 48.
    if (date <= pascha.minusDays(49) && date >= pascha.minusDays(55))
        return true // Cheesefare week

    // Easter Sunday through the following Saturday.
    if (date >= pascha && date <= pascha.plusDays(6))
        return true // Bright week

    // Trinity week
    return date <= pascha.plusDays(56) && date >= pascha.plusDays(50)
}
