/*
 * Converts between bytes and hexadecimal text. byteToHex and toHexString emit lowercase pairs
 * through String.format, while encodeHex and byteToHexString emit uppercase pairs from a lookup
 * table. hexToBytes parses a string of pairs back into bytes, and hexDigitValue maps one ASCII
 * digit to its value.
 */
package com.bralator.util;

public class HexUtils {
    // Log
    private static final String TAG = HexUtils.class.getSimpleName();

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public HexUtils() {
    }

    public static String byteToHex (byte value) {
        // Masking with 0xff keeps negative bytes positive, so (byte)-1 gives ff rather than
        // ffffffff.
        return String.format("%02x",value&0xff);
        
    }

    
    public static String toHexString(byte[] data) {
        Logger.verbose(TAG, "getHexadecimalString(bytes: " + data + ")", false);
        String hexDataString = "";
        // A null or empty array yields the empty string.
        if ((data != null) && (data.length != 0)) {
            for (int i = 0; i < data.length; i++) {
                hexDataString += String.format("%02x",data[i]&0xff);
                                                
            }
        }
        return hexDataString;
    }

    public static byte[] hexToBytes(String hexadecimal) {
        Logger.verbose(TAG, "hexadecimalToByteArray(hexadecimal: " + hexadecimal + ")", false);
        // The array holds one byte per two characters, rounded down, so a 5-char string gives 2
        // bytes.
        byte[] retByteArray = new byte[hexadecimal.length() / 2];
        if (!hexadecimal.matches("[0-9a-fA-F]*")) {
            throw new IllegalArgumentException("Invalid hex string: " + hexadecimal);
        }

        for (int i = 0, j = 0; i < hexadecimal.length(); i++) {
            try {
                // The shift and cast can go negative, and adding the low nibble corrects this in
                // two's complement: for ff, 15<<4 = 240 becomes -16, and -16 + 15 gives -1, which
                // is 0xff.
                retByteArray[j] = (byte) (Character.digit(hexadecimal.charAt(i), 16) << 4);
                retByteArray[j] += (byte) Character.digit(hexadecimal.charAt(++i), 16);
            } catch (Exception e) {
                // a trailing odd digit is ignored
            }
            j++;
        }
        return retByteArray;
    }    
    
    public static byte hexDigitValue(byte theByte) {
      Logger.verbose(TAG, "byteToHexadecimalByte(theByte: " + theByte + ")", false);
      byte decimalValue = -1;

      // The ranges are the ASCII codes for 0-9, a-f and A-F; for example, 'c' (99) gives 10 + 2 =
      // 12, and any other byte gives -1.
      if ((48 <= theByte) && (theByte <= 57)) {
        decimalValue = (byte) (theByte - 48);
      } else if ((97 <= theByte) && (theByte <= 102)) {
        decimalValue = (byte) (10 + (theByte - 97));
      } else if ((65 <= theByte) && (theByte <= 70)) {
          decimalValue = (byte) (10 + (theByte - 65));
      }
      return decimalValue;
    }
    
    public static String encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
    
        for (int i = 0; i < data.length; i++) {
            int v = data[i] & 0xff;

            // high nibble
            out[i * 2] = HEX_DIGITS[v >>> 4];
            // low nibble
            out[i * 2 + 1] = HEX_DIGITS[v & 0xf];
        }
    
        return new String(out);
    }

    public static String byteToHexString(byte data) {
        return encodeHex(new byte[] { data });
    }

}
