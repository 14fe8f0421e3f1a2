/*
 * Device kinds, each with the typeName string used for it.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

enum class NewDeviceType(val typeName: String) {
    Raspberry("rpi"),
    LinuxBox("linux")
}
