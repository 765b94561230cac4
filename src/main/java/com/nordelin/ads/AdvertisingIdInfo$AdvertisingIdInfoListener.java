package com.nordelin.ads;

public interface AdvertisingIdInfo$AdvertisingIdInfoListener {
    public void advertisingIdInfoIsReady(AdvertisingIdInfo advertisingIdInfo);
}
