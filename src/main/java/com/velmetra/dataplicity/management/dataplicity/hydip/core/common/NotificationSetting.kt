/*
 * Alert levels, each pairing a display string resource with the integer option value that
 * identifies it.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

import com.velmetra.dataplicity.management.dataplicity.hydip.R

enum class NotificationSetting(var displayResourceId: Int, var optionValue: Int) {
    None(R.string.setting_alert_none,0),
    Silent(R.string.setting_alert_silent, 1),
    Full(R.string.setting_alert_full, 2);

    companion object {

        /**
         * Linear scan over the constants: 1 returns Silent, and an unmatched value such as 3
         * returns null.
         */
        fun getByValue(value: Int): NotificationSetting? {
            for (i in values()) {
                if (i.optionValue == value) return i
            }
            return null
        }
    }
}
