/*
 * Content-type function for hymns that returns null for every hymn.
 */
package ru.veltavan.sinaxar.ui.texts

import ru.veltavan.sinaxar.data.remote.AzbykaTexts

val nullHymnContentType = { _: AzbykaTexts.Hymn -> null }
