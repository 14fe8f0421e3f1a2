/*
 * Shared formatter with exactly two decimals, so 3.5 becomes 3.50.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

import java.text.DecimalFormat

object NumberFormatting {
    val DefaultAUCurrencyFormat = DecimalFormat("0.00")
}
