package com.nordelin.ads.vast;

/**
 * The events an ad tracks; each stands for the event name of the VAST document (the key of
 * VastAd's tracking events), or for an extension beacon.
 */
public enum VastTrackingEvent {
    CREATIVE_VIEW("creativeView"),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    MUTE("mute"),
    UNMUTE("unmute"),
    PAUSE("pause"),
    RESUME("resume"),
    REWIND("rewind"),
    SKIP("skip"),
    FULLSCREEN("fullscreen"),
    EXIT_FULLSCREEN("exitFullscreen"),
    EXPAND("expand"),
    COLLAPSE("collapse"),
    ACCEPT_INVITATION_LINEAR("acceptInvitationLinear"),
    CLOSE_LINEAR("closeLinear"),
    PROGRESS("progress"),
    EXT_INVIEW(VastExtensionKey.INVIEW),
    EXT_OUTVIEW(VastExtensionKey.OUTVIEW);

    private final String name;

    VastTrackingEvent(String name) {
        this.name = name;
    }

    /**
     * Gives the name as written in the document, e.g. FIRST_QUARTILE gives "firstQuartile", so it
     * matches the tracking map keys. The two EXT values use the keys stored for the INVIEW and
     * OUTVIEW extension types.
     */
    @Override
    public String toString() {
        return name;
    }
}
