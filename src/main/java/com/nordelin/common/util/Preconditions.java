package com.nordelin.common.util;

public class Preconditions {

    /**
     * Checks that answer instead of throwing.
     */
    public static class NoThrow {

        /**
         * True when the reference is non-null; this never throws.
         */
        public static boolean checkNotNull(Object reference) {
            return reference != null;
        }
    }
}
