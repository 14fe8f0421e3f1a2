/*
 * Holds the sync byte, command codes, ACK and NACK values and key codes for the HyDipV2 protocol
 * as static ints. LCDCommHandler reads SLCDS_SYNC_CHAR from here to spot the start of an incoming
 * frame. The command numbering differs from LCDCommHandler's, for example LCD read is 0x15 here
 * and 0x07 there.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd;

public class HYDIPCommandHandler {
    public static final String DEVICE_NAME_BT="HDTGv2";
    public static final String DEVICE_IDENTIFIER="HyDipV2";

    /**
     * Not final, so any assignment changes the byte that LCDCommHandler.onBTMessageReceived waits
     * for in state 0.
     */
    public static int SLCDS_SYNC_CHAR = 0x55;
    public static int SLCDS_CMD_SYS_TIME_READ = 0x01;
    public static int SLCDS_CMD_SYS_INFO_READ = 0x02;
    public static int SLCDS_CMD_HFT_SYNC = 0x03;
    public static int SLCDS_CMD_NEMS_INFO_READ = 0x04;
    public static int SLCDS_CMD_HFT_MEM_READ = 0x05;
    public static int SLCDS_CMD_NEMS_MEM_READ = 0x06;
    public static int SLCDS_CMD_BCB_MEM_READ = 0x07;

    public static int SLCDS_CMD_HFT_MEM_WRITE = 0x08;
    public static int SLCDS_CMD_NEMS_MEM_WRITE = 0x09;
    public static int SLCDS_CMD_BCB_MEM_WRITE = 0x0A;

    public static int SLCDS_CMD_DISPENSER_STAT_READ = 0x0B;
    public static int SLCDS_CMD_HFT_SYNC_STATUS_READ = 0x0C;
    public static int SLCDS_CMD_HFT_SYNC_DISABLE = 0x0D;
    public static int SLCDS_CMD_HFT_SYNC_ENABLE = 0x0E;

    public static int SLCDS_CMD_SYS_TIME_WRITE = 0x0F;
    public static int SLCDS_CMD_SYS_KEY_SEND = 0x10;
    public static int SLCDS_CMD_RADIO_INFO_READ = 0x11;
    public static int SLCDS_CMD_HOST_INFO_WRITE = 0x12;

    public static int SLCDS_CMD_REPORT_READ = 0x13;
    public static int SLCDS_CMD_NEMS_CFG_READ = 0x14;
    public static int SLCDS_CMD_LCD_READ = 0x15;
    public static int SLCDS_CMD_EMC_MODE_ON = 0x16;
    public static int SLCDS_CMD_EMC_MODE_READ = 0x17;
    public static int SLCDS_CMD_HART_SENSORS_READ = 0x18;

    public static int SLCDS_CMD_ACK = 0x00;
    /**
     * -1 lies outside the 0..255 range of a received byte, so it cannot match one.
     */
    public static int SLCDS_CMD_NACK = -1;

    public static int SLCDS_CMD_WHO_ARE_YOU = 0x80;

    public static int INPUT_KEY_MENU = 27;
    public static int INPUT_KEY_ENTER = 13;
    public static int INPUT_KEY_UP = 30;
    public static int INPUT_KEY_DOWN = 31;
    public static int INPUT_KEY_LEFT = 17;
    public static int INPUT_KEY_RIGHT = 16;

}
