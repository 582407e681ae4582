/*
 * Reads Android system properties as integers by running the getprop command, caching each raw
 * result per key.
 */
package com.fenvaro.cfilters;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

class SystemProperties {

    /**
     * Holds the first line read for each key, including null, so getprop runs at most once per key
     * once a read has succeeded.
     */
    private static Map<String, String> propertyCache = new HashMap<>();

    public static int getInt(String key, int def) {
        // Keys longer than 31 characters throw instead of falling back to the default.
        if (key.length() > 31) {
            throw new IllegalArgumentException("key.length > 31");
        }
        int ret;
        try {
            ret = Integer.parseInt(getProperty(key));
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    private static String getProperty(String key) {
        if (propertyCache.containsKey(key)) {
            return propertyCache.get(key);
        }
        Runtime runtime = Runtime.getRuntime();
        BufferedReader reader = null;
        try {
            Process process = runtime.exec("/system/bin/getprop " + key);
            // Waits for getprop to exit before reading its first output line.
            process.waitFor();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String propertyValue = reader.readLine();
            reader.close();
            process.destroy();

            propertyCache.put(key, propertyValue);

            return propertyValue;

        } catch (Throwable t) {
            // Checked exceptions such as IOException or InterruptedException escape unwrapped, and
            // the catch in getInt turns them into the default.
            throw sneakyThrow(t);
        }
    }

    // Rethrows the original throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
