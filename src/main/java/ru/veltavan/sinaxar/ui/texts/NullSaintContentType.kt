/*
 * Content-type function for saints that returns null for every saint.
 */
package ru.veltavan.sinaxar.ui.texts

import ru.veltavan.sinaxar.data.remote.ChurchDay

val nullSaintContentType = { _: ChurchDay.Saint -> null }
