/*
 * Static helper that returns a new StringBuilder for a string; it is never instantiated.
 */
package app.util;

public final class StringHelper {
    private StringHelper() {
    }

    public static StringBuilder builderOf(String s) {
        return new StringBuilder(s);
    }
}
