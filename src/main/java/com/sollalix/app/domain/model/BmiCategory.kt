/*
 * Maps a BMI value to one of four categories, each with a display label.
 */
package com.sollalix.app.domain.model

enum class BmiCategory(val label: String) {
    UNDERWEIGHT("偏瘦"),
    NORMAL("标准"),
    OVERWEIGHT("超重"),
    OBESE("肥胖");

    companion object {
        /**
         * Bounds are strict and checked in order, so 24.0 gives OVERWEIGHT.
         */
        fun fromBmi(bmi: Double): BmiCategory = when {
            bmi < 18.5 -> UNDERWEIGHT
            bmi < 24.0 -> NORMAL
            bmi < 28.0 -> OVERWEIGHT
            else -> OBESE
        }
    }
}
