/*
 * Keeps string-valued settings under lowercased keys so that lookups ignore case. Typed values are
 * converted to text on set and parsed back on each get, and a default is returned when a key is
 * absent.
 */
package com.iflytek.mobilex.hybrid;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IFlyPreferences {

  public static String USE_PROGRESS = "UseProgress";
  public static String KEEP_RUNNING = "KeepRunning";

  /**
   * 键统一转为小写存取，使查找不区分大小写.
   */
  private HashMap<String, String> values = new HashMap<String, String>(20);


  public void set(String key, String value) {
    values.put(key.toLowerCase(Locale.ENGLISH), value);
  }

  public void putAll(final Map<String, String> newPreferences) {
    // Keys are copied as given, not lowercased, so a key added here with capitals is not found by
    // the getters, which lowercase the lookup key.
    values.putAll(newPreferences);
  }

  public void set(String key, boolean value) {
    set(key, "" + value);
  }

  public void set(String key, int value) {
    set(key, "" + value);
  }

  public void set(String key, double value) {
    set(key, "" + value);
  }

  public Map<String, String> getAll() {
    // Returns the live map, so changes made through it bypass the key lowercasing.
    return values;
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    key = key.toLowerCase(Locale.ENGLISH);
    String value = values.get(key);

    if (value != null) {
      // Only "true", in any letter case, gives true; any other stored text gives false rather than
      // the default.
      return Boolean.parseBoolean(value);
    }
    return defaultValue;
  }

  public boolean contains(String key) {
    // A key stored with a null value counts as absent.
    return getString(key, null) != null;
  }

  public int getInteger(String key, int defaultValue) {
    key = key.toLowerCase(Locale.ENGLISH);
    String value = values.get(key);

    if (value != null) {
      // Long.decode also accepts hex and octal, so "0x10" gives 16 and "010" gives 8; the long is
      // then cast to int.
      return (int) Long.decode(value).longValue();
    }

    return defaultValue;
  }

  public double getDouble(String key, double defaultValue) {
    key = key.toLowerCase(Locale.ENGLISH);
    String value = values.get(key);

    if (value != null) {
      return Double.valueOf(value);
    } else {
      return defaultValue;
    }
  }

  public String getString(String key, String defaultValue) {
    key = key.toLowerCase(Locale.ENGLISH);
    String value = values.get(key);

    if (value != null) {
      return value;
    }
    return defaultValue;
  }

}
