/*
 * Builds a coroutine block that deletes the person by id and only then calls onBack, so a failing
 * delete skips it.
 */
package ru.veltavan.sinaxar.ui.people

import kotlinx.coroutines.CoroutineScope

import ru.veltavan.sinaxar.data.db.PersonDao

internal fun PersonEditDeleteAction(
    dao: PersonDao,
    id: Long,
    onBack: () -> Unit,
): suspend CoroutineScope.() -> Unit = {
    dao.delete(id)
    onBack()
}
