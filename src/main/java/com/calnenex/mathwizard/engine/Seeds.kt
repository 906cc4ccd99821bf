package com.calnenex.mathwizard.engine

object Seeds {
    private const val GOLDEN_GAMMA = -7046029254386353131L
    private const val DAILY_SALT = 5575865805153335908L

    /**
     * Parts are chained through the running hash, so their order matters; Long arithmetic wraps on
     * overflow. No parts returns 0.
     */
    fun mix(vararg parts: Long): Long {
        var h = 0L
        for (p in parts) h = splitMix(h + GOLDEN_GAMMA + p)
        return h
    }

    /** Per-problem seed: the same run always regenerates the same challenge. */
    fun problem(runSeed: Long, floor: Int, index: Int): Long =
        mix(runSeed, floor.toLong(), index.toLong())

    /** The daily seed, derived from the epoch day. */
    fun daily(epochDay: Long): Long = mix(DAILY_SALT, epochDay)

    // SplitMix64 finalizer.
    private fun splitMix(x: Long): Long {
        var z = x xor (x ushr 30)
        z *= -4658895280553007687L
        z = z xor (z ushr 27)
        z *= -7723592293110705685L
        z = z xor (z ushr 31)
        return z
    }
}
