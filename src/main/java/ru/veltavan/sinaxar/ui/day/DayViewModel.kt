/*
 * Holds the selected day as the one source for the day screen. Every exposed StateFlow is derived
 * from the date flow, so changing the date re-runs each derivation and replaces its value.
 * Derivations go through forDay, which cancels the previous run on each new value and starts
 * eagerly in viewModelScope, so they run even with no collector. Write actions launch in the same
 * scope and return at once.
 */
package ru.veltavan.sinaxar.ui.day

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.time.LocalDate

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.AppDatabase
import ru.veltavan.sinaxar.data.db.DiaryEntry
import ru.veltavan.sinaxar.data.db.Sermon
import ru.veltavan.sinaxar.data.db.TaskItem
import ru.veltavan.sinaxar.data.remote.ChurchDay
import ru.veltavan.sinaxar.domain.Remembrance
import ru.veltavan.sinaxar.reminders.Reminders

/**
 * Состояние экрана «День»: выбранная дата и всё, что к ней относится.
 * Одна на всё приложение: дата, выбранная в календаре или помяннике, приходит сюда через [setDate].
 */
class DayViewModel(val app: App) : ViewModel() {
    val db: AppDatabase get() = app.db
    val reminders: Reminders get() = app.reminders

    /**
     * Today at creation; only setDate changes it.
     */
    private val day = MutableStateFlow(LocalDate.now())
    val date: StateFlow<LocalDate> = day.asStateFlow()

    /** Число ручных обновлений; после первого каждая загрузка дня идёт в сеть. */
    private val reloads = MutableStateFlow(0)

    /**
     * Keyed on the date and the reload counter together, so both a new date and refresh rerun the
     * load; the value starts as Loading.
     */
    val churchDay: StateFlow<Load<ChurchDay>> =
        combine(day, reloads) { d, r -> d to r }.forDay(Load.Loading) { churchDayTransform(this@DayViewModel, it) }
    val note: StateFlow<Pair<LocalDate, String>?> = day.forDay(null) { noteTransform(this@DayViewModel, it) }
    val tasks: StateFlow<List<TaskItem>> = day.forDay(emptyList()) { taskTransform(this@DayViewModel, it) }
    val diary: StateFlow<List<DiaryEntry>> = day.forDay(emptyList()) { diaryTransform(this@DayViewModel, it) }
    val mySermons: StateFlow<List<Sermon>> = day.forDay(emptyList()) { sermonTransform(this@DayViewModel, it) }
    /**
     * Also re-derived whenever the people table emits, not only when the date changes.
     */
    val remembrances: StateFlow<List<Remembrance>> =
        combine(day, db.people().observeAll()) { d, people -> dayRemembrances(d, people) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Отложенное сохранение пометки; новый ввод отменяет его. */
    private var noteSave: Job? = null

    /**
     * Setting the date already shown emits nothing, since a StateFlow drops equal values.
     */
    fun setDate(date: LocalDate) {
        day.value = date
    }

    /**
     * Changing the counter makes the combined pair new even for the same date, so churchDay loads
     * again.
     */
    fun refresh() {
        reloads.value++
    }

    fun saveNote(text: String) {
        // The date is read before launching, so a note typed just before a date change still goes
        // to the day it was typed on.
        val date = day.value.toString()
        noteSave?.cancel()
        noteSave = viewModelScope.launch { saveNote(text, this@DayViewModel, date) }
    }

    /** Blank input is ignored. */
    fun addTask(text: String) {
        if (text.isNotBlank()) saveTask(TaskItem(date = day.value.toString(), text = text))
    }

    fun toggleTask(task: TaskItem) = saveTask(task.copy(done = !task.done))

    fun saveTask(task: TaskItem) {
        viewModelScope.launch { saveTaskBlock(task, this@DayViewModel) }
    }

    fun deleteTask(task: TaskItem) {
        viewModelScope.launch {
            db.tasks().delete(task)
            // A done task has no alarm, so this cancels the deleted task's reminder.
            app.taskAlarms.sync(task.copy(done = true))
        }
    }

    /** The day's flows emit through the untyped collectors of the *Transform files. */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    private fun <T, R> Flow<T>.forDay(initial: R, block: suspend FlowCollector<Any>.(T) -> Unit): StateFlow<R> =
        transformLatest<T, Any> { block(this, it) }
            .map { it as R }
            .stateIn(viewModelScope, SharingStarted.Eagerly, initial)
}
