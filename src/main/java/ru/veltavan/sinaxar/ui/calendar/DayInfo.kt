package ru.veltavan.sinaxar.ui.calendar

import java.time.LocalDate

import ru.veltavan.sinaxar.domain.Fast
import ru.veltavan.sinaxar.domain.Feast

/** Данные одного дня: дата, пост и праздник. */
internal class DayInfo(
    val date: LocalDate,
    val fast: Fast?,
    val feast: Feast?,
)
