package com.nordelin.ads;

public enum AdManager$PreloadType {

    NONE,
    METADATA,
    ALL

}
