package com.parse;

/**
 * Parse keeps static state while Robolectric makes a new Application for each test.
 */
public final class ParseReset {
    public static void reset() {
        Parse.destroy();
    }
}
