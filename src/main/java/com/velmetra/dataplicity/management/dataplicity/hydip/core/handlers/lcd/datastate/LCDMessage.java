package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.datastate;

import com.google.android.gms.common.util.Hex;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HDataUtils;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.LCDCommHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses one frame received from the LC display: sync byte, length byte at index 1, command byte
 * at index 3, then data bytes and a two-byte checksum.
 */
public class LCDMessage {

    /**
     * Plain integer sum with no truncation, so a caller wraps it to 16 bits before it stands for
     * the two-byte checksum. An empty array gives 0.
     */
    public static int checkSum(Integer[] dataList ){
        int result = 0;

        for (int i = 0; i < dataList.length; i++) {

            result += dataList[i];
        }

        return result;
    }

    private int dataLength;
    private byte ackByte;
    private int cmd;
    private byte[] rawData;
    private String dataString;
    private List<Integer> dataInts;
    private int checkSumProvidedByMessage;
    private int checkSumComputedByReceiver;

    public LCDMessage(byte[] data){
        this.dataInts = new ArrayList<>();

        // The frame is handled as a lowercase hex string, two characters per byte, so byte n sits
        // at characters 2n to 2n+1.
        String dataAsHexString = Hex.bytesToStringLowercase(data);
        // Frames shorter than eight bytes leave every field at its default, so isValid returns
        // false unless the sync char is itself zero.
        if (data != null && (data.length >= 8)){

            // First byte of data from the LC display is a sync byte telling us whether this was
            // sent from the LC to us.
            byte syncMsg = data[0];

            // Characters 2 to 6 are bytes 1 and 2 (length, low byte first); characters 6 to 8 are
            // byte 3 (command).
            int readDataLength = HDataUtils.Hex2Uint(dataAsHexString.substring(4,6) + dataAsHexString.substring(2,4));
            int cmd = HDataUtils.Hex2Uint(dataAsHexString.substring(6,8));

            // The length field counts one byte more than the data itself.
            readDataLength = readDataLength - 1;

            this.setDataLength(readDataLength);
            this.setAckByte(syncMsg);
            this.setCmd(cmd);
            this.setRawData(data);

            // Reset dataInts before parsing.
            this.dataInts.clear();

            // Only frames starting with the sync char have their data and checksum parsed; others
            // keep only length, ack byte, command and raw data.
            if (syncMsg == LCDCommHandler.SLCDS_SYNC_CHAR){
                // Parse the string
                StringBuilder stringBuilder = new StringBuilder();

                // Character 8 is byte 4, the first data byte.
                int pos = 8;
                // Ends as the hex position just past the last data byte read; stays 0 if no data
                // byte was read.
                int dPos = 0;

                // Character at 8 is where our text starts, index from there.
                while (pos < ((readDataLength * 2) + 8) && (pos < dataAsHexString.length())){

                    // Get two characters from string.
                    int end = pos + 2;
                    // The loop stops one byte early if that byte would be the last in the frame.
                    // For example a length field of 3 gives two data bytes, read from characters 8
                    // to 11.
                    if (end >= dataAsHexString.length()){
                        break;
                    }
                    String hex = dataAsHexString.substring(pos, pos + 2);

                    // Each data byte becomes one char by its unsigned value, so values above 127
                    // map to Latin-1 code points.
                    stringBuilder.append((char) HDataUtils.Hex2Uint(hex));

                    this.dataInts.add(HDataUtils.Hex2Uint(hex));

                    pos += 2;
                    dPos = pos;
                }

                setDataString(stringBuilder.toString());

                // The checksum is the four characters following the data.
                if (dataAsHexString.length() < dPos + 4){
                    return;
                }
                String checkSum = dataAsHexString.substring(dPos+2, dPos+4) + dataAsHexString.substring(dPos, dPos+2);

                this.setCheckSumProvidedByMessage( HDataUtils.Hex2Uint(checkSum) );

                List<Integer> dataIntsForCheckSum = new ArrayList<Integer>();

                // With no data bytes this list stays empty and the computed checksum is 0 minus
                // the sync char.
                if (stringBuilder.length() > 0){
                    // Sums every byte from index 0 up to the end of the data, including header
                    // bytes; the sync char is taken off afterwards.
                    for(int i = 0; i < dPos; i += 2){
                        String hex = dataAsHexString.substring(i,i +2);
                        dataIntsForCheckSum.add(HDataUtils.Hex2Uint(hex));
                    }
                }

                // Checksum is the sum of all bytes before it, minus the sync char, wrapped to the
                // 16 bits the frame carries.
                int checkSumComputed = checkSum(dataIntsForCheckSum.toArray(new Integer[dataIntsForCheckSum.size()]));

                this.setCheckSumComputedByReceiver( (checkSumComputed - LCDCommHandler.SLCDS_SYNC_CHAR) % 65536 );
            }
        }
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public byte getAckByte() {
        return ackByte;
    }

    public void setAckByte(byte syncMsg) {
        this.ackByte = syncMsg;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public int getCheckSumProvidedByMessage() {
        return checkSumProvidedByMessage;
    }

    public void setCheckSumProvidedByMessage(int checkSumProvided) {
        this.checkSumProvidedByMessage = checkSumProvided;
    }

    public int getCheckSumComputedByReceiver() {
        return checkSumComputedByReceiver;
    }

    public void setCheckSumComputedByReceiver(int checkSumComputedByReceiver) {
        this.checkSumComputedByReceiver = checkSumComputedByReceiver;
    }

    public boolean isValid(){
        // True only when the frame began with the sync char and both checksums match.
        return (this.ackByte == LCDCommHandler.SLCDS_SYNC_CHAR) && (this.checkSumProvidedByMessage == this.checkSumComputedByReceiver);
    }

    public static LCDMessage fromData(byte[] data){
        return new LCDMessage(data);
    }
}
