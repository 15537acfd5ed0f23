/*
 * Renders one hymn of a lazy list. The body looks up items[index] and hands the group title, that
 * hymn and the showTranslation flag to HymnItem. Before that, the scope and index checks are
 * folded into a $dirty bit set, and that set decides whether the body runs at all.
 */
package ru.veltavan.sinaxar.ui.texts

import androidx.compose.runtime.g
import androidx.compose.runtime.h

import ru.veltavan.sinaxar.data.remote.AzbykaTexts

// Lazy list item content: renders one hymn of the group.
class HymnListItemContent(
    private val items: List<AzbykaTexts.Hymn>,
    private val group: AzbykaTexts.HymnGroup,
    private val showTranslation: Boolean,
) : (androidx.compose.foundation.lazy.b, Int, g, Int) -> Unit {
    override fun invoke(
        `$this$items`: androidx.compose.foundation.lazy.b,
        index: Int,
        `$composer`: g,
        `$changed`: Int,
    ) {
        h.d(`$composer`, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var `$dirty` = `$changed`
        // Mask 6 covers bits 2 and 4, which belong to the scope argument. When both are clear in
        // $changed, the check result fills them in: 4 if it reports true, 2 otherwise.
        if (`$changed` and 6 == 0) {
            `$dirty` = `$dirty` or if (`$composer`.R(`$this$items`)) 4 else 2
        }
        // Mask 48 covers bits 16 and 32 for index, filled the same way. With $changed = 0 and both
        // checks false, $dirty becomes 2 + 16 = 18, and 18 and 147 gives 18, not 146.
        if (`$changed` and 48 == 0) {
            `$dirty` = `$dirty` or if (`$composer`.m(index)) 32 else 16
        }
        // Skips the body when neither the scope nor the index changed.
        if (!`$composer`.i((`$dirty` and 147) != 146, 1 and `$dirty`)) {
            `$composer`.f()
            return
        }
        if (h.c()) {
            h.h(802480018, `$dirty`, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
        }
        // An index outside items throws IndexOutOfBoundsException here.
        val hymn = items[index]
        `$composer`.S(387943642)
        h.d(`$composer`, "CN(hymn)*150@6847L44:HymnsScreen.kt#noz24o")
        // Every HymnItem in the group gets the same group.title. The last argument is Hymn.$stable
        // shifted left by three bits.
        HymnItem(
            group.title,
            hymn,
            showTranslation,
            `$composer`,
            AzbykaTexts.Hymn.`$stable` shl 3,
        )
        `$composer`.C()
        if (h.c()) {
            h.g()
        }
    }
}
