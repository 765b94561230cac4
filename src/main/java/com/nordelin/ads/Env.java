/*
 * Lists three runtime environments, each printing as its lowercase label through toString.
 */
package com.nordelin.ads;

public enum Env {
    PRODUCTION("production"),
    TEST("test"),
    DEVELOPMENT("development");

    private final String value;

    Env(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
