/*
 * Hosts the whole UI: a Scaffold whose bottom bar switches four tabs, a Navigation Compose graph
 * of string routes for every screen, and two dialogs toggled by saveable flags. Screens never
 * navigate by themselves; they receive callbacks that build route strings here, with free-text
 * values percent-encoded by enc. A single DayViewModel is shared by the Day, People and Calendar
 * destinations. An external date request arrives through openDate, is applied to that view model
 * and is then cleared. Every tab switch goes through selectTab, so the back stack keeps at most
 * one entry per tab.
 */
package ru.veltavan.sinaxar.ui

import android.net.Uri

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import java.time.LocalDate

import kotlinx.coroutines.flow.MutableStateFlow

import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.ui.calendar.CalendarScreen
import ru.veltavan.sinaxar.ui.common.AboutDialog
import ru.veltavan.sinaxar.ui.common.BackupDialog
import ru.veltavan.sinaxar.ui.common.WebScreen
import ru.veltavan.sinaxar.ui.day.DayScreen
import ru.veltavan.sinaxar.ui.day.DayViewModel
import ru.veltavan.sinaxar.ui.diary.DiaryEditScreen
import ru.veltavan.sinaxar.ui.diary.DiaryScreen
import ru.veltavan.sinaxar.ui.people.PeopleScreen
import ru.veltavan.sinaxar.ui.people.PersonEditScreen
import ru.veltavan.sinaxar.ui.sermons.DaySermonsScreen
import ru.veltavan.sinaxar.ui.sermons.MySermonsScreen
import ru.veltavan.sinaxar.ui.sermons.SermonEditScreen
import ru.veltavan.sinaxar.ui.sermons.SermonEventScreen
import ru.veltavan.sinaxar.ui.sermons.SermonTextScreen
import ru.veltavan.sinaxar.ui.texts.HymnsScreen
import ru.veltavan.sinaxar.ui.texts.SaintScreen
import ru.veltavan.sinaxar.ui.texts.UkazaniyaScreen

/**
 * Percent-encodes a value so that '&', '?', '/' and '=' inside it cannot split a route; Navigation
 * decodes the argument again before the screen reads it.
 */
private fun enc(s: String) = Uri.encode(s)

/**
 * Used by the about dialog, which sits outside the NavHost and only has the controller.
 */
fun openWeb(nav: NavController, url: String, title: String) {
    // Url and title become query arguments, so a title such as "A & B" is sent as "A%20%26%20B"
    // and is not read as the start of another argument.
    nav.navigate("web?url=${enc(url)}&title=${enc(title)}")
}

/**
 * Root composable: bottom tabs, the navigation graph with all screens and the
 * backup and about dialogs.
 */
@Composable
fun SinaxarApp(app: App, openDate: MutableStateFlow<LocalDate?>) {
    val navController = rememberNavController()
    // Reading the back-stack entry as state makes this composable recompose on every navigation,
    // which keeps the selected tab and the bar's visibility current.
    val backStack by navController.currentBackStackEntryAsState()
    // For a destination declared with arguments this is the route pattern, such as
    // "calendar/{date}", not the filled-in path, so it equals a tab route only while a tab screen
    // is shown.
    val currentRoute = backStack?.destination?.route

    // This is created outside the NavHost, so it belongs to the enclosing ViewModelStoreOwner.
    // Day, People and Calendar all share it; that is how a date picked elsewhere reaches the Day
    // screen.
    val vm: DayViewModel = viewModel { DayViewModel(app) }

    // These are saveable so an open dialog survives configuration changes.
    val backupState = rememberSaveable { mutableStateOf(false) }
    val aboutState = rememberSaveable { mutableStateOf(false) }
    // The state objects themselves are also handed to SinaxarDayActions below; the delegated vars
    // here only give this composable plain reads and writes of the same flags.
    var backupOpen by backupState
    var aboutOpen by aboutState

    // Внешний запрос открыть день: выставляем дату, переключаемся на вкладку Day и сбрасываем запрос.
    val pendingDate by openDate.collectAsStateWithLifecycle()
    // The effect is keyed on the pending date. Resetting it to null restarts the effect with null,
    // which does nothing, so a later request for the same date still fires.
    LaunchedEffect(pendingDate) {
        pendingDate?.let {
            // The date is set before the tab switch so the Day screen shows the requested day as
            // soon as it appears.
            vm.setDate(it)
            navController.selectTab(Tab.Day)
            // This clears the request so it is not handled again.
            openDate.value = null
        }
    }

    // Only the bottom inset of the Scaffold's inner padding is used below; the top edge is left to
    // each screen.
    Scaffold(
        bottomBar = {
            if (Tab.entries.any { it.route == currentRoute }) {
                // The bar is drawn only while a tab route is current; detail screens such as
                // calendar or web get the full height.
                NavigationBar {
                    // The declaration order of Tab decides the order of the items in the bar.
                    for (tab in Tab.entries) {
                        // The click also goes through selectTab, so tapping the tab that is
                        // already shown leaves the back stack unchanged.
                        NavigationBarItem(
                            selected = currentRoute == tab.route,
                            onClick = { navController.selectTab(tab) },
                            icon = { Icon(tab.icon, contentDescription = null) },
                            label = { Text(tab.label) },
                        )
                    }
                }
            }
        }
    ) { innerPadding ->
        // Applying the inner padding from the Scaffold onto the container so
        // content doesn't overlap with the navigation bar.
        val bottomPadding = PaddingValues(bottom = innerPadding.calculateBottomPadding())

        // NavHost is the place where we swap between all the screens in our
        // app, each screen is registered under its own string route.
        NavHost(
            navController = navController,
            startDestination = Tab.Day.route,
            modifier = Modifier
                .fillMaxSize()
                .padding(bottomPadding)
                // The padding is consumed here so nested screens don't apply it again.
                .consumeWindowInsets(bottomPadding),
        ) {
            // Day is the start destination, so selectTab always pops back to it and it stays at
            // the bottom of every back stack.
            composable(Tab.Day.route) {
                // The Day screen reaches navigation and both dialogs only through this actions
                // object.
                DayScreen(vm, SinaxarDayActions(navController, backupState, aboutState))
            }

            // The date suffix is added only when a date exists, so a null date falls back to the
            // route's null default.
            composable(Tab.Sermons.route) {
                MySermonsScreen(
                    app = app,
                    onOpen = { id, date ->
                        val suffix = date?.let { "?date=$it" } ?: ""
                        navController.navigate("sermon/$id$suffix")
                    },
                )
            }

            composable(Tab.People.route) {
                // Choosing a day sets the date on the shared vm first and then switches tab, the
                // same order as the external request above.
                PeopleScreen(
                    app = app,
                    onOpen = { id -> navController.navigate("person/$id") },
                    onOpenDay = { date -> vm.setDate(date); navController.selectTab(Tab.Day) },
                )
            }

            composable(Tab.Diary.route) {
                DiaryScreen(
                    app = app,
                    onOpenEntry = { id, date -> navController.navigate("diaryEntry/$id?date=$date") },
                )
            }

            // LocalDate.parse accepts only the ISO yyyy-MM-dd form and throws on anything else, so
            // this route must be built from a LocalDate's toString. Going back without picking
            // leaves the shared vm, and so the Day screen's date, unchanged.
            composable("calendar/{date}") { backStackEntry ->
                val date = backStackEntry.arguments?.getString("date")
                // Picking a date writes into the shared view model and pops back, so the Day
                // screen redraws with that date.
                CalendarScreen(
                    app = app,
                    selected = LocalDate.parse(date),
                    onOpenDay = {
                        vm.setDate(it)
                        navController.popBackStack()
                    },
                    onBack = {
                        navController.popBackStack()
                    },
                )
            }

            // This uses the same date contract as the calendar route: one ISO date in the path
            // segment.
            composable("ukazaniya/{date}") { backStackEntry ->
                val date = backStackEntry.arguments?.getString("date")
                UkazaniyaScreen(
                    date = LocalDate.parse(date),
                    onBack = { navController.popBackStack() },
                    onOpenWeb = { url, title ->
                        navController.navigate("web?url=${enc(url)}&title=${enc(title)}")
                    },
                )
            }

            // The saint uri occupies a single path segment, so it must arrive encoded. Every
            // navigation to it in this graph goes through enc, which turns each slash into %2F.
            composable("saint/{uri}") { backStackEntry ->
                val uri = backStackEntry.arguments?.getString("uri") ?: ""
                // Opening another saint pushes a new saint entry on top, so back walks through
                // each visited saint in turn.
                SaintScreen(
                    app = app,
                    uri = uri,
                    onBack = { navController.popBackStack() },
                    onOpenSaint = { u ->
                        navController.navigate("saint/${enc(u)}")
                    },
                    onOpenWeb = { url, title ->
                        navController.navigate("web?url=${enc(url)}&title=${enc(title)}")
                    },
                )
            }

            // The hymns screen links both to saints and to web pages, and reuses the same routes
            // as the saint screen for each.
            composable("hymns/{date}") { backStackEntry ->
                val date = backStackEntry.arguments?.getString("date")
                HymnsScreen(
                    app = app,
                    date = LocalDate.parse(date),
                    onBack = { navController.popBackStack() },
                    onOpenSaint = { uri -> navController.navigate("saint/${enc(uri)}") },
                    onOpenWeb = { url, title ->
                        navController.navigate("web?url=${enc(url)}&title=${enc(title)}")
                    },
                )
            }

            // Query-style arguments need explicit NavType declarations; with "?" syntax a missing
            // value yields null, which becomes "" here.
            composable(
                route = "web?url={url}&title={title}",
                arguments = listOf(
                    navArgument("url") { type = NavType.StringType },
                    navArgument("title") { type = NavType.StringType },
                ),
            ) { backStackEntry ->
                val url = backStackEntry.arguments?.getString("url") ?: ""
                val title = backStackEntry.arguments?.getString("title") ?: ""
                // Back pops only the web entry and returns to whichever screen opened it.
                WebScreen(url = url, title = title, onBack = { navController.popBackStack() })
            }

            // This page uses its own "event" route rather than the shared web screen. Its readings
            // continue to "sermonText", which can open "web" in turn.
            composable("daySermons/{date}") { entry ->
                val date = entry.arguments?.getString("date")
                // The date is parsed exactly as in the calendar route, so it must be an ISO date
                // string.
                DaySermonsScreen(
                    app = app,
                    date = LocalDate.parse(date),
                    onBack = { navController.popBackStack() },
                    onOpenEvent = { url, title ->
                        navController.navigate("event?url=${enc(url)}&title=${enc(title)}")
                    },
                )
            }

            composable(
                route = "event?url={url}&title={title}",
                arguments = listOf(
                    navArgument("url") { type = NavType.StringType },
                    navArgument("title") { type = NavType.StringType },
                ),
            ) { entry ->
                val url = entry.arguments?.getString("url") ?: ""
                val title = entry.arguments?.getString("title") ?: ""
                // Opening a reading pushes sermonText on top, so the stack runs daySermons, event,
                // sermonText, and back retraces it step by step.
                SermonEventScreen(
                    app = app,
                    url = url,
                    title = title,
                    onBack = { navController.popBackStack() },
                    onOpen = { u, t ->
                        navController.navigate("sermonText?url=${enc(u)}&title=${enc(t)}")
                    },
                )
            }

            composable(
                route = "sermonText?url={url}&title={title}",
                arguments = listOf(
                    navArgument("url") { type = NavType.StringType },
                    navArgument("title") { type = NavType.StringType },
                ),
            ) { entry ->
                val url = entry.arguments?.getString("url") ?: ""
                val title = entry.arguments?.getString("title") ?: ""
                // The url and title are read with the same empty-string fallback as on the web and
                // event routes.
                SermonTextScreen(
                    app = app,
                    url = url,
                    title = title,
                    onBack = { navController.popBackStack() },
                    onOpenWeb = { u, t ->
                        navController.navigate("web?url=${enc(u)}&title=${enc(t)}")
                    },
                )
            }

            // The id is a path segment and always required. The date is an optional query argument
            // that defaults to null, and the edit screen receives null when none is given.
            composable(
                route = "sermon/{id}?date={date}",
                arguments = listOf(
                    navArgument("id") { type = NavType.LongType },
                    navArgument("date") { type = NavType.StringType; nullable = true; defaultValue = null },
                ),
            ) { entry ->
                val id = entry.arguments?.getLong("id") ?: 0L
                // A date that is present is parsed from ISO text; an absent one stays null here,
                // whereas the diary route below falls back to today.
                val date = entry.arguments?.getString("date")?.let { LocalDate.parse(it) }
                SermonEditScreen(
                    app = app,
                    id = id,
                    date = date,
                    onBack = { navController.popBackStack() },
                )
            }

            composable(
                route = "diaryEntry/{id}?date={date}",
                arguments = listOf(
                    navArgument("id") { type = NavType.LongType },
                    navArgument("date") { type = NavType.StringType; nullable = true; defaultValue = null },
                ),
            ) { entry ->
                val id = entry.arguments?.getLong("id") ?: 0L
                // Without a date argument, a diary entry starts on today's date.
                val date = entry.arguments?.getString("date")?.let { LocalDate.parse(it) }
                    ?: LocalDate.now()
                DiaryEditScreen(
                    app = app,
                    entryId = id,
                    initialDate = date,
                    onBack = { navController.popBackStack() },
                )
            }

            // The id is declared LongType, so a non-numeric segment will not match this route.
            composable(route = "person/{id}", arguments = listOf(navArgument("id") { type = NavType.LongType })) { entry ->
                val id = entry.arguments?.getLong("id") ?: 0L
                PersonEditScreen(app = app, id = id, onBack = { navController.popBackStack() })
            }
        }
    }

    // The dialogs are drawn after the Scaffold, so they appear above both the tabs and the current
    // screen.
    if (backupOpen) {
        // Closing resets only the flag; the dialog then leaves composition, and its remembered
        // busy and status values are discarded with it.
        BackupDialog(app) { backupOpen = false }
    }
    if (aboutOpen) {
        // openWeb does not clear aboutOpen, so the dialog stays open while the web screen is
        // pushed.
        AboutDialog(
            onOpenWeb = { url, title -> openWeb(navController, url, title) },
        ) { aboutOpen = false }
    }
}

// Switches to a tab, keeping a single copy of it and saving/restoring tab state.
private fun NavController.selectTab(tab: Tab) {
    // graph.findStartDestination() follows any nested graph down to its actual start screen, which
    // here is the Day route.
    navigate(tab.route) {
        // Everything above the start destination is popped and its state saved, so tab switches
        // never stack up. Going Day → Sermons → People leaves the stack as Day → People.
        popUpTo(graph.findStartDestination().id) { saveState = true }
        // Selecting the tab that is already shown does not push a second copy.
        launchSingleTop = true
        // This brings back the tab's saved back stack and screen state from its last visit.
        restoreState = true
    }
}
