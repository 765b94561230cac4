package com.nordelin.common.util;

/**
 * Checks that answer instead of throwing.
 */
public class Preconditions$NoThrow {

    public static boolean checkNotNull(Object reference) {
        return reference != null;
    }
}
