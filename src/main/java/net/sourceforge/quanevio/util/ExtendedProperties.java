/*
 * HashMap whose getters turn a value into a String, long or int, and return the given default when
 * the key is absent or maps to null. getInt builds on getLong, which builds on getString, so every
 * number is parsed from its string form. Bad values become a QuaneVioException that names the key.
 */
package net.sourceforge.quanevio.util;

import java.util.HashMap;
import java.util.Properties;

/**
 * A map of settings with typed getters that fall back to a default for a missing key.
 */
public class ExtendedProperties<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;

    public static ExtendedProperties<String, String> createFrom(final Properties props) {
        final ExtendedProperties<String, String> extProps = new ExtendedProperties<String, String>();
        for (final String name : props.stringPropertyNames()) {
            extProps.put(name, props.getProperty(name));
        }
        return extProps;
    }

    public String getString(final K key, final String defaultValue) {
        final V value = get(key);
        // Concatenating with an empty string converts any value type to its string form.
        return value == null ? defaultValue : "" + value;
    }

    public int getInt(final K key, final int defaultValue) throws QuaneVioException {
        final long value = getLong(key, defaultValue);
        // Casting to int and comparing back detects overflow: 3000000000 casts to -1294967296,
        // which differs, so it is rejected.
        if (value != (int) value) {
            throw new QuaneVioException("Property " + key + " is out of the int range: " + value);
        }
        return (int) value;
    }

    public long getLong(final K key, final long defaultValue) throws QuaneVioException {
        final String value = getString(key, null);
        try {
            // The default is returned without parsing; Long.parseLong does not trim, so a value
            // with surrounding spaces counts as not a number.
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (final NumberFormatException e) {
            throw new QuaneVioException("Property " + key + " is not a number: " + value, e);
        }
    }

}
