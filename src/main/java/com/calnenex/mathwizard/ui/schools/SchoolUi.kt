/*
 * Turns engine schools and problems into display text: schoolUi pairs each School with its name
 * and description strings, and problemText builds a problem's prompt either from a localized
 * resource or from the problem's own prompt. Either way, the prompt passes through
 * withRaisedExponents so that superscript digits show as raised exponents. problemText calls
 * stringResource, so it must run inside composition.
 */
package com.calnenex.mathwizard.ui.schools

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.em
import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.engine.Problem
import com.calnenex.mathwizard.engine.School

/** String resources naming and describing a school. */
data class SchoolUi(
    @StringRes val name: Int,
    @StringRes val description: Int,
)

/**
 * This is a when expression with no else branch, so a new School entry will not compile until it
 * gets a branch here.
 */
fun schoolUi(school: School): SchoolUi = when (school) {
    School.ARITHMETIC -> SchoolUi(R.string.school_arithmetic, R.string.school_arithmetic_desc)
    School.FRACTIONS -> SchoolUi(R.string.school_fractions, R.string.school_fractions_desc)
    School.ALGEBRA -> SchoolUi(R.string.school_algebra, R.string.school_algebra_desc)
    School.POWERS -> SchoolUi(R.string.school_powers, R.string.school_powers_desc)
    School.GEOMETRY -> SchoolUi(R.string.school_geometry, R.string.school_geometry_desc)
    School.SEQUENCES -> SchoolUi(R.string.school_sequences, R.string.school_sequences_desc)
}

/**
 * The prompt to display for [problem]. Problems whose
 * [promptKey][Problem.promptKey] is known resolve through [R.string] with
 * their [promptArgs][Problem.promptArgs]; all others use the ready-built
 * [prompt][Problem.prompt].
 */
@Composable
fun problemText(problem: Problem): AnnotatedString {
    // A problem without a promptKey keeps its ready-built prompt.
    val key = problem.promptKey ?: return withRaisedExponents(problem.prompt)
    // A key missing from the map also falls back to the built prompt, so unknown keys never fail.
    val resId = geometryPrompts[key]
        ?: return withRaisedExponents(problem.prompt)
    // promptArgs are spread in list order as the format arguments, so their order must match the
    // placeholders in each resource string.
    return withRaisedExponents(stringResource(resId, *problem.promptArgs.toTypedArray()))
}

private val geometryPrompts: Map<String, Int> = mapOf(
    "square_perimeter" to R.string.geo_square_perimeter,
    "rect_perimeter" to R.string.geo_rect_perimeter,
    "rect_area" to R.string.geo_rect_area,
    "triangle_area" to R.string.geo_triangle_area,
    "triangle_angle" to R.string.geo_triangle_angle,
    "box_volume" to R.string.geo_box_volume,
    "hypotenuse" to R.string.geo_hypotenuse,
    "quad_angle" to R.string.geo_quad_angle,
    "trapezoid_area" to R.string.geo_trapezoid_area,
    "missing_leg" to R.string.geo_missing_leg,
    "polygon_angle_sum" to R.string.geo_polygon_angle_sum,
    "regular_polygon_angle" to R.string.geo_regular_polygon_angle,
    "cutout_area" to R.string.geo_cutout_area,
)

// Every Unicode superscript digit in the text is replaced by the matching
// plain digit, drawn smaller and shifted up as a superscript.
private const val SUPERSCRIPT_DIGITS = "⁰¹²³⁴⁵⁶⁷⁸⁹"

internal fun withRaisedExponents(text: String): AnnotatedString = buildAnnotatedString {
    for (ch in text) {
        // The superscript string is ordered ⁰ to ⁹, so the index is the digit's value. For
        // example, '³' gives 3, and '0' + 3 appends '3'.
        val digit = SUPERSCRIPT_DIGITS.indexOf(ch)
        if (digit < 0) {
            append(ch)
        } else {
            // The digit is drawn at 0.6 of the surrounding font size and shifted up by 0.55.
            withStyle(
                SpanStyle(fontSize = 0.6.em, baselineShift = BaselineShift(0.55f)),
            ) { append('0' + digit) }
        }
    }
}
