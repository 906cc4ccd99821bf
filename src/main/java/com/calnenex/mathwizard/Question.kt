/*
 * One arithmetic question: display text, correct answer and answer choices.
 */
package com.calnenex.mathwizard

data class Question(val text: String, val answer: Int, val options: List<Int>)
