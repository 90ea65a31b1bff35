package com.melnenia.lib.utils;

public class HexUtil {

    /**
     * "9F34" gives {0x9F, 0x34}. The string must have an even number of hex digits.
     */
    public static byte[] hexStringToByteArray(String s) {
        byte[] data = new byte[s.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
