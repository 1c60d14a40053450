/*
 * Static helpers for scan-record bytes; the class cannot be instantiated.
 */
package com.dorromex.ble.parser;

/**
 * Helpers for the raw bytes of scan records.
 */
public final class Util {
  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

  private Util() {
  }

  /**
   * @return The bytes as lower case hexadecimal, two digits a byte.
   */
  public static String bytesToHex(byte[] bytes) {
    char[] hex = new char[bytes.length * 2];
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0xff before the shift keeps negative bytes in range; for example, 0xA0 gives
      // "a0" and 0x0F gives "0f".
      hex[i * 2] = HEX_DIGITS[(bytes[i] & 0xff) >>> 4];
      hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
    }
    return new String(hex);
  }
}
