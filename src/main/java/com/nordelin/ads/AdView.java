/*
 * Plays one video ad inside a FrameLayout, with close, replay, sound and link-text controls
 * layered over the video. A listener supplies readiness, background colour, control size and the
 * ad configuration, and receives playback and state callbacks. startAd loads the configuration,
 * starts the end-credit download and the polling task, and hands the media URL to the VideoView.
 * The VideoView callbacks set the mute state, show the end credits or reset the view.
 * checkViewability is package-visible and is also called after preparation; it measures on-screen
 * position, plays or pauses when visibility changes and, while playing, advances the VAST tracking
 * events by position.
 */
package com.nordelin.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordelin.ads.vast.VastEventState;
import com.nordelin.common.AsyncTasks;
import com.nordelin.common.HttpGetImageViewBitmapTask;
import com.nordelin.common.Log;
import com.nordelin.common.VideoView;
import com.nordelin.common.util.DeviceUtils;
import com.nordelin.common.util.Strings;
import com.nordelin.common.util.Views;

import java.security.SecureRandom;

@TargetApi(14)
public class AdView extends FrameLayout implements VideoView.VideoViewListener {

    /**
     * Set by startAd from the listener and cleared by reset; startAd loads nothing while it is
     * non-null. mute, unmute, replay, updateProgress and the video callbacks read it without a
     * null check, so they expect startAd to have run.
     */
    private AdConfiguration adConfiguration;

    private Context context;

    /**
     * Last visibility result acted on by checkViewability, which calls onViewable or onNotViewable
     * only when a fresh measurement differs from it; reset sets it back to false.
     */
    private boolean inView;
    AdViewListener listener;

    private ImageView closeButton;
    /**
     * initViews starts this at true; while it is false, hideCloseButton leaves the button as it
     * is.
     */
    private boolean closeButtonHidden;

    private TextView linkText;
    /**
     * initViews starts this at true; while it is false, hideLinkText leaves the text showing,
     * including when showPlaybackControls runs.
     */
    private boolean linkTextHidden;

    private VideoView videoView;
    /**
     * Built with this view passed twice; startAd starts it and reset stops it.
     */
    private final AdViewPollingTask playbackTimer = new AdViewPollingTask(this, this);

    private ImageView replayButton;

    private ImageView soundOffButton;
    private ImageView soundOnButton;

    private ImageView endCreditImage;

    /**
     * Stays false until unmute runs; showPlaybackControls reads it to pick which one of the two
     * sound buttons to show.
     */
    private boolean unmuted;

    public AdView(Context context) {
        super(context);
        // Always throws, so a view built from a bare Context can never be used; only the listener
        // constructor builds the child views.
        throw new AndroidRuntimeException("Default constructor cannot use.");
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyAttributes(context, attrs);
    }

    /**
     * Builds every child before asking isReady, because startAd writes into endCreditImage,
     * linkText and videoView. The listener must be non-null here; if it is not ready yet, startAd
     * has to be called later.
     */
    public AdView(AdViewListener adViewListener, Context context) {
        super(context);
        this.context = context;
        listener = adViewListener;

        initViews();

        final boolean isReady = listener.isReady();
        if (isReady) {
            startAd();
        }
    }

    /**
     * Sizes the control in dips plus 5 on each axis, with a 5-dip padding inside. For example,
     * width 30 at density 2.0 gives (30 + 5) * 2 = 70 px with 10 px padding, leaving 50 px for the
     * icon. The bitmap downloads asynchronously, so the view comes back empty and fills in later;
     * the caller still has to add it to the layout.
     */
    private ImageView createControlImage(int width, int height, int gravity, String url) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();

        // Convert our DIPs to pixels
        int actualWidth = (int)((width + 5) * metrics.density);
        int actualHeight = (int)((height + 5) * metrics.density);

        int imagePadding = (int)Math.floor(5 * metrics.density);
        final ImageView imageView = new ImageView(context);
        imageView.setAlpha(1.0f);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

        LayoutParams controlLayoutParams = new LayoutParams(actualWidth, actualHeight);
        controlLayoutParams.gravity = gravity;
        imageView.setLayoutParams(controlLayoutParams);

        // Fire off the image download.
        AsyncTasks.safeExecuteOnExecutor(new HttpGetImageViewBitmapTask(imageView), url);

        return imageView;
    }

    /**
     * Adds the children in drawing order, since a FrameLayout draws later children on top: video
     * first, then the end-credit image, then the link text and the four controls. Everything
     * except the video starts INVISIBLE, and both hide flags start true.
     */
    private void initViews() {
        inView = false;
        linkTextHidden = true;
        closeButtonHidden = true;

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        setBackgroundColor(listener.getBackgroundColor());

        // Configure the VideoView
        videoView = new VideoView(context);
        videoView.setVideoViewListener(this);
        videoView.setOnClickListener(new AdClickListener(this));

        LayoutParams videoViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoViewLayoutParams.gravity = Gravity.CENTER;

        addView(videoView, videoViewLayoutParams);

        // Endcredit image
        endCreditImage = new ImageView(context);
        endCreditImage.setVisibility(View.INVISIBLE);
        endCreditImage.setBackgroundColor(Color.TRANSPARENT);

        LayoutParams videoCreditLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoCreditLayoutParams.gravity = Gravity.CENTER;

        addView(endCreditImage, videoCreditLayoutParams);

        // Setup link text
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final int bufferPixels = (int)Math.floor(5 * metrics.density);

        linkText = new TextView(context);
        linkText.setId(new SecureRandom().nextInt());
        linkText.setTextColor(Color.WHITE);
        linkText.setTextSize(12.0f);
        // The horizontal padding is twice the vertical padding; at density 2.0 that is 20 px left
        // and right and 10 px top and bottom.
        linkText.setPadding(bufferPixels * 2, bufferPixels, bufferPixels * 2, bufferPixels);
        linkText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        linkText.setVisibility(View.INVISIBLE);

        // Draw the LinkText background.
        final GradientDrawable linkTextBackground = new GradientDrawable();
        linkTextBackground.setShape(GradientDrawable.RECTANGLE);
        // Black at alpha 128 of 255 with a 1 px white stroke, behind the white 12sp text.
        linkTextBackground.setColor(Color.argb(128, 0, 0, 0));
        linkTextBackground.setStroke(1, Color.WHITE);
        linkTextBackground.setCornerRadius(7.5f);

        linkText.setBackgroundDrawable(linkTextBackground);

        // Clickthrough for the end credits.
        linkText.setOnClickListener(new ClickThroughListener(this));
        LayoutParams linkTextLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linkTextLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        linkTextLayoutParams.setMargins(bufferPixels, bufferPixels, bufferPixels, bufferPixels);

        addView(linkText, linkTextLayoutParams);

        // Setup close, replay and sound on/off controls

        // Close
        final int imageSize = listener.getBaseControlSize();
        // END follows layout direction, so in a left-to-right layout the close button sits top
        // right.
        closeButton = createControlImage(imageSize, imageSize, Gravity.TOP | Gravity.END, "http://cdn.adserver.example/ui/uvat-2.x/close.png");
        closeButton.setVisibility(View.INVISIBLE);

        closeButton.setOnClickListener(new CloseClickListener(this));
        addView(closeButton);

        // Replay
        replayButton = createControlImage(imageSize, imageSize, Gravity.BOTTOM | Gravity.START, "http://cdn.adserver.example/ui/uvat-2.x/replay.png");
        replayButton.setVisibility(View.INVISIBLE);

        replayButton.setOnClickListener(new AdControlClickListener(this));
        addView(replayButton);

        // Sound On
        soundOnButton = createControlImage(imageSize, imageSize, Gravity.BOTTOM | Gravity.START, "http://cdn.adserver.example/ui/uvat-2.x/soundon.png");
        soundOnButton.setVisibility(View.INVISIBLE);

        // soundOnButton is the one made visible by unmute and gets MuteClickListener;
        // soundOffButton, made visible by mute, gets UnmuteClickListener.
        soundOnButton.setOnClickListener(new MuteClickListener(this));
        addView(soundOnButton);

        // Sound Off
        soundOffButton = createControlImage(imageSize, imageSize, Gravity.BOTTOM | Gravity.START, "http://cdn.adserver.example/ui/uvat-2.x/soundoff.png");
        soundOffButton.setVisibility(View.INVISIBLE);

        soundOffButton.setOnClickListener(new UnmuteClickListener(this));
        addView(soundOffButton);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {

    }

    /**
     * reset runs before the listener is told, so the configuration is already null and a startAd
     * issued from onFailedToPlayAd would fetch a new one.
     */
    private void handleError(final ErrorCode errorCode, final Throwable throwable) {
        Log.e(errorCode, throwable);
        reset();
        listener.onFailedToPlayAd(errorCode);
    }

    /**
     * Returns to the not-loaded state by stopping polling and the video, clearing inView and
     * dropping the configuration. Child views keep their current visibility.
     */
    private void reset() {
        Log.d(this.toString() + ": reset");
        playbackTimer.stop();
        videoView.stopPlayback();
        inView = false;
        adConfiguration = null;
    }

    /**
     * Does nothing until the listener reports ready. A state change is acted on once, so two
     * visible results in a row call onViewable only once, but updateProgress runs on every ready
     * call.
     */
    final void checkViewability() {
        if (listener.isReady()) {
            final boolean viewable = getViewability();

            // Don't delegate out if we didn't change state.
            if (viewable != inView) {
                if (viewable) {
                    onViewable();
                } else {
                    onNotViewable();
                }
            }

            updateProgress();
        }
    }

    /**
     * Restarts only when the video is not playing: it pauses, seeks to 0 and starts again. It then
     * rewinds the VAST ad, notifies the listener and swaps the end-credit screen back for the
     * playback controls.
     */
    final void replay() {
        if (videoView != null) {
            final boolean videoViewIsPlaying = videoView.isPlaying();

            if (!videoViewIsPlaying) {
                videoView.pause();
                videoView.seekTo(0);
                videoView.start();

                adConfiguration.getVastAd().rewind();
                listener.onReplay();

                showPlaybackControls();
            }
        }
    }

    /**
     * Sends at most one tracking event per call, since the milestones form an else-if chain gated
     * by compareStateNext. For example, at position 8000 of duration 20000 the progress is 0.4, so
     * FIRST_QUARTILE fires if it is next, and MIDPOINT waits for a later call past 0.5.
     */
    private void updateProgress() {
        // limit processing to when the video is actually playing
        if (videoView != null) {
            boolean playing = videoView.isPlaying();
            if (playing) {
                float duration = videoView.getDuration();
                float currentPosition = videoView.getCurrentPosition();
                // This is float division, so a duration of 0 gives NaN for position 0, which fails
                // every quartile test, and Infinity for a positive position, which passes them.
                float progressSoFar =  currentPosition / duration;
                // Handle skip offset
                // if we have not throughskipoffset yet
                if (!adConfiguration.getVastAd().wasThroughSkipOffset()) {
                    //  and we have reached the skip offset
                    if (currentPosition > adConfiguration.getVastAd().getSkipOffset()) {
                        handleSkipOffset();
                    }
                }

                // Impressions go out together with START, once the position passes 1000 and START
                // is the next expected state.
                if (adConfiguration.getVastAd().compareStateNext(VastEventState.START) && currentPosition > 1000) {
                    adConfiguration.getVastAd().impressions();
                    adConfiguration.getVastAd().start();
                } else if (adConfiguration.getVastAd().compareStateNext(VastEventState.FIRST_QUARTILE) && progressSoFar > .25) {
                    // Handle First Quartile
                    adConfiguration.getVastAd().firstQuartile();
                } else if (adConfiguration.getVastAd().compareStateNext(VastEventState.MIDPOINT) && progressSoFar > .5) {
                    // Handle onMidPoint
                    adConfiguration.getVastAd().midpoint();
                } else if (adConfiguration.getVastAd().compareStateNext(VastEventState.THIRD_QUARTILE) && progressSoFar > .75 /* 75 % */) {
                    // Handle onThirdQuartile
                    adConfiguration.getVastAd().thirdQuartile();
                }
            }
        }
    }

    /**
     * The user sees the close button and the listener is told only when the placement's skip
     * offset is 0 or more. The VAST ad is marked as past the offset either way, so updateProgress
     * will not call this again for the same ad.
     */
    private void handleSkipOffset() {
        //    notify user
        if (adConfiguration.getPlacementInfo().getSkipOffset() > -1) {
            showCloseButton();
            listener.onThroughSkipOffset();
        }
        //    tell vast
        adConfiguration.getVastAd().setWasThroughSkipOffset(true);
    }

    /**
     * Playback resumes only while COMPLETE is still the next expected VAST state. The inView event
     * is sent on every return to view as long as an ad is loaded.
     */
    private void onViewable() {
        inView = true;

        if (adConfiguration != null && adConfiguration.getVastAd() != null) {
            // Implicitly play.
            if (adConfiguration.getVastAd().compareStateNext(VastEventState.COMPLETE)) {
                play();
            }

            // Every time we come back into view.
            adConfiguration.getVastAd().inView();
        }
    }

    /**
     * Casts the context to Activity to reach the window, so any other context type throws
     * ClassCastException. The result is false whenever the window is not VISIBLE; otherwise all
     * four midpoint tests must pass.
     */
    private boolean getViewability() {
        boolean isVisible = false;

        if (getWindowVisibility() == VISIBLE) {
            final Window window = ((Activity)getContext()).getWindow();
            
            final View rootView = window.getDecorView();
            final ViewGroup v = (ViewGroup)rootView.findViewById(android.R.id.content);

            int viewPortTop = 0;
            int viewPortLeft = 0;

            // TODO Should we cast a wider net here and check all the containers above us?
            // Or just the decor view root? Container that goes all the way down anyway?
            if (v != null) {
                // The layout-position prefill is overwritten, because getLocationInWindow stores
                // the window x in slot 0 and the y in slot 1.
                final int[] viewPortLocation = {v.getTop(), v.getLeft()};
                v.getLocationInWindow(viewPortLocation);

                viewPortTop = viewPortLocation[0];
                viewPortLeft = viewPortLocation[1];
            }

            final int[] videoViewLocation = {getTop(), getLeft()};
            getLocationInWindow(videoViewLocation);

            final int top = videoViewLocation[0];
            final int left = videoViewLocation[1];

            final Point dimensions = DeviceUtils.getDeviceDimensions(context);
            final int screenWidth = dimensions.x;
            final int screenHeight = dimensions.y;

            final int adSpaceWidth = getWidth();
            final int adSpaceHeight = getHeight();

            // Example: with left 100, adSpaceHeight 400 and viewPortLeft 50, the first test gives
            // 100 + 200 - 50 = 250 > 0. The third test gives 50 + 100 + 200 = 350, which passes
            // against a screenHeight of 1920.
            final boolean xMidPointAdSpaceVisible = (left + (adSpaceHeight / 2)) - viewPortLeft > 0;
            final boolean yMidPointAdSpaceVisible = (top + (adSpaceWidth / 2)) - viewPortTop > 0;
            final boolean xMidPointAdSpaceReallyVisible = (viewPortLeft + (left + (adSpaceHeight / 2)) < screenHeight);
            final boolean yMidPointAdSpaceReallyVisible = (viewPortTop + (top + (adSpaceWidth / 2)) < screenWidth);

            isVisible = xMidPointAdSpaceVisible && yMidPointAdSpaceVisible && xMidPointAdSpaceReallyVisible && yMidPointAdSpaceReallyVisible;
        }

        return isVisible;
    }

    /**
     * pause itself acts only when the video is playing, but outView is sent whenever an ad is
     * loaded.
     */
    private void onNotViewable() {
        inView = false;

        if (adConfiguration != null && adConfiguration.getVastAd() != null) {
            pause();
            adConfiguration.getVastAd().outView();
        }
    }

    /**
     * Swaps the sound buttons for replay. The end-credit image and the link text appear only when
     * the VAST ad supplies a non-empty URL or text.
     */
    private void showEndCredits() {
        replayButton.setVisibility(View.VISIBLE);
        soundOffButton.setVisibility(View.INVISIBLE);
        soundOnButton.setVisibility(View.INVISIBLE);

        if (adConfiguration.getVastAd() != null) {
            if (!Strings.isNullOrEmpty(adConfiguration.getVastAd().getEndCreditImageUrl())) {
                endCreditImage.setVisibility(View.VISIBLE);
            }

            if (!Strings.isNullOrEmpty(adConfiguration.getVastAd().getLinkText())) {
                showLinkText();
            }
        }
    }

    /**
     * Reverses showEndCredits; the sound button shown follows the last mute or unmute.
     */
    private void showPlaybackControls() {
        replayButton.setVisibility(View.INVISIBLE);

        if (endCreditImage != null) {
            endCreditImage.setVisibility(View.INVISIBLE);
        }

        if (linkText != null) {
            hideLinkText();
        }

        if (unmuted) {
            soundOnButton.setVisibility(View.VISIBLE);
        } else {
            soundOffButton.setVisibility(View.VISIBLE);
        }
    }

    // Public methods.
    public void close() {
        if (videoView != null) {
            videoView.stopPlayback();
        }

        reset();

        // The view is detached before onClose, so the listener already sees it out of the
        // hierarchy.
        Views.removeFromParent(this);
        listener.onClose();
    }

    /**
     * With closeButtonHidden false this call does nothing; hideLinkText follows the same rule with
     * linkTextHidden.
     */
    public void hideCloseButton() {
        if (closeButtonHidden) {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    public void hideLinkText() {
        if (linkTextHidden && linkText != null) {
            linkText.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isCloseButtonHidden() {
        return closeButtonHidden;
    }

    public boolean isLinkTextHidden() {
        return linkTextHidden;
    }

    /**
     * Sets volume 0 on both channels, sends the VAST mute event and notifies the listener, and
     * expects startAd to have set adConfiguration.
     */
    public void mute() {
        soundOffButton.setVisibility(View.VISIBLE);
        soundOnButton.setVisibility(View.INVISIBLE);
        videoView.setVolume(0, 0);
        adConfiguration.getVastAd().mute();
        listener.onMute();
        unmuted = false;
    }

    @Override
    public void onAvailable() {
        Log.d(this.toString() + ": onAvailable");
    }

    /**
     * The compareStateNext guard keeps complete from being sent when COMPLETE is not the next
     * expected event. The listener callback and the end credits run regardless.
     */
    @Override
    public void onCompletion() {

        Log.d(this.toString() + ": onCompletion");

        if (adConfiguration.getVastAd().compareStateNext(VastEventState.COMPLETE)) {
            adConfiguration.getVastAd().complete();
        }

        listener.onCompletion();
        showEndCredits();
    }

    /**
     * Every player error maps to UNSPECIFIED with no throwable; the reset in handleError lets a
     * later startAd load again.
     */
    @Override
    public void onError() {
        Log.d(this.toString() + ": onError");
        handleError(ErrorCode.UNSPECIFIED, null);
    }

    /**
     * Applies the placement's sound setting, then seeks to the VAST ad's stored position. It then
     * measures visibility at once, so a view already on screen starts playing through onViewable.
     */
    @Override
    public void onPrepared() {
        Log.d(this.toString() + ": onPreapared");

        if (adConfiguration.getPlacementInfo().isSoundEnabled()) {
            unmute();
        } else {
            mute();
        }

        videoView.seekTo(adConfiguration.getVastAd().getSeekTo());

        checkViewability();
    }

    public void onScreenOff() {
        reset();
    }

    /**
     * Any value other than VISIBLE, such as INVISIBLE or GONE, resets the view and drops the
     * configuration, so coming back needs a new startAd. Becoming visible only notifies the
     * listener.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        Log.d(this.toString() + ": onWindowVisibilityChanged:" + visibility);
        super.onWindowVisibilityChanged(visibility);

        if (visibility == VISIBLE) {
            listener.onAdViewVisible();
        } else {
            reset();
            listener.onAdViewInvisible();
        }
    }

    /**
     * The VAST pause is sent only when the video was actually playing, so repeated calls send it
     * once.
     */
    public void pause() {
        if(videoView != null && videoView.isPlaying()) {
            videoView.pause();
            adConfiguration.getVastAd().pause();
        }
    }

    /**
     * Shows the playback controls even when the video is already playing. resume is reported only
     * when the position is past 0, so the very first start is not sent as a resume.
     */
    public void play() {
        showPlaybackControls();

        if(videoView != null && !videoView.isPlaying()) {
            if (videoView.getCurrentPosition() > 0) {
                adConfiguration.getVastAd().resume();
            }

            videoView.start();

            if (listener != null) {
                listener.onPlaying();
            }
        }
    }

    /**
     * Affects only later hide calls; the button's current visibility does not change.
     */
    public void setCloseButtonHidden(boolean closeButtonHidden) {
        this.closeButtonHidden = closeButtonHidden;
    }

    public void setLinkTextHidden(boolean linkTextHidden) {
        this.linkTextHidden = linkTextHidden;
    }

    /**
     * Ignores closeButtonHidden and always shows the button.
     */
    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    public void showLinkText() {
        if (linkText != null) {
            linkText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns without action unless the listener is ready and no configuration is loaded. The
     * end-credit download and link text are set up before polling starts, and the media URL goes
     * to the player last. Any exception on the way, such as a null VAST ad, goes to handleError,
     * which clears the configuration again.
     */
    public void startAd() {

        Log.d(this.toString() + ": startAd");

        final boolean isReady = listener.isReady();
        if (isReady && adConfiguration == null) {
            try {
                adConfiguration = listener.getAdConfiguration();

                // Fire off a task to download the endcredit image.
                if (!Strings.isNullOrEmpty(adConfiguration.getVastAd().getEndCreditImageUrl())) {
                    AsyncTasks.safeExecuteOnExecutor(new HttpGetImageViewBitmapTask(endCreditImage), adConfiguration.getVastAd().getEndCreditImageUrl());
                }

                // While we wait for the endcredit image download let's set the linktext.
                if (!Strings.isNullOrEmpty(adConfiguration.getVastAd().getLinkText())) {
                    linkText.setText(adConfiguration.getVastAd().getLinkText());
                }

                // Start polling for view updates.
                playbackTimer.start();

                // And we're off!
                videoView.setVideoURL(adConfiguration.getVastAd().getBestMediaFileUrl());
            } catch (Exception ex) {
                // Just fail.
                handleError(ErrorCode.UNSPECIFIED, ex);
            }
        }
    }

    /**
     * Sets full volume 1 on both channels and records unmuted for showPlaybackControls.
     */
    public void unmute() {
        soundOffButton.setVisibility(View.INVISIBLE);
        soundOnButton.setVisibility(View.VISIBLE);
        videoView.setVolume(1, 1);
        adConfiguration.getVastAd().unmute();
        listener.onUnmute();
        unmuted = true;
    }
}
