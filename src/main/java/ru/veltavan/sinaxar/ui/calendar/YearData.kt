package ru.veltavan.sinaxar.ui.calendar

import java.time.LocalDate

import ru.veltavan.sinaxar.domain.Feast
import ru.veltavan.sinaxar.domain.fastOn
import ru.veltavan.sinaxar.domain.feasts

/** Праздники года [year] и сведения о его днях для сетки календаря. */
class YearData(val year: Int) {
    /** Праздники года по дате. */
    val list: List<Feast> = feasts(year)

    /**
     * On a day with two feasts the first one in [list] wins: feasts() sorts stably by date, so the
     * higher rank comes first.
     */
    internal fun info(date: LocalDate) = DayInfo(date, fastOn(date), list.firstOrNull { it.date == date })
}
