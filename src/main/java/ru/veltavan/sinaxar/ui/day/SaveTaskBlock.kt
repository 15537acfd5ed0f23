package ru.veltavan.sinaxar.ui.day

import ru.veltavan.sinaxar.data.db.TaskItem

internal suspend fun saveTaskBlock(
    task: TaskItem,
    model: DayViewModel,
) {
    // A new task (id 0) is inserted and takes the generated id; an existing one is updated.
    val saved =
        task.copy(text = task.text.trim()).let {
            if (it.id == 0L) {
                it.copy(id = model.db.tasks().insert(it))
            } else {
                model.db.tasks().update(it)
                it
            }
        }
    // Alarms sync with the saved copy, so a new task carries its generated id rather than 0.
    model.app.taskAlarms.sync(saved)
}
