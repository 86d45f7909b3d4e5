/*
 * Formats numbers as text with a fixed count of decimals, rounding half up.
 */
package com.garlero.riseliving.ui.util

import java.math.RoundingMode

class MathUtil {
    companion object {
        /** Exactly [digits] decimals, rounded half up. */
        fun roundAndShowDouble(value: Double, digits: Int): String =
            value.toBigDecimal().setScale(digits, RoundingMode.HALF_UP).toPlainString()

        /**
         * Goes through the float's shortest text, so 2.675f gives 2.675 and rounds to 2.68, rather
         * than working from its wider binary value.
         */
        fun roundAndShowDouble(value: Float, digits: Int) = roundAndShowDouble(value.toString().toDouble(), digits)

        fun roundToDigit(value: Float) = roundAndShowDouble(value, 2)
    }
}
