package ru.veltavan.sinaxar.ui.day

/** Ссылка на [DayViewModel.saveNote] для экрана дня. */
private class DayViewModelSaveNote(private val vm: DayViewModel) : (String) -> Unit {
    override fun invoke(body: String) {
        // Passes the body unchanged to the captured view model.
        vm.saveNote(body)
    }
}
