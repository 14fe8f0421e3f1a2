package com.velmetra.dataplicity.management.dataplicity.hydip.core.common.validation

/**
 * Valid when the value holds something besides white space.
 */
class RequiredValidator {
    /**
     * Null, empty and white-space-only strings are all invalid.
     */
    fun validate(value: String?): Boolean = !value.isNullOrBlank()
}
