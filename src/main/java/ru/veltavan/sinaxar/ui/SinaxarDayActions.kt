/*
 * Turns each day-screen action into either a route string on the nav controller or a flag flip.
 * Every LocalDate in a route is written by its toString, in ISO year-month-day form.
 */
package ru.veltavan.sinaxar.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import java.time.LocalDate
import ru.veltavan.sinaxar.ui.day.DayActions

/**
 * App-level [DayActions]: every drill-in from the day screen is a navigation route on [nav];
 * openBackup and openAbout raise the app state holders for backup and about.
 */
class SinaxarDayActions(
    private val nav: NavHostController,
    private val backupOpen: MutableState<Boolean>,
    private val aboutOpen: MutableState<Boolean>,
) : DayActions {
    /**
     * Qualified with the package so the call reaches the top-level openWeb helper, with nav passed
     * along, rather than this override.
     */
    override fun openWeb(url: String, title: String) = ru.veltavan.sinaxar.ui.openWeb(nav, url, title)
    override fun openDaySermons(date: LocalDate) { nav.navigate("daySermons/$date") }
    override fun openCalendar(date: LocalDate) { nav.navigate("calendar/$date") }
    override fun openUkazaniya(date: LocalDate) { nav.navigate("ukazaniya/$date") }
    /**
     * The id goes in the path and the date as a query argument, unlike the date-only routes.
     */
    override fun openMySermon(id: Long, date: LocalDate) { nav.navigate("sermon/$id?date=$date") }
    override fun openDiary(id: Long, date: LocalDate) { nav.navigate("diaryEntry/$id?date=$date") }
    override fun openPerson(id: Long) { nav.navigate("person/$id") }
    override fun openHymns(date: LocalDate) { nav.navigate("hymns/$date") }
    /**
     * The saint URI is percent-encoded so that slashes or query characters in it stay inside one
     * path segment.
     */
    override fun openSaint(uri: String) { nav.navigate("saint/${Uri.encode(uri)}") }
    /**
     * Only sets the flag. Whoever owns the state shows the backup UI and resets it.
     */
    override fun openBackup() { backupOpen.value = true }
    override fun openAbout() { aboutOpen.value = true }
}
