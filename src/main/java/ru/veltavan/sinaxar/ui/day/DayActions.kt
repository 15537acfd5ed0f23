/*
 * Declares the navigation calls the day screen makes; an implementation decides how each
 * destination opens, and most calls pass a LocalDate.
 */
package ru.veltavan.sinaxar.ui.day

import java.time.LocalDate

/** Переходы, которые вызывает экран дня. */
interface DayActions {
    fun openWeb(url: String, title: String)
    fun openDaySermons(date: LocalDate)
    /**
     * Takes both an id and a date, like openDiary, unlike openPerson, which takes only an id.
     */
    fun openMySermon(id: Long, date: LocalDate)
    fun openDiary(id: Long, date: LocalDate)
    fun openPerson(id: Long)
    fun openBackup()
    fun openAbout()
    fun openHymns(date: LocalDate)
    fun openSaint(uri: String)
    fun openCalendar(date: LocalDate)
    fun openUkazaniya(date: LocalDate)
}
