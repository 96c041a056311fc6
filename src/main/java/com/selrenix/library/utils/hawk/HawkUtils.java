/*
 * Package-private static checks that throw NullPointerException naming the offending value;
 * isEmpty trims first, so checkNullOrEmpty also rejects whitespace-only strings such as "  ".
 */
package com.selrenix.library.utils.hawk;

final class HawkUtils {

  private HawkUtils() {

  }

  public static void checkNull(String message, Object data) {
    if (data == null) {
      throw new NullPointerException(message + " should not be null");
    }
  }

  public static void checkNullOrEmpty(String key, String value) {
    if (isEmpty(value)) {
      throw new NullPointerException(key + " should not be null or empty");
    }
  }

  public static boolean isEmpty(String data) {
    return data == null || data.trim().length() == 0;
  }
}
