package com.velmetra.dataplicity.management.dataplicity.hydip.core.common.validation

/**
 * Valid when the value is one e-mail address: a local part, "@", and a dotted domain.
 */
class EmailValidator {
    fun validate(value: String?): Boolean = value != null && EMAIL.matches(value.trim())

    companion object {
        private val EMAIL = Regex("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}")
    }
}
