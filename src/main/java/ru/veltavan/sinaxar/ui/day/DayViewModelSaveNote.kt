package ru.veltavan.sinaxar.ui.day

/** Ссылка на [DayViewModel.saveNote] для экрана дня. */
private class DayViewModelSaveNote(private val vm: DayViewModel) : (String) -> Unit {
    override fun invoke(text: String) {
        // Passes the text unchanged to the captured view model.
        vm.saveNote(text)
    }
}
