/*
 * Frames outgoing commands and parses incoming frames for the LCD device over Bluetooth. A frame
 * is the sync byte 0x55, a 16-bit little-endian length counting the command plus data, the
 * command, the data, then a 16-bit little-endian checksum. getCommand builds one whole frame per
 * call. onBTMessageReceived feeds bytes through a state machine kept in the Rx fields, so a frame
 * may arrive split across calls and one instance should serve one byte stream. Each frame whose
 * checksum matches reaches CommandCallback as a ParsedIncomingMessage.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd;

import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.datastate.LCDMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class LCDCommHandler {
    public static final String DEVICE_NAME_BT="LCD_";
    public static final String DEVICE_IDENTIFIER_LCD="LCDv3";

    public static final int COMM_TIMEOUT = 1000;

    public static final int SLCDS_CMD_TIME_WRITE = 0x01;
    public static final int SLCDS_CMD_TIME_READ = 0x02;
    public static final int SLCDS_CMD_SETTINGS_WRITE = 0x03;
    public static final int SLCDS_CMD_SETTINGS_READ = 0x04;
    public static final int SLCDS_CMD_CONFIG_WRITE = 0x05;
    public static final int SLCDS_CMD_CONFIG_READ = 0x06;
    public static final int SLCDS_CMD_LCD_READ = 0x07;
    public static final int SLCDS_CMD_BUTTON_PRESS = 0x08;
    public static final int SLCDS_CMD_EMC_MODE_WRITE = 0x09;
    public static final int SLCDS_CMD_EMC_MODE_READ = 0x0A;
    public static final int SLCDS_CMD_MEMORY_WRITE = 0x0B;
    public static final int SLCDS_CMD_REBOOT = 0x0C;
    public static final int SLCDS_CMD_INFO_READ = 0x0D;
    public static final int SLCDS_CMD_DIAG_DATA_READ = 0x0E;

    public static final int SLCDS_CMD_ACK = 0x00;
    public static final int SLCDS_CMD_NACK = -1;

    public static final int SLCDS_CMD_WHO_ARE_YOU = 0x80;

    public static final int LCD_PASSWORD = 0xD5FE8723;     /*!< LCD commands password */
    public static final int LCD_FW_OFFSET = 0;              /*!< Firmware offset */

    public static byte SLCDS_SYNC_CHAR = 0x55;

    /**
     * Parser state kept between onBTMessageReceived calls; of RxL and RxCS only index 0 is used.
     */
    int CmdDone;
    int RxState;
    int[] RxL;
    int RxCmd;
    int[] RxCS;
    int CCS;
    int RxLen;
    int RxIdx;
    int[] RxData;
    int SLCDSRxTimeout;

    /**
     * data is the whole 2024-entry receive buffer; only its first length-minus-one entries came
     * from the frame, and the rest are 0.
     */
    public class ParsedIncomingMessage {
        public ParsedIncomingMessage(int command, int[] data) {
            this.command = command;
            this.data = data;
        }

        public int command;
        public int[] data;
    }
    public LCDCommHandler() {
        CmdDone = 1;
        RxState = 0;
        RxL = new int[10];
        RxCmd = 0;
        RxCS = new int[10];
        CCS = 0;
        RxLen = 0;
        RxIdx = 0;
        SLCDSRxTimeout = 0;
    }
    /**
     * For command 0x0D with two data bytes the length is 3, so the frame begins 55 03 00 0D,
     * followed by the data and checksum.
     */
    public byte[] getCommand(int command, byte[] data)
    {
        int i, sum;

        List<Integer> array = new ArrayList<Integer>();

        int idx = 0;

        array.add(idx++, (int)SLCDS_SYNC_CHAR);        // add sync char
        int dlen = 0;

        if (data != null) {
            dlen = data.length;
        }

        dlen++;  // plus command byte

        int[] len1 = new int[2];
        HDataUtils.Uint16ToArray(dlen, len1, 0);
        for (i = 0; i < 2; i++) {
            array.add(idx++, len1[i]);  // add packet len (bytes #1 and #2)
        }
        array.add(idx++, command); // add command byte

        if (data != null) {
            for (i = 0; i < data.length; i++) {
                array.add(idx++, (data[i] & 0xFF));  // add data byte
            }
        }


        // The checksum is taken with the sync byte still in the list and SLCDS_SYNC_CHAR is then
        // subtracted; only its low 16 bits are written, low byte first.
        sum = LCDMessage.checkSum(array.toArray(new Integer[array.size()]));
        sum -= SLCDS_SYNC_CHAR;

        int[] len2 = new int[2];
        HDataUtils.Uint16ToArray(sum, len2, 0);

        for (i=0;i<2;i++)
        {
            array.add(idx++, len2[i]);  // checksum bytes #1 and #2
        }

        // With command in 0..255 each element prints as two hex digits, so decodeHex yields one
        // byte per element; on a DecoderException the method returns null.
        String pckt = HDataUtils.Array2HexString(array.toArray(new Integer[array.size()]),"");
        try {
            return Hex.decodeHex(pckt.toCharArray());

        } catch (DecoderException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void onBTMessageReceived(byte[] recvdata, CommandCallback callback) {
        String data = com.google.android.gms.common.util.Hex.bytesToStringLowercase(recvdata);

        int b;
        List<String> dataArray = new ArrayList<String>();

        for (int i = 0; i < data.length()-1; i += 2) {
            dataArray.add(data.substring(i, i + 2));
        }

        // parse data string
        for (String s : dataArray) {
            b = Integer.parseInt(s, 16);

            // State 0 skips bytes until sync, 1 and 2 read the length low then high, 3 reads the
            // command, 4 the data, and 5 and 6 the checksum low then high.
            switch (RxState) {
                case 0:
                    if (b == HYDIPCommandHandler.SLCDS_SYNC_CHAR) {
                        RxState = RxState + 1;
                        RxIdx = 0;
                        RxData = new int[2024];
                    }
                    break;

                case 1:
                    RxL[0] = b;
                    CCS = b;
                    RxState = RxState + 1;
                    break;

                case 2:
                    CCS = CCS + b;
                    RxLen = (RxL[0] + (b << 8));
                    RxState = RxState + 1;
                    break;

                case 3:
                    RxCmd = b;
                    CCS = CCS + b;

                    // A length of 0 or 1 means no data, so parsing jumps to the checksum; a data
                    // length above the buffer size drops the frame and waits for the next sync.
                    if (RxLen > 1) {
                        RxLen = RxLen - 1; // add -1 to rx_len because command goes into rx_cmd (not rx_data array)
                        if (RxLen > RxData.length) {
                            RxState = 0;
                        } else {
                            RxState = RxState + 1;
                        }
                    } else {
                        RxState = 5;
                    }
                    break;

                case 4:
                    // For 55 03 00 07 AA BB, RxLen becomes 2, AA and BB fill RxData[0..1], and
                    // state 5 follows.
                    RxData[RxIdx] = (b & 0xFF);
                    RxIdx += 1;
                    if (RxIdx == RxLen) {
                        RxState = RxState + 1;
                    }
                    CCS = CCS + b;
                    break;

                case 5:
                    RxCS[0] = b;
                    RxState = RxState + 1;
                    break;

                case 6:
                    CmdDone = 1;
                    // CCS is never reduced while summing, so it is wrapped to 16 bits for the compare.
                    // The receive side sums the length bytes, the command and the data, the same
                    // bytes that getCommand includes.
                    if ((CCS % 65536) == ((RxCS[0] + (b << 8)) % 65536)) {
                          // For 55 01 00 02 03 00, CCS is 1+0+2=3 and the checksum bytes give 3,
                          // so the frame is delivered; on a mismatch it is dropped without notice.
                          ParsedIncomingMessage response = new ParsedIncomingMessage(RxCmd, RxData);
                          if (callback != null) {
                              callback.onCommand(response);
                          }
                    }
                    RxState = 0;
                    SLCDSRxTimeout = 0;
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Called on the caller's thread from onBTMessageReceived, once per valid frame, so one call
     * may trigger it several times.
     */
    public interface CommandCallback {
        void onCommand(ParsedIncomingMessage msg);
    }
}
