/*
 * Loads, prepares and shows one VAST video ad. A call to load() first fetches advertising-id info
 * if Config has none, then starts a VastRequest. The request calls back into vastAdDidLoaded or
 * failedToLoadVastAd. A loaded ad gets a media file scored against the screen metrics computed in
 * init. Then, depending on preloadType, the video is downloaded or looked up in the disk cache,
 * and the ad is marked ready. Visibility and screen on/off callbacks reset that state and reload.
 * Fullscreen and interstitial playback start FullscreenActivity and share a persisted broadcast id
 * with it, and several listener notifications are posted through a Handler.
 */
package com.nordelin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.ViewGroup;

import com.nordelin.ads.vast.MediaFile;
import com.nordelin.ads.vast.VastAd;
import com.nordelin.ads.vast.VastEventState;
import com.nordelin.ads.vast.VastRequest;
import com.nordelin.ads.vast.VastVideoDownloadTask;
import com.nordelin.common.AsyncTasks;
import com.nordelin.common.CacheService;
import com.nordelin.common.Log;
import com.nordelin.common.util.DeviceUtils;
import com.nordelin.common.util.Views;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Serves as the AdView's listener and the VastRequest's listener, so every playback and load
 * callback for one ad placement comes back here.
 */
public class AdManager implements AdViewListener, VastRequest.VastRequestListener {

    /**
     * Intent extra key under which the current AdConfiguration is passed to FullscreenActivity.
     */
    public static final String AD_CONFIGURATION_KEY = "AD_CONFIGURATION";

    /**
     * Only media files of these MIME types can win the scoring in pickBestMediaFile.
     */
    private static final List<String> SUPPORTED_MIME_TYPES = Arrays.asList("video/mp4", "video/3gpp");

    private AdManagerBroadcastReceiver broadcastReceiver;
    /**
     * Stays null until registerBroadcastReceiver runs, so finishInterstitial does nothing before a
     * fullscreen or interstitial launch.
     */
    private Long broadcastId;

    private ScreenStateBroadcastReceiver screenStateReceiver;

    Context context;
    AdvertisingIdInfo advertisingIdInfo;
    private AdConfiguration adConfiguration;
    private VastRequest vastRequest;
    Config config;
    AdView adView;
    ViewGroup adContainer;
    AdListener adListener;

    /**
     * Controls what vastAdDidLoaded does once an ad is loaded: ALL downloads the video first,
     * METADATA marks the ad ready at once, and NONE does neither.
     */
    PreloadType preloadType;

    private int backgroundColor;

    /**
     * Becomes true only in markReadyAndStart and is cleared by every reset, so screen-off,
     * invisibility, close and a new load all require reloading.
     */
    private boolean ready;

    /**
     * Computed once in init from the longer and shorter screen sides, so the value is at least 1
     * whatever the device orientation.
     */
    private double aspectRatio;
    private int screenArea;
    private Handler handler;

    public AdManager(Context context, String pubId) {
        this.init(context, pubId, Env.PRODUCTION);
    }

    /**
     * DEVELOPMENT raises logging to DEBUG and TEST lowers it to WARNING, while PRODUCTION and the
     * two-argument constructor leave the log level unchanged.
     */
    public AdManager(Context context, String pubId, Env env) {
        if (env.equals(Env.DEVELOPMENT)) {
            Log.setLevel(Log.Level.DEBUG);
        } else if (env.equals(Env.TEST)) {
            Log.setLevel(Log.Level.WARNING);
        }
        this.init(context, pubId, env);
    }

    // Lower score means the media file is closer to the screen's aspect ratio and area.
    private double scoreFor(int width, int height) {
        // Example with a 640x360 screen (aspect ratio 1.78, area 230400): a 640x360 file scores 0,
        // and a 320x180 file scores 0.0625*ln4*70, about 6.1. A 1280x720 file scores 16*ln4*70,
        // about 1553, so files larger than the screen are penalised far more steeply than smaller
        // ones.
        double mediaFileAspectRatio = (double)width / height;
        double mediaFileArea = width * height;
        double aspectRatioScore = Math.abs(Math.log(mediaFileAspectRatio / aspectRatio)) * 30;
        double areaScore = Math.pow(mediaFileArea / screenArea, 2) * Math.abs(Math.log(mediaFileArea / screenArea)) * 70;
        return aspectRatioScore + areaScore;
    }

    /**
     * Picks the supported file with positive dimensions that has the lowest score, where ties keep
     * the earlier file. If no file qualifies, it falls back to the first media file of
     * adConfiguration's ad, so it relies on adConfiguration already being set, as vastAdDidLoaded
     * does. It returns null only when that list is empty.
     */
    private MediaFile pickBestMediaFile(List<MediaFile> mediaFiles) {
        MediaFile bestMediaFile = null;
        double bestScore = Double.POSITIVE_INFINITY;
        for (MediaFile mediaFile : mediaFiles) {
            String mimeType = mediaFile.getType();
            String url = mediaFile.getUrl().toString();
            if (SUPPORTED_MIME_TYPES.contains(mimeType) && url != null) {
                int width = mediaFile.getWidth();
                int height = mediaFile.getHeight();
                if (width > 0 && height > 0) {
                    double score = scoreFor(width, height);
                    if (score < bestScore) {
                        bestMediaFile = mediaFile;
                        bestScore = score;
                    }
                }
            }
        }
        if (bestMediaFile == null && !adConfiguration.getVastAd().getMediaFiles().isEmpty()) {
            bestMediaFile = adConfiguration.getVastAd().getMediaFiles().get(0);
        }
        return bestMediaFile;
    }

    /**
     * Returns a stable positive id kept in private preferences under the given key, where -1 marks
     * "absent". The loop rejects non-positive values, so a stored id can never equal the sentinel.
     * The id is written with apply(), which saves it asynchronously.
     */
    private Long getOrCreateId(String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("apvSharedPreferences", Context.MODE_PRIVATE);
        Long val = sharedPref.getLong(key, -1l);
        if (val == -1) {
            Random r = new Random();
            do {
                val = r.nextLong();
            } while (val <= 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(key, val);
            editor.apply();
        }
        return val;
    }

    /**
     * With an AdView attached, playback starts directly. Otherwise the listener is told the ad is
     * ready and can call showAd.
     */
    final void markReadyAndStart() {
        Log.d(toString() + ": ready: adView is null? = " + (adView == null));
        ready = true;
        if (adView != null) {
            adView.startAd();
        } else {
            onReadyToPlayAd();
        }
    }

    private void init(Context context, String pubId, Env env) {
        this.context = context;
        config = new Config(context, env);
        config.setPubId(pubId);
        ready = false;
        preloadType = PreloadType.METADATA;
        // The Handler binds to the looper of the thread that builds this manager, and all posted
        // notifications run on that thread.
        handler = new Handler();
        // Default background is translucent black (alpha 75 of 255).
        backgroundColor = Color.argb(75, 0, 0, 0);
        computeScreenMetrics();
        CacheService.initialize(context);
    }

    /**
     * Called only when preloadType is ALL. A cached copy marks the ad ready at once. Otherwise the
     * best network URL is downloaded asynchronously, and VastDownloadCompleteListener receives the
     * outcome.
     */
    private void loadVideo(VastAd vastAd) {
        if (!CacheService.initializeDiskCache(context)) {
            onFailedToPlayAd(ErrorCode.CACHE_SERVICE_ERROR);
            return;
        }
        if (useDiskCacheIfPresent(vastAd)) {
            if (preloadType == PreloadType.ALL) {
                markReadyAndStart();
            }
            return;
        }
        VastVideoDownloadTask vastVideoDownloadTask = new VastVideoDownloadTask(new VastDownloadCompleteListener(this, vastAd));
        try {
            Log.d("Start download: " + vastAd.getBestMediaFileNetworkUrl());
            AsyncTasks.safeExecuteOnExecutor(vastVideoDownloadTask, vastAd.getBestMediaFileNetworkUrl());
        } catch (Exception e) {
            Log.e(ErrorCode.UNSPECIFIED, e);
            onFailedToPlayAd(ErrorCode.UNSPECIFIED);
        }
    }

    /**
     * Clears only the per-ad state and any running ad request. The AdView, the receivers and
     * advertisingIdInfo are kept, so destroy performs the remaining teardown.
     */
    private void reset() {
        Log.d(toString() + ": reset");
        ready = false;
        adConfiguration = null;
        adContainer = null;
        if (vastRequest != null) {
            vastRequest.cancel();
            vastRequest = null;
        }
    }

    /**
     * The cache is keyed by the network URL chosen in setBestMediaFileUrl, so that URL must be set
     * before this call.
     */
    final boolean useDiskCacheIfPresent(VastAd vastAd) {
        boolean result = false;
        String bestMediaFileNetworkUrl = vastAd.getBestMediaFileNetworkUrl();
        if (CacheService.containsKeyDiskCache(bestMediaFileNetworkUrl)) {
            vastAd.setBestMediaFileDiskUrl(CacheService.getFilePathDiskCache(bestMediaFileNetworkUrl));
            result = true;
        }
        return result;
    }

    /**
     * Both sides are divided by the display density, and the longer side becomes the width, so the
     * screen is always treated as landscape for scoring.
     */
    private void computeScreenMetrics() {
        Point screenDimensions = DeviceUtils.getDeviceDimensions(context);
        int screenWidth = screenDimensions.x;
        int screenHeight = screenDimensions.y;
        float maxScreenLength = Math.max(screenWidth, screenHeight);
        float minScreenLength = Math.min(screenWidth, screenHeight);

        final float density = context.getResources().getDisplayMetrics().density;
        final int screenWidthInPixels = (int)Math.ceil(maxScreenLength / density);
        final int screenHeightInPixels = (int)Math.ceil(minScreenLength / density);

        aspectRatio = (double)screenWidthInPixels/screenHeightInPixels;
        screenArea = screenWidthInPixels * screenHeightInPixels;
    }

    private void setBestMediaFileUrl(VastAd vastAd) {
        MediaFile bestMediaFile = pickBestMediaFile(vastAd.getMediaFiles());
        vastAd.setBestMediaFileNetworkUrl(bestMediaFile.getUrl().toString());
    }

    /**
     * Any previous receiver is unregistered before a new one is created, so repeated visibility
     * callbacks do not stack registrations.
     */
    private void registerScreenReceiver() {
        unregisterScreenReceiver();
        screenStateReceiver = new ScreenStateBroadcastReceiver(this);
        screenStateReceiver.register(this.context);
    }

    private void unregisterScreenReceiver() {
        if (screenStateReceiver != null) {
            screenStateReceiver.unregister();
        }
    }

    private void registerBroadcastReceiver() {
        unregisterBroadcastReceiver();
        // The id comes from preferences, so every launch reuses the same value. It is sent to
        // FullscreenActivity in the intent so both sides address the same broadcasts.
        broadcastId = getOrCreateId("com.nordelin.ads.AdManagerBroadcastIdentifier");
        broadcastReceiver = new AdManagerBroadcastReceiver(this, broadcastId);
        broadcastReceiver.register(this.context);
    }

    private void unregisterBroadcastReceiver() {
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
        }
    }

    /**
     * Returns null after logging when Config cannot form a valid URL.
     */
    @Override
    public URL buildVastAdTagUrl(URL baseVastAdTagUrl) {
        URL vastAdTagUrl = null;
        try {
            vastAdTagUrl = config.buildVastAdTagUrl(baseVastAdTagUrl);
        } catch (MalformedURLException e) {
            Log.e(ErrorCode.UNSPECIFIED, e);
        }
        return vastAdTagUrl;
    }

    /**
     * Full teardown: per-ad state, both receivers, and detaching the AdView from its parent.
     */
    public void destroy() {
        Log.d(toString() + ": destroy");
        reset();
        unregisterScreenReceiver();
        unregisterBroadcastReceiver();
        if (adView != null) {
            Views.removeFromParent(adView);
        }
    }

    /**
     * Reached from onClick only while ready, so adConfiguration is non-null here. Unlike
     * showInterstitial, it marks the ad fullscreen and adds the PLAY_MORE extra.
     */
    public void enterFullscreen() {
        adConfiguration.getVastAd().fullscreen();
        registerBroadcastReceiver();

        Intent intent = new Intent(this.context, FullscreenActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(AD_CONFIGURATION_KEY, this.adConfiguration);
        intent.putExtra("com.nordelin.ads.AdManagerBroadcastIdentifier", this.broadcastId);
        intent.putExtra("PLAY_MORE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        this.context.startActivity(intent);
    }

    /**
     * Clearing vastRequest lets the next load() start a fresh request.
     */
    @Override
    public void failedToLoadVastAd(ErrorCode error) {
        vastRequest = null;
        onFailedToPlayAd(error);
    }

    public void finishInterstitial() {
        if (broadcastId != null) {
            FullscreenActivityBroadcastReceiver.sendBroadcastToActivity(this.context, broadcastId, FullscreenActivityBroadcastReceiver.ACTION_FINISH);
        }
    }

    @Override
    public AdConfiguration getAdConfiguration() {
        return adConfiguration;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Fixed control size of 20 handed to the AdView.
     */
    @Override
    public int getBaseControlSize() {
        return 20;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * The checks run in order, and each one stops the rest. The context must be an Activity for
     * the hardware-acceleration check. A non-null advertisingIdInfo counts as an id request still
     * in flight, and a non-null vastRequest counts as an ad request in flight, so overlapping
     * calls start no duplicates. The ad request is made only once Config holds advertising-id
     * info.
     */
    @Override
    public void load() {
        if(!Views.hasHardwareAcceleration((Activity) context)) {
            onFailedToPlayAd(ErrorCode.HARDWARE_ACCELERATION_DISABLED);
        } else if (isReady()) {
            Log.d("ad is already loaded");
        } else if (advertisingIdInfo != null) {
            Log.d(toString() + ": AdvertisingIdInfo request is running...");
        } else if (config.getAdvertisingIdInfo() == null) {
            advertisingIdInfo = new AdvertisingIdInfo(this.context, new AdManagerAdvertisingIdListener(this));
            advertisingIdInfo.request();
        } else if (vastRequest != null) {
            Log.d(toString() + ": Ad request is running...");
        } else {
            try {
                URL url = config.buildAdRequestURL();
                vastRequest = new VastRequest(this);
                vastRequest.load(url);
                Log.d(toString() + ": start ad requesting: " + url.toString());
            } catch (MalformedURLException e) {
                Log.e(ErrorCode.UNSPECIFIED, e);
                onFailedToPlayAd(ErrorCode.UNSPECIFIED);
            }
        }
    }

    /**
     * Resetting here means the ad is requested again when the view becomes visible.
     */
    @Override
    public void onAdViewInvisible() {
        Log.d(toString() + ": onAdViewInvisible");
        reset();
        unregisterScreenReceiver();
    }

    /**
     * Called directly by onScreenOn as well as on visibility, so both paths either resume a ready
     * ad or start loading.
     */
    @Override
    public void onAdViewVisible() {
        Log.d(toString() + ": onAdViewVisible: ad is ready? = " + isReady());
        registerScreenReceiver();
        if (isReady()) {
            if (adView != null) {
                adView.startAd();
            }
        } else {
            load();
        }
    }

    /**
     * Clicks count only after the skip offset has passed. Fullscreen is entered when it is enabled
     * and compareStateNext(COMPLETE) holds, and otherwise the click-through runs. The listener
     * hears of the click in both cases.
     */
    @Override
    public void onClick() {
        if (isReady() && this.adConfiguration.getVastAd().wasThroughSkipOffset()) {
            if (this.adConfiguration.getVastAd().isFullscreenEnabled() && this.adConfiguration.getVastAd().compareStateNext(VastEventState.COMPLETE)) {
                this.enterFullscreen();
            } else {
                this.onClickThrough();
            }
            if (adListener != null) {
                this.adListener.onClickAd();
            }
        }
    }

    @Override
    public void onClickThrough() {
        if (isReady()) {
            this.adConfiguration.getVastAd().clickThrough(this.context);
        }
    }

    /**
     * The listener is notified before reset, so it can still read getAdConfiguration during the
     * callback.
     */
    @Override
    public void onClose() {
        if (this.adListener != null) {
            this.adListener.onCloseAd();
        }
        reset();
    }

    @Override
    public void onCompletion() {
        if (this.adListener != null) {
            this.adListener.onCompletionAd();
        }
    }

    /**
     * Logging happens immediately, while the listener notification is posted, so it runs later on
     * the Handler's thread rather than inside the failing caller.
     */
    @Override
    public void onFailedToPlayAd(ErrorCode error) {
        Log.e(error);
        handler.post(new FailedToPlayNotifier(this, error));
    }

    @Override
    public void onMute() {
        if (this.adListener != null) {
            this.adListener.onMuteAd();
        }
    }

    @Override
    public void onPlaying() {
        handler.post(new PlayingNotifier(this));
    }

    public void onReadyToPlayAd() {
        handler.post(new ReadyToPlayNotifier(this));
    }

    @Override
    public void onReplay() {
        if (this.adListener != null) {
            this.adListener.onReplayAd();
        }
    }

    /**
     * Resets readiness, so the following onScreenOn reloads the ad instead of resuming it.
     */
    public void onScreenOff() {
        Log.d(toString() + ": onScreenOff");
        reset();
        if (adView != null) {
            adView.onScreenOff();
        }
    }

    public void onScreenOn() {
        Log.d(toString() + ": onScreenOn");
        onAdViewVisible();
    }

    @Override
    public void onThroughSkipOffset() {
    }

    @Override
    public void onUnmute() {
        if (this.adListener != null) {
            this.adListener.onUnmuteAd();
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setPreloadType(PreloadType preloadType) {
        this.preloadType = preloadType;
    }

    /**
     * Attachment is posted to the Handler, so this may be called from any thread and before the ad
     * is ready.
     */
    public void showAd(ViewGroup adContainer) {
        Log.d(toString() + "showAd isReady? = " + isReady());
        handler.post(new AdViewAttachRunnable(this, this, adContainer));
    }

    /**
     * Shares the broadcast id with the activity so that finishInterstitial can close it later.
     */
    public void showInterstitial(Activity activity) {
        registerBroadcastReceiver();

        Intent intent = new Intent(activity, FullscreenActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(AD_CONFIGURATION_KEY, this.adConfiguration);
        intent.putExtra("com.nordelin.ads.AdManagerBroadcastIdentifier", this.broadcastId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        activity.startActivity(intent);
    }

    /**
     * The reset runs first, so a previous ad's state is discarded before the new configuration is
     * built. Because reset cancels the vastRequest that just finished, the field is then cleared
     * explicitly. With PreloadType NONE, the configuration is stored but never marked ready.
     */
    @Override
    public void vastAdDidLoaded(PlacementInfo placementInfo, VastAd vastAd) {
        Log.d(this.toString() + ": Ad request is running...");
        reset();
        vastRequest = null;

        adConfiguration = new AdConfiguration(vastAd, placementInfo);
        setBestMediaFileUrl(adConfiguration.getVastAd());
        if (preloadType.equals(PreloadType.ALL)) {
            loadVideo(adConfiguration.getVastAd());
        } else if (preloadType.equals(PreloadType.METADATA)) {
            useDiskCacheIfPresent(adConfiguration.getVastAd());
            markReadyAndStart();
        }
    }

    /**
     * NONE, METADATA and ALL select the behaviour in vastAdDidLoaded described at the preloadType
     * field.
     */
    public enum PreloadType {

        NONE,
        METADATA,
        ALL

    }
}
