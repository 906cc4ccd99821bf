/*
 * Turns a difficulty into a geometry question with numeric choices. generate or generateBoss picks
 * a Kind or the cutout builder, and draft or cutout builds a Draft holding the template key,
 * integer arguments, the answer and wrong-answer candidates. problem then fills the template
 * through render and assembles choices from the candidates. Builders keep every answer a whole
 * number, so the even base, the even side difference and the chosen polygon side counts all
 * matter.
 */
package com.calnenex.mathwizard.engine

import kotlin.random.Random

/**
 * Procedural Geometry problems: perimeter, area, volume and angle facts.
 */
object GeometryGenerator : ProblemGenerator {

    override val school = School.GEOMETRY

    /**
     * Keys must match the Draft keys, and getValue in render throws for any other key. %n is
     * replaced by the n-th argument, counting from 1.
     */
    val templates = mapOf(
        "square_perimeter" to "Perimeter of a square with side %1",
        "rect_perimeter" to "Perimeter of a %1 × %2 rectangle",
        "rect_area" to "Area of a %1 × %2 rectangle",
        "triangle_area" to "Area of a triangle with base %1 and height %2",
        "triangle_angle" to "A triangle has angles %1° and %2°. The third angle?",
        "box_volume" to "Volume of a %1 × %2 × %3 box",
        "hypotenuse" to "A right triangle has legs %1 and %2. The hypotenuse?",
        "quad_angle" to "A quadrilateral has angles %1°, %2° and %3°. The fourth angle?",
        "trapezoid_area" to "Area of a trapezoid with parallel sides %1 and %2 and height %3",
        "missing_leg" to "A right triangle has a leg %1 and hypotenuse %2. The other leg?",
        "polygon_angle_sum" to "Sum of the interior angles of a polygon with %1 sides",
        "regular_polygon_angle" to "Each interior angle of a regular polygon with %1 sides",
        "cutout_area" to "A %1 × %2 rectangle with a %3 × %3 square cut out. Area left?",
    )

    // (leg, leg, hypotenuse) triples.
    private val triples = listOf(
        Triple(3, 4, 5), Triple(5, 12, 13), Triple(8, 15, 17), Triple(7, 24, 25),
    )

    /**
     * Every side count here gives a whole interior angle, for example 9 → 140 and 12 → 150.
     */
    private val regularPolygonSides = listOf(3, 4, 5, 6, 8, 9, 10, 12)

    /**
     * A kind is eligible once the clamped difficulty reaches unlockAt, so difficulty 30 offers six
     * kinds and 75 or more offers all twelve.
     */
    private enum class Kind(val unlockAt: Int) {
        SQUARE_PERIMETER(0),
        RECT_PERIMETER(0),
        RECT_AREA(0),
        TRIANGLE_AREA(25),
        TRIANGLE_ANGLE(25),
        BOX_VOLUME(25),
        HYPOTENUSE(50),
        QUAD_ANGLE(50),
        TRAPEZOID_AREA(50),
        MISSING_LEG(75),
        POLYGON_ANGLE_SUM(75),
        REGULAR_POLYGON_ANGLE(75),
    }

    override fun generate(difficulty: Int, random: Random): Problem {
        val d = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        // The filter is never empty, because three kinds unlock at 0.
        val kind = Kind.entries.filter { d >= it.unlockAt }.pickFavouringNewest(random)
        return problem(d, draft(kind, d, random), random)
    }

    override fun generateBoss(difficulty: Int, random: Random): Problem {
        val d = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        // From difficulty 50, about half of boss problems draw a hard kind built at
        // MAX_DIFFICULTY; the rest, and all below 50, use cutout. The Problem still records the
        // clamped d.
        val draft = if (d >= 50 && !random.nextBoolean()) {
            draft(
                listOf(Kind.MISSING_LEG, Kind.TRAPEZOID_AREA, Kind.REGULAR_POLYGON_ANGLE)
                    .random(random),
                MAX_DIFFICULTY,
                random,
            )
        } else {
            cutout(d, random)
        }
        return problem(d, draft, random)
    }

    fun render(key: String, args: List<String>): String {
        var template = templates.getValue(key)
        // replace swaps every occurrence, so cutout_area's repeated %3 is filled twice, giving "A
        // 6 × 7 rectangle with a 3 × 3 square cut out. Area left?".
        args.forEachIndexed { i, arg -> template = template.replace("%${i + 1}", arg) }
        return template
    }

    /**
     * answer ± 2 is added to the candidates, and the lambda passed to buildIntChoices accepts only
     * values above zero. promptKey and promptArgs keep what render needs to rebuild the prompt.
     */
    private fun problem(d: Int, draft: Draft, random: Random): Problem =
        Problem(
            school = school,
            difficulty = d,
            prompt = render(draft.key, draft.args.map { it.toString() }),
            answer = draft.answer.toString(),
            choices = buildIntChoices(
                draft.answer,
                draft.candidates + listOf(draft.answer + 2, draft.answer - 2),
                random,
            ) { it > 0 },
            promptKey = draft.key,
            promptArgs = draft.args.map { it.toString() },
        )

    // region Draft builders

    private data class Draft(
        val key: String,
        val args: List<Int>,
        val answer: Int,
        val candidates: List<Int>,
    )

    /**
     * The upper bound is exclusive, so d = 0 gives 2..5 and d = 40 gives 2..10.
     */
    private fun side(d: Int, random: Random): Int =
        random.nextInt(2, 6 + d / 8)

    private fun draft(kind: Kind, d: Int, random: Random): Draft {
        return when (kind) {
        Kind.SQUARE_PERIMETER -> {
            val s = side(d, random)
            Draft("square_perimeter", listOf(s), 4 * s, listOf(s * s, 2 * s, 4 * s + 4))
        }

        Kind.RECT_PERIMETER -> {
            val w = side(d, random)
            val h = side(d, random)
            Draft("rect_perimeter", listOf(w, h), 2 * (w + h), listOf(w * h, w + h, 2 * w + h))
        }

        Kind.RECT_AREA -> {
            val w = side(d, random)
            val h = side(d, random)
            Draft("rect_area", listOf(w, h), w * h, listOf(2 * (w + h), w + h, w + w * h))
        }

        Kind.TRIANGLE_AREA -> {
            // Doubling keeps the base even, so b * h / 2 loses no remainder. At d = 25 the base is
            // 2..10.
            val b = 2 * random.nextInt(1, 4 + d / 10)
            val h = side(d, random)
            val answer = b * h / 2
            Draft("triangle_area", listOf(b, h), answer, listOf(b * h, b + h, h + answer))
        }

        Kind.TRIANGLE_ANGLE -> {
            // a runs 20°..75° in 5° steps, and b's bound shrinks as a grows. For example, 60° and
            // 70° leave 50°.
            val a = 5 * random.nextInt(4, 16)
            val b = 5 * random.nextInt(4, ((35 - a / 5).coerceAtLeast(5)))
            // This re-entry builds a triangle area draft instead of an angle draft.
            if (a + b >= 175) return draft(Kind.TRIANGLE_AREA, d, random) // keep c ≥ 5°
            val c = 180 - a - b
            Draft("triangle_angle", listOf(a, b), c, listOf(360 - a - b, a + b, 90 - (a + b) / 2))
        }

        Kind.BOX_VOLUME -> {
            val l = random.nextInt(2, 7)
            val w = random.nextInt(2, 7)
            val h = random.nextInt(2, 7)
            val answer = l * w * h
            Draft(
                "box_volume", listOf(l, w, h), answer,
                listOf((l + w + h), 2 * (l * w + w * h + l * h), l * w + h),
            )
        }

        Kind.HYPOTENUSE -> {
            val (a, b, c) = triples.random(random)
            // Only the 3-4-5 triple is scaled up.
            val k = if (a == 3) random.nextInt(1, 5) else 1
            Draft("hypotenuse", listOf(a * k, b * k), c * k, listOf((a + b) * k, c * k + 1, c * k - k))
        }

        Kind.QUAD_ANGLE -> {
            val a = 10 * random.nextInt(6, 13)
            val b = 10 * random.nextInt(6, 13)
            // Capping c at 330 − a − b leaves the fourth angle at least 30°. With a = b = 120, c
            // is 60..90, leaving 30..60.
            val c = 10 * random.nextInt(6, ((330 - a - b) / 10 + 1).coerceIn(7, 13))
            val d4 = 360 - a - b - c
            Draft(
                "quad_angle", listOf(a, b, c), d4,
                listOf(540 - a - b - c, 180 - (a + b + c) % 180, 360 - a - b),
            )
        }

        Kind.TRAPEZOID_AREA -> {
            val a = random.nextInt(2, 9)
            // b exceeds a by 2, 4 or 6, so a + b is even and the halved area is exact.
            val b = a + 2 * random.nextInt(1, 4)
            val h = random.nextInt(2, 9)
            val answer = (a + b) * h / 2
            Draft(
                "trapezoid_area", listOf(a, b, h), answer,
                listOf((a + b) * h, a * b * h / 2, a * h + b),
            )
        }

        Kind.MISSING_LEG -> {
            val (a, b, c) = triples.random(random)
            // Only the 3-4-5 triple is scaled up.
            val k = if (a == 3) random.nextInt(1, 4) else 1
            // Choose which leg is missing.
            if (random.nextBoolean()) {
                // Candidates are the difference, the sum and the true leg plus one. For example,
                // legs 3 and 5 hypotenuse would not occur, but 5 and 13 give 12.
                Draft("missing_leg", listOf(a * k, c * k), b * k, listOf(c * k - a * k, c * k + a * k, b * k + 1))
            } else {
                Draft("missing_leg", listOf(b * k, c * k), a * k, listOf(c * k - b * k, c * k + b * k, a * k + 1))
            }
        }

        Kind.POLYGON_ANGLE_SUM -> {
            // n = 7 gives 900.
            val n = random.nextInt(5, 11)
            Draft("polygon_angle_sum", listOf(n), 180 * (n - 2), listOf(180 * n, 180 * (n - 1), 360))
        }

        Kind.REGULAR_POLYGON_ANGLE -> {
            val n = regularPolygonSides.random(random)
            // Division is exact for every listed side count, so 5 sides give 108.
            val angle = 180 * (n - 2) / n
            Draft("regular_polygon_angle", listOf(n), angle, listOf(360 / n, 190 - angle, 180 * (n - 2)))
        }
        }
    }

    private fun cutout(d: Int, random: Random): Draft {
        val w = random.nextInt(5, 9 + d / 10)
        val h = random.nextInt(5, 9 + d / 10)
        // s stays below both sides, so the square fits and the remaining area is positive. For
        // example, 6 × 7 with s = 3 leaves 33.
        val s = random.nextInt(2, minOf(w, h))
        val answer = w * h - s * s
        return Draft(
            "cutout_area", listOf(w, h, s), answer,
            listOf(w * h, w * h - 4 * s, (w - s) * (h - s)),
        )
    }

    // endregion
}
