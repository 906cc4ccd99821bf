/*
 * Exact rational arithmetic: every operator builds its raw result and passes it through of, which
 * reduces it and moves any sign onto the numerator, so equality, hashing and printing can compare
 * fields directly.
 */
package com.calnenex.mathwizard.engine

import kotlin.math.abs

/**
 * Exact rationals in lowest terms with a positive denominator.
 * A zero denominator is a programming error, not a runtime branch.
 */
class Fraction private constructor(val num: Int, val den: Int) : Comparable<Fraction> {

    operator fun plus(o: Fraction) = of(num * o.den + o.num * den, den * o.den)
    operator fun minus(o: Fraction) = of(num * o.den - o.num * den, den * o.den)
    operator fun times(o: Fraction) = of(num * o.num, den * o.den)
    /**
     * A zero divisor puts zero in the denominator, so of rejects it with IllegalArgumentException.
     */
    infix fun div(o: Fraction) = of(num * o.den, den * o.num)

    val isWhole: Boolean get() = den == 1
    val isNegative: Boolean get() = num < 0

    /**
     * Cross-multiplying keeps the order only because both denominators are positive.
     */
    override fun compareTo(other: Fraction): Int =
        (num.toLong() * other.den).compareTo(other.num.toLong() * den)

    override fun equals(other: Any?): Boolean =
        other is Fraction && num == other.num && den == other.den

    override fun hashCode(): Int = 31 * num + den
    override fun toString(): String = if (den == 1) num.toString() else "$num/$den"

    companion object {
        fun of(num: Int, den: Int = 1): Fraction {
            require(den != 0) { "Zero denominator" }
            val g = gcd(abs(num), abs(den)).coerceAtLeast(1)
            val sign = if (den < 0) -1 else 1
            // For of(2, -4), g = 2 and sign = -1, giving -1/2; of(0, 5) gives 0/1.
            return Fraction(sign * num / g, sign * den / g)
        }

        fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)
        fun lcm(a: Int, b: Int): Int = a / gcd(a, b) * b
    }
}
