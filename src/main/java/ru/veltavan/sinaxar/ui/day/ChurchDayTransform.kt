package ru.veltavan.sinaxar.ui.day

import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal suspend fun FlowCollector<Any>.churchDayTransform(
    model: DayViewModel,
    pair: Pair<LocalDate, Int>,
) {
    val (date, reloads) = pair
    // loadChurchDay emits through the inner flow's collector, and emitAll forwards each value
    // downstream.
    emitAll(flow { loadChurchDay(model, date, reloads) })
}
