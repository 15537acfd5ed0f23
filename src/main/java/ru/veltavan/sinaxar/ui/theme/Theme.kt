/*
 * Supplies the app's Material 3 colors as two fixed schemes, one light and one dark, plus a
 * composable wrapper that picks one from the system dark-mode setting and passes it with the
 * caller's content to MaterialTheme. Only colorScheme is passed, so typography and shapes stay at
 * MaterialTheme's defaults.
 */
package ru.veltavan.sinaxar.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Roles left out here keep the Material 3 defaults.

private val Light = lightColorScheme(
    // Primary
    primary              = Color(0xFF7A1F2B),
    onPrimary            = Color.White,
    primaryContainer     = Color(0xFFF6DADB),
    onPrimaryContainer   = Color(0xFF3B0710),
    // Secondary
    secondary            = Color(0xFF8A6A1F),
    onSecondary          = Color.White,
    secondaryContainer   = Color(0xFFF3E3BC),
    onSecondaryContainer = Color(0xFF2C2000),
    // Tertiary
    tertiary             = Color(0xFF8A6A1F),
    onTertiary           = Color.White,
    tertiaryContainer    = Color(0xFFF3E3BC),
    onTertiaryContainer  = Color(0xFF2C2000),
    // Background / surface
    background           = Color(0xFFFBF7F0),
    onBackground         = Color(0xFF221A17),
    surface              = Color(0xFFFBF7F0),
    onSurface            = Color(0xFF221A17),
    surfaceVariant       = Color(0xFFF0E7DC),
    onSurfaceVariant     = Color(0xFF52443D),
    // Outline
    outline              = Color(0xFF85736B),
    outlineVariant       = Color(0xFFD8C8BC),
    // Surface container tiers
    surfaceContainer     = Color(0xFFF4EDE3),
    surfaceContainerHigh = Color(0xFFEEE6DA),
    surfaceContainerHighest = Color(0xFFE8DED1),
    surfaceContainerLow  = Color(0xFFF8F2EA),
    surfaceContainerLowest = Color(0xFFFFFCF8),
)

/**
 * Dark fills the same roles as Light. In both schemes the tertiary roles repeat the secondary
 * values, background equals surface, and onBackground equals onSurface, so components using either
 * role of a pair look the same.
 */
private val Dark = darkColorScheme(
    primary              = Color(0xFFF2B4B8),
    onPrimary            = Color(0xFF561320),
    primaryContainer     = Color(0xFF722835),
    onPrimaryContainer   = Color(0xFFFFDADC),
    secondary            = Color(0xFFE2C77F),
    onSecondary          = Color(0xFF3E2E00),
    secondaryContainer   = Color(0xFF594410),
    onSecondaryContainer = Color(0xFFFFE08E),
    tertiary             = Color(0xFFE2C77F),
    onTertiary           = Color(0xFF3E2E00),
    tertiaryContainer    = Color(0xFF594410),
    onTertiaryContainer  = Color(0xFFFFE08E),
    background           = Color(0xFF1A1412),
    onBackground         = Color(0xFFEEE0D9),
    surface              = Color(0xFF1A1412),
    onSurface            = Color(0xFFEEE0D9),
    surfaceVariant       = Color(0xFF3A302B),
    onSurfaceVariant     = Color(0xFFD8C8BC),
    outline              = Color(0xFFA08D84),
    outlineVariant       = Color(0xFF52443D),
    surfaceContainer     = Color(0xFF261E1B),
    surfaceContainerHigh = Color(0xFF312824),
    surfaceContainerHighest = Color(0xFF3C322E),
    surfaceContainerLow  = Color(0xFF221A17),
    surfaceContainerLowest = Color(0xFF140F0D),
)

/**
 * Composables placed inside content read these colors through MaterialTheme.colorScheme.
 */
@Composable
fun SinaxarTheme(content: @Composable () -> Unit) {
    // isSystemInDarkTheme is read during composition, so a change in the system setting recomposes
    // this call and swaps the whole scheme. The choice follows only that setting.
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) Dark else Light,
        content = content,
    )
}
