/*
 * Contract for types that supply an optional, possibly null name.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

interface DisplayMessage {
    val name: String?
}
