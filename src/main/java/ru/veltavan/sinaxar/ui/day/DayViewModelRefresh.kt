package ru.veltavan.sinaxar.ui.day

/** Ссылка на [DayViewModel.refresh] для экрана дня. */
private class DayViewModelRefresh(private val vm: DayViewModel) : () -> Unit {
    /**
     * Each call goes to the view model captured at construction.
     */
    override fun invoke() = vm.refresh()
}
