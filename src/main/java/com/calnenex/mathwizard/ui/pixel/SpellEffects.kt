package com.calnenex.mathwizard.ui.pixel

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.random.Random

// --- Spell effects --------------------------------------------------------
//
// A SpellEffect plays a short particle animation. Every particle is a grid
// square, so the motion is chunky and stepped.
//
// One composable carries both directions:
//   • HIT / CRITICAL — streams from origin to target, then bursts at target
//   • HURT           — streaks from target toward origin
//
// The effect is keyed on `trigger`: a new value replays the animation, and
// a value of 0 plays nothing.
//
// Positions are fractions of the canvas, keeping them independent of layout.

@Composable
fun SpellEffect(
    trigger: Int,
    kind: SpellKind?,
    color: Color,
    modifier: Modifier = Modifier,
    origin: Offset = Offset(0.5f, 0.78f),
    target: Offset = Offset(0.5f, 0.36f),
) {
    // Starts at 1 so the canvas draws nothing until a trigger snaps it back to 0.
    val progress = remember { Animatable(1f) }
    LaunchedEffect(trigger, kind) {
        // A trigger of 0 or a null kind leaves the progress untouched, so nothing plays.
        if (kind == null || trigger == 0) return@LaunchedEffect
        progress.snapTo(0f)
        progress.animateTo(
            targetValue = 1f,
            animationSpec = tween(if (kind == SpellKind.HURT) 450 else 650, easing = LinearEasing),
        )
    }
    // Seeded by the trigger, so each cast gets its own deterministic layout.
    val particles = remember(trigger) {
        // The layout is keyed only on the trigger, so the particle count is fixed by the kind seen
        // when that trigger first arrived.
        val rng = Random(trigger)
        val count = if (kind == SpellKind.CRITICAL) 26 else 16
        List(count) {
            Particle(
                angle = rng.nextFloat() * 6.283f,
                speed = rng.nextFloat() + 0.5f,
                jitter = rng.nextFloat() - 0.5f,
                light = rng.nextBoolean(),
            )
        }
    }

    Canvas(modifier) {
        val t = progress.value
        if (kind == null || t >= 1f) return@Canvas
        // Whole pixels, at least 1, so grid snapping never divides by zero. At a density of 2.75,
        // 3dp is 8.25px, which floors to 8.
        val cell = floor(3.dp.toPx()).coerceAtLeast(1f)
        val start = Offset(origin.x * size.width, origin.y * size.height)
        val end = Offset(target.x * size.width, target.y * size.height)
        // Lighter tint of the spell color for highlight particles.
        val light = tint(color, 0.5f)

        when (kind) {
            SpellKind.HIT, SpellKind.CRITICAL -> {
                // With 650ms this gives about 292ms of travel and 358ms of burst.
                if (t < 0.45f) {
                    // Travel phase: particles stream from origin to target,
                    // staggered by index and narrowing as they arrive.
                    val a = t / 0.45f
                    particles.forEachIndexed { i, p ->
                        val pt = (a - (i % 5) * 0.06f).coerceIn(0f, 1f)
                        val pos = start + (end - start) * pt
                        val spread = p.jitter * 18 * cell * (1f - pt)
                        drawSquare(cell, pos + Offset(spread, 0f), if (i % 3 == 0) 2 else 1,
                            if (p.light) light else color, 1f)
                    }
                } else {
                    // Burst phase: expand outward from the target and fade.
                    val b = (t - 0.45f) / 0.55f
                    // The speed runs from 0.5 to 1.5, so particles end 12–36 cells out, or 17–51
                    // on a critical.
                    val radius = (if (kind == SpellKind.CRITICAL) 34 else 24) * cell
                    particles.forEach { p ->
                        val pos = end + Offset(cos(p.angle), sin(p.angle)) * (p.speed * radius * b)
                        drawSquare(cell, pos, if (p.light) 2 else 1,
                            if (p.light) light else color, 1f - b)
                    }
                }
            }

            SpellKind.HURT -> {
                // Streak from the target toward the origin, wobbling vertically
                // and fading out.
                particles.forEach { p ->
                    val drift = Offset(p.jitter * size.width * 0.6f, 0f)
                    // The drift is scaled by t too, so by the end it shifts a particle by up to
                    // ±0.3 of the width.
                    val pos = end + (start - end + drift) * t
                    // This offset is fixed for each particle, at up to ±6 cells.
                    val splash = sin(p.angle) * 6 * cell
                    drawSquare(cell, pos + Offset(0f, splash), 2,
                        if (p.light) color else shade(color, 0.3f), 1f - t)
                }
            }
        }
    }
}

private fun DrawScope.drawSquare(
    cell: Float,
    position: Offset,
    cells: Int,
    color: Color,
    alpha: Float,
) {
    // Snap to the pixel grid so the effect moves in steps.
    val x = floor(position.x / cell) * cell
    val y = floor(position.y / cell) * cell
    drawRect(
        color = color,
        topLeft = Offset(x, y),
        size = Size(cell * cells, cell * cells),
        alpha = alpha.coerceIn(0f, 1f),
    )
}

/** [color] moved toward white by [amount], from 0 (unchanged) to 1 (white). */
private fun tint(color: Color, amount: Float): Color = lerp(color, Color.White, amount)

/** [color] moved toward black by [amount], from 0 (unchanged) to 1 (black). */
private fun shade(color: Color, amount: Float): Color = lerp(color, Color.Black, amount)
