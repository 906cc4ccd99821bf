package com.calnenex.mathwizard.ui.pixel

/**
 * A procedural pixel-art sprite. Art is authored as ASCII template rows plus a color
 * Palette via [template]/[sprite]; the parser turns each row into horizontal runs
 * ("." = transparent).
 *
 * [runs] is the precomputed list of horizontal same-color spans.
 */
class PixelSprite(val rows: List<String>, val palette: Map<Char, Long>) {
    /**
     * Width comes from the first row only. No rows gives a 0 by 0 sprite.
     */
    val width: Int = rows.firstOrNull()?.length ?: 0
    val height: Int = rows.size
    val runs: List<Run> = buildList {
        rows.forEachIndexed { y, row ->
            var x = 0
            while (x < row.length) {
                val ch = row[x]
                var length = 1
                // Grows the span while the code repeats. For example, "KK1." gives K at x=0 length
                // 2, then 1 at x=2 length 1.
                while (x + length < row.length && row[x + length] == ch) {
                    length++
                }
                // Transparent spans advance x but emit no run.
                if (ch != TRANSPARENT) {
                    add(Run(x, y, length, palette.getValue(ch)))
                }
                x += length
            }
        }
    }

    data class Run(val x: Int, val y: Int, val length: Int, val argb: Long)

    companion object {
        const val TRANSPARENT = '.'
    }
}

/**
 * Blank lines are dropped, so a raw string's edge newlines add no rows.
 */
fun template(text: String): List<String> =
    text.trimIndent().lines().filter { it.isNotBlank() }

fun sprite(rows: List<String>, palette: Palette): PixelSprite =
    PixelSprite(rows, palette.toMap())
