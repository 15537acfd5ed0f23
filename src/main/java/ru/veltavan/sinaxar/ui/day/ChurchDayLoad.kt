/*
 * Emits Loading first, then either Ok with the calendar's day or a fixed Failed message if the
 * call throws.
 */
package ru.veltavan.sinaxar.ui.day

import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import ru.veltavan.sinaxar.data.remote.ChurchDay

internal suspend fun FlowCollector<Load<ChurchDay>>.loadChurchDay(
    model: DayViewModel,
    date: LocalDate,
    reloads: Int,
) {
    emit(Load.Loading)
    // Any reloads count above zero passes true as the second argument.
    val result = runCatching { model.app.calendar.day(date, reloads > 0) }
    val load: Load<ChurchDay> = if (result.isSuccess) {
        Load.Ok(result.getOrThrow())
    } else {
        Load.Failed("Нет связи с календарём. Проверьте интернет.")
    }
    emit(load)
}
