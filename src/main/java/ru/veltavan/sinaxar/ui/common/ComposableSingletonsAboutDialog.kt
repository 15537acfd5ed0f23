/*
 * Supplies fixed composable content for an about dialog: its title text and the label for the
 * close button's row.
 */
package ru.veltavan.sinaxar.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda is stored once on this object, so every caller reuses the same instance instead of
 * building a new one.
 */
object ComposableSingletonsAboutDialog {
    // Dialog title
    internal val title: @Composable () -> Unit = {
        Text("Синаксарь")
    }

    // Content of the close text button
    internal val closeButtonContent: @Composable RowScope.() -> Unit = {
        Text("Закрыть")
    }
}
