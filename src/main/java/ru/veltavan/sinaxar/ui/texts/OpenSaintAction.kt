/*
 * Click action that sends the saint's uri to onOpenSaint. Invoking it while that uri is null
 * throws NullPointerException.
 */
package ru.veltavan.sinaxar.ui.texts

import ru.veltavan.sinaxar.data.remote.ChurchDay

internal class OpenSaintAction(
    private val onOpenSaint: (String) -> Unit,
    private val saint: ChurchDay.Saint,
) : () -> Unit {
    override fun invoke() {
        onOpenSaint(saint.uri!!)
    }
}
