/*
 * Caches the platform line separator, read once from the system property when the class loads.
 */
package okhttp3.net.core;

public class LineSeparators {
    public static final String lineSeparator = System.getProperty("line.separator");
}
