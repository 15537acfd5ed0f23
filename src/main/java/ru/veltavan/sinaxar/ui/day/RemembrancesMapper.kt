/*
 * Passes date and people straight to remembrancesFor and returns its list unchanged, with no extra
 * logic.
 */
package ru.veltavan.sinaxar.ui.day

import java.time.LocalDate
import ru.veltavan.sinaxar.data.db.PersonWithDates
import ru.veltavan.sinaxar.domain.Remembrance
import ru.veltavan.sinaxar.domain.remembrancesFor

fun dayRemembrances(date: LocalDate, people: List<PersonWithDates>): List<Remembrance> {
    return remembrancesFor(date, people)
}
