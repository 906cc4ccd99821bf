/*
 * Names the three states of play: fighting, floor cleared, game over.
 */
package com.calnenex.mathwizard.engine

enum class Phase { FIGHTING, FLOOR_CLEARED, GAME_OVER }
