/*
 * Runs a quiz that doubles as a monster battle. setupBattle picks the difficulty and fills health,
 * streak and result. generateNextQuestion publishes a random question for that difficulty.
 * checkAnswer scores the choice, moves health and streak, and emits damage events and a WIN or
 * LOSE result. Each value the UI watches is read-only LiveData over a private mutable copy. Once a
 * result is set, answers change only totalQuestionsAnswered.
 */
package com.calnenex.mathwizard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.random.Random

class QuizViewModel : ViewModel() {

    // ─── Core quiz state ─────────────────────────────────────────────────────
    private val _score = MutableLiveData(0)
    val score: LiveData<Int> = _score

    private val _currentQuestion = MutableLiveData<Question>()
    val currentQuestion: LiveData<Question> = _currentQuestion

    /**
     * The expected values are "EASY", "MEDIUM" or "HARD". Any other string makes every question 1
     * + 1 and leaves resetBattleState's health and damage values unchanged.
     */
    var difficulty = "EASY"

    /**
     * Neither counter is reset in this class; only answers given before a battle result can raise
     * the correct count.
     */
    var totalQuestionsAnswered = 0
    var totalCorrectAnswers = 0

    // ─── RPG battle state ────────────────────────────────────────────────────
    var monsterMaxHealth = 100
        private set
    var playerMaxHealth = 100
        private set
    private val _monsterHealth = MutableLiveData(100)
    val monsterHealth: LiveData<Int> = _monsterHealth
    private val _playerHealth = MutableLiveData(100)
    val playerHealth: LiveData<Int> = _playerHealth
    private val _streak = MutableLiveData(0)
    val streak: LiveData<Int> = _streak
    /**
     * Null means the battle is still running.
     */
    private val _battleResult = MutableLiveData<BattleResult?>(null)
    val battleResult: LiveData<BattleResult?> = _battleResult
    /**
     * This is set on each answer while the battle runs, and onMonster tells who took the hit.
     */
    private val _damageEvent = MutableLiveData<DamageEvent?>(null)
    val damageEvent: LiveData<DamageEvent?> = _damageEvent

    /**
     * This is the damage per correct answer before the streak multiplier, and also the fixed
     * damage the player takes per wrong answer.
     */
    private var baseDamage = 18
    private var battleStarted = false

    fun setupBattle(diff: String) {
        // Same difficulty ki battle pehle se chal rahi ho to state reset na karein
        if (battleStarted && difficulty == diff) return
        battleStarted = true
        difficulty = diff
        resetBattleState()
    }

    fun restartBattle() {
        // Unlike setupBattle, this always resets, using the current difficulty.
        resetBattleState()
    }

    private fun resetBattleState() {
        when (difficulty) {
            "EASY" -> { monsterMaxHealth = 60;  baseDamage = 20 }
            "MEDIUM" -> { monsterMaxHealth = 100; baseDamage = 18 }
            "HARD" -> { monsterMaxHealth = 150; baseDamage = 16 }
        }
        // The player always starts at 100 whatever the difficulty, and score is not reset, so it
        // carries across restarts.
        playerMaxHealth = 100
        _monsterHealth.value = monsterMaxHealth
        _playerHealth.value = playerMaxHealth
        _streak.value = 0
        _battleResult.value = null
    }

    // ─── Question generation ─────────────────────────────────────────────────
    fun generateNextQuestion() {
        var operand1: Int
        var operand2: Int
        val isPlus: Boolean

        var questionText = ""
        var correctAnswer = 0

        // Upper bounds are exclusive: EASY adds 1..9 operands, MEDIUM uses 1..19 with + or −, and
        // HARD multiplies 2..11 operands, giving 4 to 121.
        when(difficulty) {
            "EASY" -> {
                operand1 = Random.nextInt(1, 10)
                operand2 = Random.nextInt(1, 10)
                isPlus = true
            }
            "MEDIUM" -> {
                operand1 = Random.nextInt(1, 20)
                operand2 = Random.nextInt(1, 20)
                isPlus = Random.nextBoolean()
                if (!isPlus && operand1 < operand2) {
                    // Swap taake subtraction ka jawab negative na ho
                    val temp = operand1
                    operand1 = operand2
                    operand2 = temp
                }
            }
            "HARD" -> {
                operand1 = Random.nextInt(2, 12)
                operand2 = Random.nextInt(2, 12)
                isPlus = false
            }
            else -> {
                operand1 = 1
                operand2 = 1
                isPlus = true
            }
        }

        // HARD is checked first, so its false isPlus still leads to multiplication, and the !=
        // "MEDIUM" test sends EASY and unknown difficulties to addition.
        if (difficulty == "HARD") {
            questionText = "$operand1 * $operand2"
            correctAnswer = operand1 * operand2
        } else if (isPlus || difficulty != "MEDIUM") {
            questionText = "$operand1 + $operand2"
            correctAnswer = operand1 + operand2
        } else {
            questionText = "$operand1 - $operand2"
            correctAnswer = operand1 - operand2
        }

        val options = mutableListOf<Int>()
        options.add(correctAnswer)
        // The loop adds three distinct wrong options at offsets of ±5, or ±10 for HARD; a zero
        // offset is rejected so the answer is never duplicated. Negative options are allowed only
        // in MEDIUM. Elsewhere a negative candidate adds 1 instead, at most once; for example, an
        // EASY answer of 3 with offset −5 gives −2, so 1 is added.
        while (options.size < 4) {
            val offset = when (difficulty) {
                "HARD" -> Random.nextInt(-10, 11)
                else -> Random.nextInt(-5, 6)
            }
            val wrong = correctAnswer + offset
            if (wrong >= 0 || difficulty == "MEDIUM") {
                if (offset != 0 && !options.contains(wrong)) {
                    options.add(wrong)
                }
            } else {
                if (!options.contains(1)) options.add(1)
            }
        }

        // Shuffling moves the correct answer away from a fixed first slot.
        options.shuffle()
        _currentQuestion.value = Question(questionText, correctAnswer, options)
    }

    // ─── Answer checking ─────────────────────────────────────────────────────
    fun checkAnswer(selectedOption: Int): Boolean {
        // This is counted before the battle-result check, so answers after WIN or LOSE still
        // count.
        totalQuestionsAnswered++
        val isCorrect = selectedOption == _currentQuestion.value?.answer

        if (_battleResult.value == null) {
            if (isCorrect) {
                totalCorrectAnswers++
                _score.value = (_score.value ?: 0) + 10
                val newStreak = (_streak.value ?: 0) + 1
                _streak.value = newStreak
                // Streaks of 1–2 deal ×1, 3–4 deal ×2 and 5 or more deal ×3, so MEDIUM at streak 3
                // deals 36.
                val multiplier = when {
                    newStreak >= 5 -> 3
                    newStreak >= 3 -> 2
                    else -> 1
                }
                val damage = baseDamage * multiplier
                // Health is clamped at 0. For example, EASY's 60 HP takes 20 and then 20, and the
                // third hit at ×2 deals 40, clamps to 0 and wins.
                val newMonsterHp = ((_monsterHealth.value ?: monsterMaxHealth) - damage).coerceAtLeast(0)
                _monsterHealth.value = newMonsterHp
                _damageEvent.value = DamageEvent(amount = damage, onMonster = true)
                if (newMonsterHp <= 0) _battleResult.value = BattleResult.WIN
            } else {
                _streak.value = 0
                // With 100 HP and HARD's 16 damage, six misses leave 4 HP and the seventh clamps
                // to 0 and loses.
                val newPlayerHp = ((_playerHealth.value ?: playerMaxHealth) - baseDamage).coerceAtLeast(0)
                _playerHealth.value = newPlayerHp
                _damageEvent.value = DamageEvent(amount = baseDamage, onMonster = false)
                if (newPlayerHp <= 0) _battleResult.value = BattleResult.LOSE
            }
        }
        // The result is returned whether or not the battle is still running.
        return isCorrect
    }
}
