/*
 * Turns a VAST answer into a VastAd. It fetches the XML with an AdRequestTask, parses it with the
 * DOM and takes the first Ad element. A Wrapper adds its tracking to the shared wrapped ad and
 * starts another load on the URL the listener builds from its ad tag, so one request may pass
 * through several fetches, each ending in onPostExecute. An InLine ad is parsed with every
 * wrapper's tracking merged in and handed to the listener with a PlacementInfo. The cancelled flag
 * stops both new hops and late results.
 */
package com.nordelin.ads.vast;

import com.nordelin.ads.AdRequestTask;
import com.nordelin.ads.ErrorCode;
import com.nordelin.ads.PlacementInfo;
import com.nordelin.common.AsyncTasks;
import com.nordelin.common.Log;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches a VAST document, follows its wrappers and hands the inline ad to the listener.
 */
public class VastRequest implements AdRequestTask.AdRequestTaskListener {
    private final VastRequestListener listener;
    /**
     * Holds only the latest fetch; each load replaces it, so cancel reaches only the one under
     * way.
     */
    private AdRequestTask task;
    private boolean cancelled;
    // what the wrappers on the way to the inline ad ask to be tracked
    private final VastAd wrapped = new VastAd();

    public VastRequest(VastRequestListener listener) {
        this.listener = listener;
    }

    public void load(URL url) {
        if (cancelled) {
            return;
        }
        task = new AdRequestTask(this);
        AsyncTasks.safeExecuteOnExecutor(task, new URL[]{url});
    }

    public void cancel() {
        cancelled = true;
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onPostExecute(Map headers, String body) {
        // A result that arrives after cancel is dropped, so the listener hears nothing more.
        if (cancelled) {
            return;
        }
        // A null body is reported as a network error; every failure past this point becomes a
        // server error.
        if (body == null) {
            listener.failedToLoadVastAd(ErrorCode.NETWORK_ERROR);
            return;
        }
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(body)));
            // The first Ad at any depth below the root is used; further Ad elements are ignored.
            Element ad = first(document.getDocumentElement(), "Ad");
            if (ad == null) {
                listener.failedToLoadVastAd(ErrorCode.NO_AD);
                return;
            }
            Element wrapper = first(ad, "Wrapper");
            if (wrapper != null) {
                collectTracking(wrapper, wrapped);
                // A wrapper without VASTAdTagURI gives null here, which makes the URL constructor
                // throw and ends as a server error in the catch.
                URL adTag = listener.buildVastAdTagUrl(new URL(text(first(wrapper, "VASTAdTagURI"))));
                if (adTag == null) {
                    listener.failedToLoadVastAd(ErrorCode.SERVER_ERROR);
                } else {
                    // Loads the next document with the same request, so its answer comes back
                    // through this method with wrapped already holding this wrapper's tracking.
                    load(adTag);
                }
                return;
            }
            // An Ad with neither Wrapper nor InLine makes parseInLine throw and so ends as a
            // server error.
            VastAd vastAd = parseInLine(document.getDocumentElement().getAttribute("version"), ad, first(ad, "InLine"));
            PlacementInfo placementInfo = new PlacementInfo();
            if (vastAd.getSkipOffsetString() != null) {
                placementInfo.setSkipOffset(vastAd.getSkipOffset());
            }
            if (!vastAd.getErrors().isEmpty()) {
                // Errors hold the inline ad's own URLs before the wrappers', so the inline ad's
                // first Error URL is the one chosen.
                placementInfo.setErrorUrl(vastAd.getErrors().get(0));
            }
            listener.vastAdDidLoaded(placementInfo, vastAd);
        } catch (Exception e) {
            // Any exception in the try block, including one thrown by the listener's own
            // callbacks, is logged and reported as a server error.
            Log.e(ErrorCode.SERVER_ERROR, e);
            listener.failedToLoadVastAd(ErrorCode.SERVER_ERROR);
        }
    }

    static Element first(Element parent, String name) {
        // getElementsByTagName matches descendants at any depth in document order, so this is the
        // first such element anywhere under parent, not only a direct child.
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() > 0 ? (Element) list.item(0) : null;
    }

    static String text(Element element) {
        if (element == null) {
            return null;
        }
        // Blank text counts as absent: text of ' 00:00:15 ' gives 00:00:15, and text of only
        // spaces gives null.
        String text = element.getTextContent().trim();
        return text.length() > 0 ? text : null;
    }

    static void addUrls(Element parent, String name, ArrayList<URL> urls) throws MalformedURLException {
        NodeList list = parent.getElementsByTagName(name);
        for (int i = 0; i < list.getLength(); i++) {
            String url = text((Element) list.item(i));
            // Blank elements are skipped, but one malformed URL throws and fails the whole ad.
            if (url != null) {
                urls.add(new URL(url));
            }
        }
    }

    static void addTracking(HashMap<String, ArrayList<URL>> events, String event, String url) throws MalformedURLException {
        // Each event's list is made on its first URL; repeated URLs are kept.
        if (!events.containsKey(event)) {
            events.put(event, new ArrayList<URL>());
        }
        events.get(event).add(new URL(url));
    }

    /**
     * Impressions, errors, tracking events and click trackings, from an inline ad or a wrapper.
     */
    static void collectTracking(Element element, VastAd vastAd) throws MalformedURLException {
        addUrls(element, "Impression", vastAd.getImpressions());
        addUrls(element, "Error", vastAd.getErrors());
        addUrls(element, "ClickTracking", vastAd.getClickTrackings());
        NodeList trackings = element.getElementsByTagName("Tracking");
        for (int i = 0; i < trackings.getLength(); i++) {
            Element tracking = (Element) trackings.item(i);
            // Tracking elements with blank text are skipped; the rest are keyed by their event
            // attribute.
            if (text(tracking) != null) {
                addTracking(vastAd.getTrackingEvents(), tracking.getAttribute("event"), text(tracking));
            }
        }
    }

    /**
     * Builds the VastAd from the InLine element, then appends what the wrappers collected after
     * its own entries; wrapped tracking URLs go through addTracking again, so they join the inline
     * ones under the same event key.
     */
    VastAd parseInLine(String version, Element ad, Element inLine) throws MalformedURLException {
        if (inLine == null) {
            throw new IllegalArgumentException("Ad without InLine or Wrapper");
        }
        VastAd vastAd = new VastAd();
        vastAd.setVastVersion(version);
        vastAd.setAdId(ad.getAttribute("id"));
        vastAd.setAdSystem(text(first(inLine, "AdSystem")));
        vastAd.setAdTitle(text(first(inLine, "AdTitle")));
        vastAd.setDescription(text(first(inLine, "Description")));
        vastAd.setAdvertiser(text(first(inLine, "Advertiser")));
        collectTracking(inLine, vastAd);
        for (Map.Entry<String, ArrayList<URL>> event : wrapped.getTrackingEvents().entrySet()) {
            for (URL url : event.getValue()) {
                addTracking(vastAd.getTrackingEvents(), event.getKey(), url.toString());
            }
        }
        vastAd.getImpressions().addAll(wrapped.getImpressions());
        vastAd.getErrors().addAll(wrapped.getErrors());
        vastAd.getClickTrackings().addAll(wrapped.getClickTrackings());

        Element linear = first(inLine, "Linear");
        if (linear != null) {
            // Only the first Linear is read; its parent node is taken as the creative whose id is
            // recorded.
            Element creative = (Element) linear.getParentNode();
            vastAd.setCreativeId(creative.getAttribute("id"));
            vastAd.setDurationString(text(first(linear, "Duration")));
            // An absent or empty skipoffset leaves the string unset, so onPostExecute gives the
            // PlacementInfo no skip offset.
            if (linear.getAttribute("skipoffset").length() > 0) {
                vastAd.setSkipOffsetString(linear.getAttribute("skipoffset"));
            }
            vastAd.setClickThrough(text(first(linear, "ClickThrough")));
            NodeList files = linear.getElementsByTagName("MediaFile");
            for (int i = 0; i < files.getLength(); i++) {
                Element file = (Element) files.item(i);
                MediaFile mediaFile = new MediaFile();
                mediaFile.setDelivery(file.getAttribute("delivery"));
                mediaFile.setType(file.getAttribute("type"));
                mediaFile.setWidth(number(file.getAttribute("width")));
                mediaFile.setHeight(number(file.getAttribute("height")));
                mediaFile.setBitrate(number(file.getAttribute("bitrate")));
                // A MediaFile with blank text gives a null URL spec, which throws and fails the
                // whole ad.
                mediaFile.setUrl(new URL(text(file)));
                vastAd.getMediaFiles().add(mediaFile);
            }
        }

        Element extensions = first(inLine, "Extensions");
        // The * wildcard lists every element below Extensions at any depth, so nested wrapper
        // elements are walked too.
        NodeList items = extensions == null ? null : extensions.getElementsByTagName("*");
        for (int i = 0; items != null && i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            String value = text(item);
            String type = item.getAttribute("type");
            // Only leaf elements with non-blank text count; a parent element is skipped and its
            // children are read on their own.
            if (value == null || item.getElementsByTagName("*").getLength() > 0) {
                continue;
            }
            // The type attribute picks the target: view beacons are added as tracking events under
            // that type, other known types overwrite a single setting so the last one wins, and
            // unknown types are ignored.
            if (type.equals(VastExtensionKey.INVIEW) || type.equals(VastExtensionKey.OUTVIEW)) {
                addTracking(vastAd.getTrackingEvents(), type, value);
            } else if (type.equals(VastExtensionKey.END_CREDIT_IMAGE) || type.equals(VastAd.EXT_RESOURCE_END_CREDIT_IMAGE_TYPE)) {
                vastAd.setEndCreditImageUrl(value);
            } else if (type.equals(VastAd.EXT_RESOURCE_DIGEST_MEDIAFILE_TYPE)) {
                vastAd.setDigestMediaFileNetworkUrl(value);
            } else if (type.equals(VastAd.EXT_INTERACTION_AUTO_REDIRECT_TYPE)) {
                vastAd.setAutoRedirectEnabled(isOn(value));
            } else if (type.equals(VastAd.EXT_INTERACTION_FULLSCREEN_TYPE)) {
                vastAd.setFullscreenEnabled(isOn(value));
            } else if (type.equals(VastAd.EXT_INTERACTION_LOOP_TYPE)) {
                vastAd.setLoopEnabled(isOn(value));
            } else if (type.equals(VastAd.EXT_INTERACTION_AD_TITLE_TYPE)) {
                vastAd.setAdTitleEnabled(isOn(value));
            } else if (type.equals(VastAd.EXT_INTERACTION_LINK_TEXT_TYPE)) {
                vastAd.setLinkText(value);
            }
        }
        return vastAd;
    }

    static int number(String value) {
        try {
            // For example ' 480 ' gives 480, while an empty or non-numeric attribute gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean isOn(String value) {
        // Only 1, or true in any letter case, counts as on; yes or 0 give false.
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    public interface VastRequestListener {
        /**
         * The URL to follow for a wrapper's ad tag, its macros filled in.
         */
        URL buildVastAdTagUrl(URL baseVastAdTagUrl);

        void vastAdDidLoaded(PlacementInfo placementInfo, VastAd vastAd);

        void failedToLoadVastAd(ErrorCode error);
    }
}
