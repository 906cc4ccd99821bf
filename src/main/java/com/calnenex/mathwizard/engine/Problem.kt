package com.calnenex.mathwizard.engine

/**
 * A single question produced by a ProblemGenerator.
 *
 * [promptKey] and [promptArgs] optionally describe the prompt as a key
 * plus its arguments; [prompt] always carries the full text.
 */
data class Problem(
    val school: School,
    val difficulty: Int,
    val prompt: String,
    val answer: String,
    val choices: List<String>,
    val promptKey: String? = null,
    val promptArgs: List<String> = emptyList()
) {
    /**
     * Only the input is trimmed, and matching is exact text, so "049" or "+49" count as wrong.
     */
    fun isCorrect(input: String): Boolean = input.trim() == answer
}
