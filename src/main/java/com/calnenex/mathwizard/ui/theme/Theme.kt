/*
 * Sets up the app's Material 3 look: one pixel font family for the type scale, square corners at
 * every shape size, and a dark colour scheme built from SpireColors plus one school accent.
 * MathWizardTheme passes these three private values unchanged to MaterialTheme. School.accent
 * gives each school a fixed hue, and the colour scheme calls it for ARITHMETIC to get its primary
 * colour.
 */
package com.calnenex.mathwizard.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.engine.School

/** Jersey 10 pixel font. */
private val Jersey = Font(R.font.jersey10, FontWeight.Normal)

/**
 * Every weight points at the same jersey10 file, so Medium, SemiBold or Bold text matches a
 * declared entry and draws the same glyphs as Normal.
 */
val PixelFont = FontFamily(
    Jersey,
    Font(R.font.jersey10, FontWeight.Medium),
    Font(R.font.jersey10, FontWeight.SemiBold),
    Font(R.font.jersey10, FontWeight.Bold),
)

/** A hard drop shadow with no blur. */
val PixelShadow = Shadow(
    color = Color(0xFF05020D),
    offset = Offset(6f, 6f),
    blurRadius = 0f,
)

/**
 * Only the three largest styles carry PixelShadow. Roles not set here, such as bodySmall or
 * labelSmall, keep Material's default styles and font rather than PixelFont.
 */
private val SpireTypography = Typography(
    displayLarge = TextStyle(fontFamily = PixelFont, fontSize = 58.sp, letterSpacing = 1.sp, shadow = PixelShadow),
    displayMedium = TextStyle(fontFamily = PixelFont, fontSize = 48.sp, letterSpacing = 1.sp, shadow = PixelShadow),
    headlineMedium = TextStyle(fontFamily = PixelFont, fontSize = 32.sp, letterSpacing = 1.sp, shadow = PixelShadow),
    titleLarge = TextStyle(fontFamily = PixelFont, fontSize = 25.sp, letterSpacing = 0.5.sp),
    titleMedium = TextStyle(fontFamily = PixelFont, fontSize = 21.sp, letterSpacing = 0.5.sp),
    bodyLarge = TextStyle(fontFamily = PixelFont, fontSize = 21.sp),
    bodyMedium = TextStyle(fontFamily = PixelFont, fontSize = 19.sp),
    labelLarge = TextStyle(fontFamily = PixelFont, fontSize = 20.sp, letterSpacing = 0.5.sp),
    labelMedium = TextStyle(fontFamily = PixelFont, fontSize = 18.sp),
)

/**
 * All five sizes use 0 dp corners, so components that take their shape from the theme draw square.
 */
private val PixelShapes = Shapes(
    extraSmall = RoundedCornerShape(0.dp),
    small = RoundedCornerShape(0.dp),
    medium = RoundedCornerShape(0.dp),
    large = RoundedCornerShape(0.dp),
    extraLarge = RoundedCornerShape(0.dp),
)

/**
 * Colour slots not named here, such as tertiary or onSecondary, keep darkColorScheme's defaults.
 */
private val SpireColorScheme = darkColorScheme(
    primary = School.ARITHMETIC.accent(),
    onPrimary = SpireColors.night,
    secondary = SpireColors.gold,
    background = SpireColors.night,
    onBackground = SpireColors.text,
    surface = SpireColors.surface,
    onSurface = SpireColors.text,
    surfaceVariant = SpireColors.surfaceRaised,
    onSurfaceVariant = SpireColors.textMuted,
    error = SpireColors.danger,
    outline = SpireColors.outline,
)

/** The accent colour of a school. */
fun School.accent(): Color = when (this) {
    // The when has no else branch, so a new School value will not compile until it gets a hue
    // here.
    School.ARITHMETIC -> Color(0xFFFF7A3D)
    School.FRACTIONS -> Color(0xFF4CC9F0)
    School.ALGEBRA -> Color(0xFFFFE066)
    School.POWERS -> Color(0xFF8BC34A)
    School.GEOMETRY -> Color(0xFFFFE8A3)
    School.SEQUENCES -> Color(0xFFB388FF)
}

@Composable
fun MathWizardTheme(content: @Composable () -> Unit) {
    // Composables inside content that read MaterialTheme get these values. SpireColors and Spacing
    // are read directly and are not part of this theme.
    MaterialTheme(
        colorScheme = SpireColorScheme,
        shapes = PixelShapes,
        typography = SpireTypography,
        content = content,
    )
}
