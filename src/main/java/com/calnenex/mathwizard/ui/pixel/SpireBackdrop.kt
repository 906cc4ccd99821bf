/*
 * Paints an animated pixel-art night scene on a Compose Canvas, with shapes snapped to a grid
 * whose cell size vp is taken from 3dp. SpireBackdrop keeps one looping phase value and a fixed
 * star list. It draws the sky bands and stars itself, then passes the DrawScope and vp to
 * drawMoon, drawTowers and drawPillar. Calls run back to front, so each later shape covers the
 * earlier ones. Tower layouts stay the same from frame to frame, while the pillars move with climb
 * and flicker with phase.
 */
package com.calnenex.mathwizard.ui.pixel

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.calnenex.mathwizard.ui.theme.SpireColors
import kotlin.math.floor
import kotlin.random.Random

/**
 * The animated backdrop: a banded sky, twinkling stars, a pixel moon,
 * two rows of tower silhouettes for parallax depth, and two scrolling
 * brick pillars with torches on both sides.
 */
@Composable
fun SpireBackdrop(climb: Float, torch: Color, modifier: Modifier = Modifier) {
    // The phase runs linearly from 0 to 1 over 2.4 seconds and then restarts. It drives both the
    // star twinkle and the torch flicker.
    val transition = rememberInfiniteTransition(label = "twinkle")
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(2400, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "phase",
    )

    // Seeded with 7 and remembered, so all 46 stars keep their places across recompositions. y
    // stays in the top 62% of the height, and the third value, 0 to 4, sets when each star dims.
    val stars = remember {
        val rng = Random(7)
        List(46) { Triple(rng.nextFloat(), rng.nextFloat() * 0.62f, rng.nextInt(5)) }
    }

    Canvas(modifier) {
        val w = size.width
        val h = size.height
        // Floors 3dp to whole pixels, with a minimum of 1. For example, 3dp at density 2.625 is
        // 7.875px, which gives vp 7.
        val vp = floor(3.dp.toPx()).coerceAtLeast(1f)

        // Draws a block of cellW x cellH grid pixels, snapped to the pixel grid.
        fun cell(x: Float, y: Float, cellW: Float, cellH: Float, color: Color) {
            // Rounds down to a multiple of vp. For example, with vp 7, x 20 becomes 14.
            val sx = floor(x / vp) * vp
            val sy = floor(y / vp) * vp
            drawRect(color = color, topLeft = Offset(sx, sy), size = Size(cellW * vp, cellH * vp))
        }

        // Sky: stacked flat bands instead of a smooth gradient.
        val bands = listOf(0xFF110A22, 0xFF140C2A, 0xFF170E30, 0xFF1B1038)
        // Each band is drawn one pixel taller so fractional band heights leave no gaps between
        // bands.
        bands.forEachIndexed { i, argb ->
            drawRect(
                color = Color(argb),
                topLeft = Offset(0f, h * i / bands.size),
                size = Size(w, h / bands.size + 1),
            )
        }

        // Twinkling stars (snapped to the pixel grid).
        val twinkleStep = (phase * 5).toInt()
        // twinkleStep steps through 0 to 4 over the phase. A star is dim when (kind + step) % 5 ==
        // 0, so each star is dim for one fifth of the cycle, at a different time per kind. For
        // example, kind 3 dims at step 2.
        stars.forEach { (fx, fy, kind) ->
            val dim = (kind + twinkleStep) % 5 == 0
            cell(
                fx * w,
                fy * h,
                1f,
                1f,
                color = Color(if (dim) 0xFF6B63A8 else 0xFFD9D4FF),
            )
        }

        // Placed at 80% of the width and 29% of the height, then snapped to the grid inside
        // drawMoon.
        drawMoon(this, w * 0.8f, h * 0.29f, vp)

        // Two parallax rows of tower silhouettes.
        drawTowers(this, vp, Color(0xFF1E1440), seed = 3, heightFactor = 0.30f)
        // Drawn after the first row, so these lower, lighter towers sit in front of it.
        drawTowers(
            this,
            vp,
            Color(0xFF261A50),
            seed = 11,
            heightFactor = 0.20f,
        )

        // Scrolling pillars with torches on both sides.
        drawPillar(this, left = 0f, climb = climb, vp = vp, torch = torch, phase = phase)
        // Placed vp*10 from the right edge, which equals the pillar width. phaseOffset 2 shifts
        // its brick stagger and torch rows relative to the left pillar.
        drawPillar(
            this,
            left = w - vp * 10,
            climb = climb,
            vp = vp,
            torch = torch,
            phase = phase,
            phaseOffset = 2,
        )
    }
}

private fun drawMoon(scope: DrawScope, cx: Float, cy: Float, vp: Float) {
    // Crescent drawn from a pixel table, snapped to the grid.
    val pix = listOf(
        "..XXXX..",
        ".XXXXXX.",
        "XXXXXX..",
        "XXXXX...",
        "XXXXX...",
        "XXXXXX..",
        ".XXXXXX.",
        "..XXXX..",
    )
    for (py in pix.indices) {
        for (px in 0 until pix[py].length) {
            if (pix[py][px] == 'X') {
                // The top-left corner is snapped first and then moved by whole cells, so the 8x8
                // table stays aligned to the grid.
                val sx = floor(cx / vp) * vp + px * vp
                val sy = floor(cy / vp) * vp + py * vp
                scope.drawRect(
                    color = Color(0xFFFFE8A8),
                    topLeft = Offset(sx, sy),
                    size = Size(vp, vp),
                )
            }
        }
    }
}

private fun drawTowers(
    scope: DrawScope,
    vp: Float,
    color: Color,
    seed: Int,
    heightFactor: Float,
) {
    // The fixed seed gives the same towers on every frame. Changing the order or number of rng
    // calls below changes the layout.
    val rng = Random(seed)
    // The ground line sits heightFactor/2 up from the bottom. For example, 0.30 puts it at 85% of
    // the height.
    val baseY = scope.size.height * (1f - heightFactor * 0.5f)
    var x = 0f
    while (x < scope.size.width) {
        // Widths run from 6 to 13 cells. Tops rise 40% to 100% of heightFactor*height above baseY,
        // snapped down to vp.
        val width = vp * (6 + rng.nextInt(8))
        val top = floor(
            (baseY - scope.size.height * heightFactor * (0.4f + rng.nextFloat() * 0.6f)) / vp
        ) * vp
        scope.drawRect(
            color = color,
            topLeft = Offset(x, top),
            size = Size(width, scope.size.height - top),
        )
        // A little spire on top.
        scope.drawRect(
            color = color,
            topLeft = Offset(x + width / 2 - vp, top - vp * 4),
            size = Size(vp * 2, vp * 4),
        )
        // Roughly half of the towers get a gold window six cells below their top.
        if (rng.nextBoolean()) {
            scope.drawRect(
                color = SpireColors.gold.copy(alpha = 0.7f),
                topLeft = Offset(x + width / 2 - vp / 2, top + vp * 6),
                size = Size(vp, vp),
            )
        }
        // Gaps between towers run from 2 to 7 cells.
        x += width + vp * (2 + rng.nextInt(6))
    }
    // Ground.
    scope.drawRect(
        color = color,
        topLeft = Offset(0f, baseY),
        size = Size(scope.size.width, scope.size.height - baseY),
    )
}

private fun drawPillar(
    scope: DrawScope,
    left: Float,
    climb: Float,
    vp: Float,
    torch: Color,
    phase: Float,
    phaseOffset: Int = 0,
) {
    val width = vp * 10
    val unit = vp * 4
    val scroll = unit * 6 * 4f // brick field scrolling
    // scroll spans 24 brick rows. Each unit of climb moves the bricks 8 rows, wrapping every 24
    // rows. With vp 7, unit is 28 and scroll is 672; climb 1 gives 224 % 672 = 224, so scrollY is
    // -448. Because the period is 24 rows, the 2-row stagger and the 24-row torch spacing line up
    // across each wrap.
    val scrollY = -scroll + (8 * climb * unit) % scroll
    val wall = Color(0xFF1A1233)
    val brickDark = Color(0xFF2E2350)
    val brickLight = Color(0xFF3A2D63)

    scope.drawRect(
        color = wall,
        topLeft = Offset(left, 0f),
        size = Size(width, scope.size.height),
    )

    var y = scrollY
    var row = phaseOffset
    while (y < scope.size.height) {
        // Odd rows start two cells further left, which staggers the bricks.
        val iOffset = if (row % 2 == 0) 0f else vp * 2
        // Shaded brick rows.
        var px = left - iOffset
        while (px < left + width) {
            // Clips each brick to the pillar and leaves one vp of mortar. For example, with left
            // 0, px -14 and unit 28: min(14, 70) - 0 - 7 = 7.
            val bw = (px + unit).coerceAtMost(left + width) - px.coerceAtLeast(left) - vp
            if (bw > 0f) {
                scope.drawRect(
                    color = brickDark,
                    topLeft = Offset(px.coerceAtLeast(left), y),
                    size = Size(bw, unit - vp),
                )
                // A one-cell highlight along the top of each brick.
                scope.drawRect(
                    color = brickLight,
                    topLeft = Offset(px.coerceAtLeast(left), y),
                    size = Size(bw, vp),
                )
            }
            px += unit
        }
        // A torch: bracket + pulsing flame every 24 rows.
        if (row % 24 == 12) {
            // (phase*6) steps through 0 to 5, so the flame switches between 3 and 2 cells six
            // times per cycle. Its bottom always stays at y+vp, and it grows upward.
            val flicker = if ((phase * 6).toInt() % 2 == 0) 3 else 2
            scope.drawRect(
                color = Color(0xFF6B4F2A),
                topLeft = Offset(left + unit, y + vp),
                size = Size(vp * 2, vp * 3),
            )
            scope.drawRect(
                color = torch,
                topLeft = Offset(left + unit, y - vp * flicker),
                size = Size(vp * 2, vp * flicker + vp),
            )
            // A gold core cell sits just above the bracket.
            scope.drawRect(
                color = SpireColors.gold,
                topLeft = Offset(left + unit, y - vp),
                size = Size(vp, vp),
            )
        }
        y += unit
        row++
    }
}
