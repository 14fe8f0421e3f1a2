/*
 * Converts between little-endian byte sequences, held as int or byte arrays, and integers, hex
 * strings and text for the device protocol handlers. Multi-byte readers treat the element at
 * offset as the lowest byte, and the ArrayN string readers print the last byte first so the hex
 * reads as the number would. Most hex output goes through Dec2Hex, which pads to an even digit
 * count, and the text readers stop at the first zero. LCDCommHandler.getCommand builds its frame
 * with Uint16ToArray and Array2HexString. Every method is static except longToBytes and
 * bytesToLong, which need an instance and use ByteBuffer's big-endian order.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd;

import java.nio.ByteBuffer;

public class HDataUtils {
    /**
     * Indexed by a nibble 0..15 in bytesToHex to give one uppercase digit.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Writes the low 16 bits of value, low byte first, and drops the rest, so 0x12345 gives
     * dst[offset]=0x45 and dst[offset+1]=0x23.
     */
    public static void Uint16ToArray(int value, int[] dst, int offset) {
        dst[offset] = value & 0xFF;
        dst[offset + 1] = (value >> 8) & 0xFF;
    }

    public static int Array2Uint32(int[] value, int offset) {
        return Array2Int32(value, offset);
    }

    /**
     * Expects each element in 0..255; [0x01,0x02,0x03,0x04] gives 0x04030201, and a top byte of
     * 0x80 or more gives a negative int, which Array2Uint32 returns unchanged.
     */
    public static int Array2Int32(int[] value, int offset) {
        return (value[offset] + (value[offset + 1] << 8) + (value[offset + 2] << 16) + (value[offset + 3] << 24));
    }

    public static int Array2Int32(byte[] value, int offset) {
        // Java bytes are signed, so each byte is masked to 0..255 before combining, as byte2int does.
        return (value[offset] & 0xFF) + ((value[offset + 1] & 0xFF) << 8) + ((value[offset + 2] & 0xFF) << 16)
                + ((value[offset + 3] & 0xFF) << 24);
    }

    /**
     * With byte-range inputs the result stays in 0..0xFFFFFF.
     */
    public static int Array2Uint24(int[] value, int offset) {
        return (value[offset] + (value[offset + 1] << 8) + (value[offset + 2] << 16));
    }

    /**
     * The element at offset+5 is printed first, so [0x01,0x02,0,0,0,0] gives "000000000201".
     */
    public static String Array2Str48(int[] value, int offset) {
        return Dec2Hex(value[offset + 5]) + Dec2Hex(value[offset + 4]) + Dec2Hex(value[offset + 3])
                + Dec2Hex(value[offset + 2]) + Dec2Hex(value[offset + 1]) + Dec2Hex(value[offset]);
    }

    public static String Array2Str32(int[] value, int offset) {
        return Dec2Hex(value[offset + 3]) + Dec2Hex(value[offset + 2]) + Dec2Hex(value[offset + 1])
                + Dec2Hex(value[offset]);
    }

    public static String Array2Str32(byte[] value, int offset) {
        return Dec2Hex(value[offset + 3]) + Dec2Hex(value[offset + 2]) + Dec2Hex(value[offset + 1])
                + Dec2Hex(value[offset]);
    }

    public static int Array2Uint16(int[] value, int offset) {
        return (value[offset] + (value[offset + 1] << 8));
    }

    /**
     * Reads from offset through index length inclusive, ending early at a zero value. Values
     * 0x01..0x07 map to code points 0xA1..0xA7, so 0x03 becomes U+00A3; other values are used as
     * code points unchanged.
     */
    public static String ArrayHex2HDv2String(int[] value, int offset, int length) {
        String buffer = "";

        for (int i = offset; i <= length; i++) {
            if (value[i] == 0x00) {
                break;
            }
            if (value[i] < 0x08) {
                // shift HD control chars up by 0xA0
                buffer += fromCharCode((value[i] + 0xA0));
            } else {
                buffer += fromCharCode(value[i]);
            }
        }

        return buffer;
    }

    public static int Array2Uint8(int[] value, int offset) {
        return value[offset];
    }

    public static int Array2Uint8(byte[] value, int offset) {
        return value[offset] & 0xFF;
    }


    public static int Hex2Uint(String val) {
        return Integer.parseInt(val, 16);
    }

    /**
     * Elements are joined by separator with none after the last, and an empty array gives "". An
     * element above 0xFF prints more than two digits.
     */
    public static String Array2HexString(Integer[] array, String separator) {
        int len = array.length;
        String c;
        String data = "";

        for (int i = 0; i < len; ++i) {
            c = Dec2Hex(array[i]);
            data += c;
            if (i < len - 1) {
                data += separator;
            }
        }
        return data;
    }

    public static String Array2HexString(byte[] array, String sep) {
        int len = array.length;
        String c;
        String data = "";

        for (int i = 0; i < len; ++i) {
            c = Dec2Hex(array[i]);
            data += c;
            if (i < len - 1) {
                data += sep;
            }
        }
        return data;
    }

    /**
     * Unlike the ArrayN readers, this keeps array order, groups the sixteen elements 4-2-2-2-6
     * with dashes and lowercases the result.
     */
    public static String Array2uuid(int[] value, int offset) {

        return (
                Dec2Hex(value[offset]) +
                        Dec2Hex(value[offset + 1]) +
                        Dec2Hex(value[offset + 2]) +
                        Dec2Hex(value[offset + 3]) +
                        "-" +
                        Dec2Hex(value[offset + 4]) +
                        Dec2Hex(value[offset + 5]) +
                        "-" +
                        Dec2Hex(value[offset + 6]) +
                        Dec2Hex(value[offset + 7]) +
                        "-" +
                        Dec2Hex(value[offset + 8]) +
                        Dec2Hex(value[offset + 9]) +
                        "-" +
                        Dec2Hex(value[offset + 10]) +
                        Dec2Hex(value[offset + 11]) +
                        Dec2Hex(value[offset + 12]) +
                        Dec2Hex(value[offset + 13]) +
                        Dec2Hex(value[offset + 14]) +
                        Dec2Hex(value[offset + 15])
        ).toLowerCase();
    }

    public static String Array2Str8(int[] value, int offset) {
        return Dec2Hex(value[offset]);
    }

    /**
     * Always two digits per byte, high nibble first, so {0x0A, -1} gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Same range rule as ArrayHex2HDv2String, offset through index length inclusive and ending at
     * the first zero, but low values are not shifted.
     */
    public static String ArrayHex2String(int[] value, int offset, int length) {
        String buffer = "";

        for (int i = offset; i <= length; i++) {
            if (value[i] == 0) {
                break;
            }
            if (value[i] == 0) {
                break;
            }
            buffer += fromCharCode(value[i]);
        }

        return buffer;
    }

    /**
     * Each byte is masked to 0..255, so 0x80 and above become U+0080..U+00FF rather than negative
     * code points.
     */
    public static String ArrayHex2String(byte[] value, int offset, int length) {
        String buffer = "";

        for (int i = offset; i <= length; i++) {
            if (value[i] == 0) {
                break;
            }
            if (value[i] == 0) {
                break;
            }
            buffer += fromCharCode(value[i] & 0xFF);
        }

        return buffer;
    }

    public static int[] byte2int(byte[] res) {

        // little-endian: the first byte of each block is the LSB
        int[] intValues = new int[res.length >>> 2];

        // res.length >>> 2 counts only whole four-byte groups, so trailing bytes are ignored; six
        // bytes give one int.
        for(int i = 0, len = intValues.length; i < len; ++i) {
            int start = i << 2;
            int b = (res[start] & 0xff) + ((res[start + 1] & 0xff) << 8) + ((res[start + 2] & 0xff) << 16)
                    + ((res[start + 3] & 0xff) << 24);
            intValues[i] = b;
        }

        return intValues;
    }

    /**
     * Eight-byte form of the reversed hex readers, with the last byte printed first.
     */
    public static String Array2Str64(int[] value, int offset) {
        return Dec2Hex(value[offset + 7]) + Dec2Hex(value[offset + 6]) + Dec2Hex(value[offset + 5])
                + Dec2Hex(value[offset + 4]) + Dec2Hex(value[offset + 3]) + Dec2Hex(value[offset + 2])
                + Dec2Hex(value[offset + 1]) + Dec2Hex(value[offset]);
    }

    public static String Array2Str40(int[] value, int offset) {
        return Dec2Hex(value[offset + 4]) + Dec2Hex(value[offset + 3]) + Dec2Hex(value[offset + 2])
                + Dec2Hex(value[offset + 1]) + Dec2Hex(value[offset]);
    }

    public static String Dec2Hex(byte value) {
        String str = Integer.toString(value & 0xFF, 16).toUpperCase();
        // Pads to an even digit count, so 0x5 becomes "05" and 0x123 becomes "0123". The byte is
        // read as unsigned, so a signed byte -1 gives "FF".
        if ((str.length() & 1) != 0) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * A negative int keeps its sign, so -5 gives "-5" rather than two's-complement digits.
     */
    public static String Dec2Hex(int value) {
        String str = Integer.toString(value, 16).toUpperCase();
        if ((str.length() & 1) != 0) {
            str = "0" + str;
        }
        return str;
    }

    public static String fromCharCode(int... codePoints) {
        return new String(codePoints, 0, codePoints.length);
    }

    /**
     * ByteBuffer writes big-endian, most significant byte first, the opposite of the readers
     * above.
     */
    public byte[] longToBytes(long value) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        buffer.putLong(value);
        return buffer.array();
    }

    /**
     * Expects exactly eight bytes: more overflow the buffer in put, and fewer leave the limit
     * below eight after flip, so getLong throws BufferUnderflowException. flip moves the position
     * back to 0 so reading starts at the first byte.
     */
    public long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        buffer.put(bytes);
        buffer.flip(); // need flip
        return buffer.getLong();
    }

}
