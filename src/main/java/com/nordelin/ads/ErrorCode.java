/*
 * Enumerates the error kinds reported, each carrying a readable message text.
 */
package com.nordelin.ads;

public enum ErrorCode {
    NO_AD("No ads found."),
    PUBLICATION_NOT_FOUND("Publication not found. Please check publication id."),
    NETWORK_ERROR("Unable to connect to server."),
    SERVER_ERROR("Invalid response from server."),
    CACHE_SERVICE_ERROR("Unable to use cacheService"),
    HARDWARE_ACCELERATION_DISABLED("Android hardware acceleration is disabled"),
    UNSPECIFIED("Unspecified error.");

    private final String message;

    ErrorCode(String message) {
        this.message = message;
    }

    /**
     * Returns the message instead of the constant name, so printing or concatenating a code shows
     * readable text.
     */
    @Override
    public String toString() {
        return message;
    }
}
