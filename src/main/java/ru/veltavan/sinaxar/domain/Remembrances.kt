package ru.veltavan.sinaxar.domain

import java.time.LocalDate
import ru.veltavan.sinaxar.data.db.MemorialType
import ru.veltavan.sinaxar.data.db.Person
import ru.veltavan.sinaxar.data.db.PersonWithDates

/** Памятный день человека; [label] называет вид даты («День рождения», «9-й день по кончине» …). */
data class Remembrance(val person: Person, val label: String)

/**
 * Памятные дни на [date]: каждая дата человека, совпавшая по месяцу и числу, а у почившего
 * с известным годом кончины ещё 3-й, 9-й и 40-й дни (день кончины считается первым).
 * Порядок — как у людей в [people], у каждого — как у его дат.
 */
fun remembrancesFor(date: LocalDate, people: List<PersonWithDates>): List<Remembrance> =
    people.flatMap { (person, dates) ->
        dates.flatMap { d ->
            buildList {
                if (d.month == date.monthValue && d.day == date.dayOfMonth) add(Remembrance(person, d.type.title))
                if (person.departed && d.type == MemorialType.DEATH && d.year != null) {
                    val death = LocalDate.of(d.year, d.month, d.day)
                    for (n in listOf(3, 9, 40)) {
                        if (death.plusDays(n - 1L) == date) add(Remembrance(person, "$n-й день по кончине"))
                    }
                }
            }
        }
    }
