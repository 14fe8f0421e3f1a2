/*
 * Contract for objects that report their size as a Long.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

interface SizedEntity {
    fun getSize(): Long
}
