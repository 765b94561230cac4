/*
 * Holds one parsed VAST ad (media file locations, creative metadata, extension flags and tracking
 * URL lists) and fires those URLs as the ad is shown. Callers invoke event methods such as
 * impressions, start, firstQuartile, midpoint, thirdQuartile and complete. Each looks up the
 * event's name in trackingEvents and hands every URL found to AsyncTasks with a new AdRequestTask.
 * The milestone methods also advance vastEventState, which compareStateNext reads. The constructor
 * calls reset, which returns the state, seek position and skip flag to their start values.
 * Duration and skip offset are stored as raw strings and parsed only when asked for.
 */
package com.nordelin.ads.vast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AndroidRuntimeException;

import com.nordelin.ads.ErrorCode;
import com.nordelin.common.AsyncTasks;
import com.nordelin.ads.AdRequestTask;
import com.nordelin.common.Log;
import com.nordelin.common.util.Strings;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class VastAd implements java.io.Serializable
{
    /**
     * Public type strings for extension resources and interactions; nothing in this class refers
     * to them.
     */
    public final static String EXT_RESOURCE_DIGEST_MEDIAFILE_TYPE    = "digest";                                                                       //$NON-NLS-1$
    public final static String EXT_RESOURCE_END_CREDIT_IMAGE_TYPE    = "end_credit_image";                                                             //$NON-NLS-1$

    public final static String EXT_INTERACTION_AUTO_REDIRECT_TYPE    = "autoredirect";                                                                 //$NON-NLS-1$
    public final static String EXT_INTERACTION_FULLSCREEN_TYPE       = "fullscreen";                                                                   //$NON-NLS-1$
    public final static String EXT_INTERACTION_LOOP_TYPE             = "loop";                                                                         //$NON-NLS-1$
    public final static String EXT_INTERACTION_AD_TITLE_TYPE         = "adtitle";                                                                      //$NON-NLS-1$
    public final static String EXT_INTERACTION_LINK_TEXT_TYPE        = "linktext";                                                                     //$NON-NLS-1$

    /**
     * Disk and network locations are kept side by side; the combined getters prefer the disk one
     * whenever it is non-null.
     */
    private String             bestMediaFileDiskUrl;
    private String             bestMediaFileNetworkUrl;
    private String             digestMediaFileDiskUrl;
    private String             digestMediaFileNetworkUrl;
    private String             endCreditImageUrl;

    private String             adId;
    private String             creativeId;
    private String             vastVersion;
    /**
     * Raw duration text, parsed on each call to getDuration rather than once at set time.
     */
    private String             durationString;
    /**
     * Raw skip offset text, either absolute or a percentage ending in "%"; getSkipOffset decides
     * which form applies.
     */
    private String             skipOffsetString;
    private String             adTitle;
    private String             description;
    private String             advertiser;
    private String             adSystem;
    private String             clickThrough;
    private String             linkText;
    private boolean            loopEnabled;
    private boolean            autoRedirectEnabled;
    private boolean            fullscreenEnabled;
    private boolean            adTitleEnabled;

    /**
     * Playback position that callers store and read back; reset sets it to 0.
     */
    private int                seekTo;
    private boolean            wasThroughSkipOffset;
    /**
     * Filled in by the constructor; impressions() iterates it directly, so it must not be null
     * when that runs.
     */
    private ArrayList<URL>     impressions;
    /**
     * Starts empty so that click() fires nothing rather than failing when no click trackers were
     * set; the setter replaces the whole list.
     */
    private ArrayList<URL>     clickTrackings                        = new ArrayList<URL>();

    private ArrayList<URL>     errors                                = new ArrayList<URL>();

    // extension event tracking - Map<EventName,Urls>
    private HashMap<String, ArrayList<URL>> trackingEventExtensions  = new HashMap<String, ArrayList<URL>>();

    // event tracking trackingEvents - Map<EventName,Urls>
    private HashMap<String, ArrayList<URL>> trackingEvents;

    /**
     * Starts empty; setMediaFiles replaces the reference rather than copying entries.
     */
    private ArrayList<MediaFile>            mediaFiles               = new ArrayList<MediaFile>();

    // current state
    private VastEventState                  vastEventState;

    public VastAd()
    {
        impressions = new ArrayList<URL>();
        trackingEvents = new HashMap<String, ArrayList<URL>>();
        // Without this call vastEventState would be null and compareStateNext would throw on its
        // first use.
        reset();
    }

    /**
     * Tracks the creative view event
     */
    private void trackCreativeView()
    {
        trackEvent(VastTrackingEvent.CREATIVE_VIEW);
    }

    public void acceptInvitationLinear()
    {
        trackEvent(VastTrackingEvent.ACCEPT_INVITATION_LINEAR);
    }

    /**
     * Executes all the click tracker URLs
     */
    public void click()
    {
        // Executes click tracking
        for (URL url : clickTrackings)
        {
            // Each URL is handed over separately with a fresh AdRequestTask, and the loop does not
            // wait for any result, so click() returns before the requests finish.
            AsyncTasks.safeExecuteOnExecutor(new AdRequestTask(null), new URL[]{url});
            Log.d("Tracking click: " + url); //$NON-NLS-1$
        }
    }

    /**
     * Creates an intent and goes to the URL specified in the VAST xml file
     * 
     * @param context
     */
    public void clickThrough(Context context)
    {
        // Tracks the click event
        click();
        // With no click-through URL, the click trackers above still fire but no navigation
        // happens.
        if (clickThrough != null)
        {
            Uri uri = Uri.parse(clickThrough);
            // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity; Android
            // throws when no installed app can handle the URI.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            Log.d("Click redirect to: " + clickThrough); //$NON-NLS-1$
        }
    }

    public void closeLinear()
    {
        trackEvent(VastTrackingEvent.CLOSE_LINEAR);
    }

    public void collapse()
    {
        trackEvent(VastTrackingEvent.COLLAPSE);
    }

    /**
     * Returns true only when the current state sorts before compareState by compareTo, so a state
     * that has already been reached or passed yields false.
     */
    public boolean compareStateNext(VastEventState compareState)
    {
        return vastEventState.compareTo(compareState) < 0;
    }

    public void complete()
    {
        trackEvent(VastTrackingEvent.COMPLETE);
        // The state changes only after the tracking requests have been queued; both happen on
        // every call, even a repeated one.
        vastEventState = VastEventState.COMPLETE;
    }

    public void exitFullscreen()
    {
        trackEvent(VastTrackingEvent.EXIT_FULLSCREEN);
    }

    public void expand()
    {
        trackEvent(VastTrackingEvent.EXPAND);
    }

    public void firstQuartile()
    {
        trackEvent(VastTrackingEvent.FIRST_QUARTILE);
        vastEventState = VastEventState.FIRST_QUARTILE;
    }

    public void fullscreen()
    {
        trackEvent(VastTrackingEvent.FULLSCREEN);
    }

    public String getAdId()
    {
        return adId;
    }

    public String getAdSystem()
    {
        return adSystem;
    }

    public String getAdTitle()
    {
        return adTitle;
    }

    public String getAdvertiser()
    {
        return advertiser;
    }

    public String getBestMediaFileDiskUrl()
    {
        return bestMediaFileDiskUrl;
    }

    public String getBestMediaFileNetworkUrl()
    {
        return bestMediaFileNetworkUrl;
    }

    public String getBestMediaFileUrl()
    {
        // Falls back to the network URL when no disk copy is recorded, and returns null only if
        // both are null.
        return bestMediaFileDiskUrl != null ? bestMediaFileDiskUrl : bestMediaFileNetworkUrl;
    }

    public String getClickThrough()
    {
        return clickThrough;
    }

    /**
     * Returns the live list, so entries a caller adds or removes change what click() fires.
     */
    public ArrayList<URL> getClickTrackings()
    {
        return clickTrackings;
    }

    public String getCreativeId()
    {
        return creativeId;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDigestMediaFileDiskUrl()
    {
        return digestMediaFileDiskUrl;
    }

    public String getDigestMediaFileNetworkUrl()
    {
        return digestMediaFileNetworkUrl;
    }

    public String getDigestMediaFileUrl()
    {
        // Same disk-first fallback as getBestMediaFileUrl, applied to the digest file.
        return digestMediaFileDiskUrl != null ? digestMediaFileDiskUrl : digestMediaFileNetworkUrl;
    }

    /**
     * Returns the duration parsed from the duration string
     * 
     * @return the duration
     */
    public int getDuration()
    {

        // Any parsing exception is replaced by an unchecked AndroidRuntimeException that carries
        // the raw string but not the original cause.
        try
        {
            return Strings.parseAbsoluteOffset(durationString);
        }
        catch (Exception e)
        {
            throw new AndroidRuntimeException("Invalid VAST duration format:" + durationString);
        }

    }

    public String getDurationString()
    {
        return durationString;
    }

    public String getEndCreditImageUrl()
    {
        return endCreditImageUrl;
    }

    public ArrayList<URL> getErrors()
    {
        return errors;
    }

    public ArrayList<URL> getImpressions()
    {
        return impressions;
    }

    public String getLinkText()
    {
        return linkText;
    }

    public ArrayList<MediaFile> getMediaFiles()
    {
        return mediaFiles;
    }

    public int getSeekTo()
    {
        return seekTo;
    }

    /**
     * Returns the skip offset, either absolute or as a percentage of the duration
     * 
     * @return the skip offset, or 0 if it cannot be parsed
     */
    public int getSkipOffset()
    {
        try
        {
            // The absolute form is tested first; the percentage form is tried only when that test
            // fails.
            if (Strings.isAbsoluteTracker(skipOffsetString))
            {
                return Strings.parseAbsoluteOffset(skipOffsetString);
            }
            else if (Strings.isPercentageTracker(skipOffsetString))
            {
                // For example, "25%" gives 25.0; with a duration of 40 the result is
                // Math.round(0.25 * 40) = 10, in the same unit parseAbsoluteOffset returns.
                float percent = Float.parseFloat(skipOffsetString.replace("%", ""));
                // A bad duration string throws here; the catch below turns that into a result of 0
                // as well.
                int duration = getDuration();
                return Math.round(percent / 100f * duration);
            }
            else
            {
                // Thrown only to reach the catch below, so an unrecognised format also ends as a
                // logged 0 rather than escaping.
                throw new AndroidRuntimeException(String.format("Invalid VAST skipoffset format: %s", skipOffsetString));
            }
        }
        catch (Exception e)
        {
            // A return of 0 is therefore ambiguous: it can mean an offset of zero or an offset
            // that could not be parsed.
            Log.e(ErrorCode.SERVER_ERROR, e);
            return 0;
        }
    }

    public String getSkipOffsetString()
    {
        return skipOffsetString;
    }

    public HashMap<String, ArrayList<URL>> getTrackingEventExtensions()
    {
        return trackingEventExtensions;
    }

    public HashMap<String, ArrayList<URL>> getTrackingEvents()
    {
        return trackingEvents;
    }

    public VastEventState getVastEventState()
    {
        return vastEventState;
    }

    public String getVastVersion()
    {
        return vastVersion;
    }

    /**
     * Unlike the other events, impression URLs come from their own list, not from trackingEvents.
     */
    public void impressions()
    {
        for (URL url : impressions)
        {
            AsyncTasks.safeExecuteOnExecutor(new AdRequestTask(null), new URL[]{url});
            Log.d("Tracking impressions: " + url); //$NON-NLS-1$
        }
        // The creative view event fires right after the impression URLs, so callers get both from
        // one call.
        trackCreativeView();
        // The state is set to IMPRESSION after the requests are queued; a later start() moves it
        // on.
        vastEventState = VastEventState.IMPRESSION;
    }

    public void inView()
    {
        trackEvent(VastTrackingEvent.EXT_INVIEW);
    }

    public boolean isAdTitleEnabled()
    {
        return adTitleEnabled;
    }

    public boolean isAutoRedirectEnabled()
    {
        return autoRedirectEnabled;
    }

    public boolean isFullscreenEnabled()
    {
        return fullscreenEnabled;
    }

    public boolean isLoopEnabled()
    {
        return loopEnabled;
    }

    public void midpoint()
    {
        trackEvent(VastTrackingEvent.MIDPOINT);
        vastEventState = VastEventState.MIDPOINT;
    }

    public void mute()
    {
        trackEvent(VastTrackingEvent.MUTE);
    }

    public void outView()
    {
        trackEvent(VastTrackingEvent.EXT_OUTVIEW);
    }

    public void pause()
    {
        trackEvent(VastTrackingEvent.PAUSE);
    }

    public void progress()
    {
        trackEvent(VastTrackingEvent.PROGRESS);
    }

    /**
     * Tracking lists are not cleared, so replaying the ad after reset fires every URL again.
     */
    public void reset()
    {
        vastEventState = VastEventState.NONE;
        seekTo = 0;
        wasThroughSkipOffset = false;
    }

    public void resume()
    {
        trackEvent(VastTrackingEvent.RESUME);
    }

    public void rewind()
    {
        trackEvent(VastTrackingEvent.REWIND);
    }

    public void setAdId(String adId)
    {
        this.adId = adId;
    }

    public void setAdSystem(String adSystem)
    {
        this.adSystem = adSystem;
    }

    public void setAdTitle(String adTitle)
    {
        this.adTitle = adTitle;
    }

    public void setAdTitleEnabled(boolean adTitleEnabled)
    {
        this.adTitleEnabled = adTitleEnabled;
    }

    public void setAdvertiser(String advertiser)
    {
        this.advertiser = advertiser;
    }

    public void setAutoRedirectEnabled(boolean autoRedirectEnabled)
    {
        this.autoRedirectEnabled = autoRedirectEnabled;
    }

    public void setBestMediaFileDiskUrl(String bestMediaFileDiskUrl)
    {
        this.bestMediaFileDiskUrl = bestMediaFileDiskUrl;
    }

    public void setBestMediaFileNetworkUrl(String bestMediaFileNetworkUrl)
    {
        this.bestMediaFileNetworkUrl = bestMediaFileNetworkUrl;
    }

    public void setClickThrough(String clickThrough)
    {
        this.clickThrough = clickThrough;
    }

    public void setClickTrackings(ArrayList<URL> clickTrackings)
    {
        this.clickTrackings = clickTrackings;
    }

    public void setCreativeId(String creativeId)
    {
        this.creativeId = creativeId;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDigestMediaFileDiskUrl(String digestMediaFileDiskUrl)
    {
        this.digestMediaFileDiskUrl = digestMediaFileDiskUrl;
    }

    public void setDigestMediaFileNetworkUrl(String digestMediaFileNetworkUrl)
    {
        this.digestMediaFileNetworkUrl = digestMediaFileNetworkUrl;
    }

    public void setDurationString(String durationString)
    {
        this.durationString = durationString;
    }

    public void setEndCreditImageUrl(String endCreditImageUrl)
    {
        this.endCreditImageUrl = endCreditImageUrl;
    }

    public void setErrors(ArrayList<URL> errors)
    {
        this.errors = errors;
    }

    public void setFullscreenEnabled(boolean fullscreenEnabled)
    {
        this.fullscreenEnabled = fullscreenEnabled;
    }

    public void setImpressions(ArrayList<URL> impressions)
    {
        this.impressions = impressions;
    }

    public void setLinkText(String linkText)
    {
        this.linkText = linkText;
    }

    public void setLoopEnabled(boolean loopEnabled)
    {
        this.loopEnabled = loopEnabled;
    }

    public void setMediaFiles(ArrayList<MediaFile> mediaFiles)
    {
        this.mediaFiles = mediaFiles;
    }

    public void setSeekTo(int seekTo)
    {
        this.seekTo = seekTo;
    }

    public void setSkipOffsetString(String skipOffsetString)
    {
        this.skipOffsetString = skipOffsetString;
    }

    public void setTrackingEventExtensions(HashMap<String, ArrayList<URL>> trackingEventExtensions)
    {
        this.trackingEventExtensions = trackingEventExtensions;
    }

    public void setTrackingEvents(HashMap<String, ArrayList<URL>> trackingEvents)
    {
        this.trackingEvents = trackingEvents;
    }

    /**
     * Sets any state directly, bypassing the tracking calls that normally go with it.
     */
    public void setVastEventState(VastEventState vastEventState)
    {
        this.vastEventState = vastEventState;
    }

    public void setVastVersion(String vastVersion)
    {
        this.vastVersion = vastVersion;
    }

    /**
     * Only stored here; nothing in this class reads the flag except its getter, and reset clears
     * it.
     */
    public void setWasThroughSkipOffset(boolean wasThroughSkipOffset)
    {
        this.wasThroughSkipOffset = wasThroughSkipOffset;
    }

    public void skip()
    {
        trackEvent(VastTrackingEvent.SKIP);
    }

    public void start()
    {
        trackEvent(VastTrackingEvent.START);
        vastEventState = VastEventState.START;
    }

    public void thirdQuartile()
    {
        trackEvent(VastTrackingEvent.THIRD_QUARTILE);
        vastEventState = VastEventState.THIRD_QUARTILE;
    }

    /**
     * Executes requests for all URLS defined for an event
     * 
     * @param event
     */
    public void trackEvent(VastTrackingEvent event)
    {

        // The key is event.toString(); an event with no entry is skipped silently, and only
        // trackingEvents is searched, never trackingEventExtensions.
        if (trackingEvents.containsKey(event.toString()))
        {
            for (URL url : trackingEvents.get(event.toString()))
            {
                // Each URL goes out as its own request; a list with repeated URLs sends each
                // repeat.
                AsyncTasks.safeExecuteOnExecutor(new AdRequestTask(null), new URL[]{url});
                Log.d("Tracking " + event.toString() + " : " + url); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

    }

    public void unmute()
    {
        trackEvent(VastTrackingEvent.UNMUTE);
    }

    /**
     * Reports the flag stored by setWasThroughSkipOffset, which stays false after construction or
     * reset until set.
     */
    public boolean wasThroughSkipOffset()
    {
        return wasThroughSkipOffset;
    }
}
