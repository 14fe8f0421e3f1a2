/*
 * Shared SimpleDateFormat patterns in the default locale and time zone; SimpleDateFormat holds
 * mutable state, so each instance here should serve one thread at a time.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

import java.text.SimpleDateFormat

object TimeFormats {
    val defaultDateFormat = SimpleDateFormat("dd/MM/yyyy")
    /**
     * Shows the day, the short month name and the hour only, without minutes.
     */
    val universalDateFormat = SimpleDateFormat("dd MMM HH")
    val defaultTimeFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
    val defaultGraphTimeFormat = SimpleDateFormat("dd MMM HH:mm:ss")
    val defaultGraphDateFormat = SimpleDateFormat("dd MMM HH:mm")
    val defaultTankTimeFormat = SimpleDateFormat("dd MMM yyyy, HH:mm:ss")
    val defaultAlertCardFormat = SimpleDateFormat("HH:mm - dd MMM yyyy")
    /**
     * Uses the same pattern as defaultAlertCardFormat but is a separate instance.
     */
    val defaultTransactionFormat = SimpleDateFormat("HH:mm - dd MMM yyyy")
    val defaultHydipTimeFormat = SimpleDateFormat("dd MMM yyyy - HH:mm")
}
