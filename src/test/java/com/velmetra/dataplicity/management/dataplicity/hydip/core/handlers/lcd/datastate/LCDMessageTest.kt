/*
 * Checks that an LCD read frame built by LCDCommHandler.getCommand parses back through
 * LCDMessage.fromData with its full length, text and a valid checksum.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.datastate

import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.LCDCommHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LCDMessageTest {

    @Test
    fun aFrameOfMoreThan255DataBytesKeepsItsLengthTextAndChecksum() {
        // 600 is well past 255, the most a single byte can count.
        val text = "z".repeat(600)
        val frame = LCDCommHandler().getCommand(LCDCommHandler.SLCDS_CMD_LCD_READ, text.toByteArray())
        val message = LCDMessage.fromData(frame)
        assertEquals(600, message.dataLength)
        assertEquals(text, message.dataString)
        assertTrue(message.isValid)
    }
}
