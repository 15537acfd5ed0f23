/*
 * Defines the four bottom-bar tabs. Their route strings serve both as NavHost destinations and as
 * the test for whether the bar is shown, and their declaration order sets their order in the bar.
 */
package ru.veltavan.sinaxar.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.Today
import androidx.compose.ui.graphics.vector.ImageVector

/** Вкладки нижней панели: маршрут, значок и подпись. */
enum class Tab(val route: String, val icon: ImageVector, val label: String) {
    Day("day", Icons.Filled.Today, "День"),
    Sermons("sermons", Icons.Filled.RecordVoiceOver, "Проповеди"),
    People("people", Icons.Filled.People, "Помянник"),
    Diary("diary", Icons.Filled.Book, "Дневник"),
}
