/*
 * Finds the offset range spanning one node height of lines from a given offset. getRangeBefore
 * reaches downward and getRangeAfter reaches upward. Each method adds or subtracts the node's
 * rounded bounds height from the top of the offset's line, maps that position back to a line, and
 * passes the span to getLineBoundary. getLineEnd picks the line edge according to text direction.
 */
package unnamed

class TextOffsetMapper : TextOffsetBase() {

    companion object {
        var instance :TextOffsetMapper? = null
        val directionRtl = TextDirection.Rtl
        val directionLtr = TextDirection.Ltr
    }

    /**
     * Both layoutResult and node must be assigned before either range method runs; otherwise an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var layoutResult: TextLayoutResult

    lateinit var node: LayoutNode
    override fun getRangeBefore(offset: Int): IntArray? {
        if (text.isNotEmpty() && offset < text.length) {
            // If node.bounds() throws IllegalStateException, no range is returned.
            val textFieldSelectionHeight = try {
                val bounds = node.bounds()
                Math.round(bounds.bottom - bounds.top)
            } catch (e : IllegalStateException) {
                return null
            }
            val coercedAtLeast = offset.coerceAtLeast(0)
            val top = layoutResult.layout.getLineTop(layoutResult.layout.getLineForOffset(coercedAtLeast)) + textFieldSelectionHeight
            val lastLineTop =
                layoutResult.layout.getLineTop(layoutResult.layout.lineCount - 1)
            val lineIndex = if (top < lastLineTop) {
                layoutResult.layout.getLineForVerticalPosition(top)
            } else {
                layoutResult.layout.lineCount
            }
            return getLineBoundary(coercedAtLeast, getLineEnd(lineIndex - 1, directionLtr) + 1)
        }
        return null
    }

    override fun getRangeAfter(offset: Int): IntArray? {
        if (text.isNotEmpty() && offset > 0) {
            val textFieldSelectionHeight = try {
                val bounds = node.bounds()
                Math.round(bounds.bottom - bounds.top)
            } catch (e : IllegalStateException) {
                return null
            }
            val coercedAtMost = offset.coerceAtMost(text.length)
            val bottom = layoutResult.layout.getLineTop(layoutResult.layout.getLineForOffset(coercedAtMost)) - textFieldSelectionHeight
            val firstLineIndex = if (bottom > 0) {
                layoutResult.layout.getLineForVerticalPosition(bottom)
            } else {
                0
            }
            // At the very end of the text, if the target line lies above the offset's own line,
            // the next line down is used. getLineEnd with Rtl then gives the start of the range.
            return getLineBoundary(
                getLineEnd(
                    if (coercedAtMost == text.length && firstLineIndex < layoutResult.layout.getLineForOffset(
                            coercedAtMost
                        )
                    ) 1 + firstLineIndex else firstLineIndex, directionRtl
                ), coercedAtMost
            )

        }
        return null
    }

    fun getLineEnd(lineIndex: Int, adjacentLineDirection: TextDirection): Int {
        // If the direction at the line start differs from the adjacent direction, the line start
        // is returned. Otherwise the line's last index is returned, computed as getLineEnd with
        // visibleEnd false minus one.
        val direction = layoutResult.getDirection(layoutResult.layout.getLineStart(lineIndex))
        if (adjacentLineDirection != direction) {
            return layoutResult.layout.getLineStart(lineIndex)
        }
        return layoutResult.layout.getLineEnd(lineIndex, false) - 1
    }
}
