/*
 * Implements an AdMob custom-event banner. requestBannerAd parses the server parameter into an app
 * id and a log level, then picks the closest supported standard banner size. It then builds and
 * starts an AdView whose AdViewListener gets the mediation listener. Input problems are logged and
 * reported through onFailedToReceiveAd. destroy stops and releases the view kept in mAdView, so it
 * does something only after a request has created that view.
 */
package jp.co.privonia.gnadsdk.banner;

import android.app.Activity;
import android.util.Log;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import jp.co.privonia.gnadsdk.util.Logger;

public class GNAdMediationAdapter implements CustomEventBanner {
	private static final String TAG = "GNAdMediationAdapter";
    private static final String LOG_TAG = "GNAdMediationAdapter";
	/**
	 * Integer.MAX_VALUE is above every android.util.Log priority; it is the value used for an
	 * empty or "none" level.
	 */
	private int nLogLevel = Integer.MAX_VALUE;
    AdView mAdView;
    Logger log;

	@Override
	public void destroy() {
        if (mAdView != null) {
            mAdView.stop();
            mAdView.release();
        }
	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter, AdSize size, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        String appIdStr = "";
		String loglevelStr = "";

        // serverparamerterの解析
        if (serverParameter == null || serverParameter.length() == 0) {
            Log.e("GNAdSDK", "[GNAdMediationAdapter] requestBannerAd : " + label + " Mediation Parameter AppId is empty.");
			listener.onFailedToReceiveAd();
			return;
		}

        // Expected form is "appId[,logLevel]", e.g. "123,warn" gives appIdStr "123" and
        // loglevelStr "warn"; any further fields are ignored.
        String[] params = serverParameter.split(",");

		if (params.length > 0) {
			appIdStr = params[0];
		}

        if (params.length > 1) {
			loglevelStr = params[1];
		}

		// ログレベルの設定

		if (loglevelStr == null || loglevelStr.length() == 0) {
			nLogLevel = Integer.MAX_VALUE;
        } else if (loglevelStr.equalsIgnoreCase("info")) {
			nLogLevel = Log.INFO;
        } else if (loglevelStr.equalsIgnoreCase("warn")) {
			nLogLevel = Log.WARN;
        } else if (loglevelStr.equalsIgnoreCase("none")) {
			nLogLevel = Integer.MAX_VALUE;
		}

        try {
            // This only checks that the id is numeric and discards the number; the original string
            // is what reaches the view, so "0042" passes as "0042".
            Integer.parseInt(appIdStr);
        } catch (NumberFormatException e) {
            Log.e("GNAdSDK", "[GNAdMediationAdapter] requestBannerAd : " + label + " Mediation Parameter AppId is not number:" + appIdStr);
            listener.onFailedToReceiveAd();
			return;
		}

		log = new Logger(LOG_TAG, nLogLevel);

		if (size != null) {
            log.info(LOG_TAG, "requestBannerAd : " + label + " AdSize=" + size.toString() + " AppId=" + appIdStr + " start.");
		}

		// findBestSize picks from this list the size closest to the requested one, or returns null
		// if none fits.
		AdSize bestSize = size.findBestSize(
            AdSize.BANNER,
			AdSize.IAB_BANNER,
            AdSize.IAB_LEADERBOARD,
            AdSize.IAB_MRECT,
			AdSize.IAB_WIDE_SKYSCRAPER);

		if (bestSize == null && size != null) {
			Log.e("GNAdSDK", "[GNAdMediationAdapter] requestBannerAd : " + label + " Can not find best size for AdSize:" + size.toString());
			listener.onFailedToReceiveAd();
			return;
		}

		log.info("GNAdSDK", "[GNAdMediationAdapter] requestBannerAd : AdSize:" + bestSize.getWidth() + "x" + bestSize.getHeight());

		mAdView = new AdView(activity,
            AdSizes.fromSize(bestSize.getWidth(), bestSize.getHeight()),
			ClickAction.TAP);

		mAdView.setLogPriority(nLogLevel);
		mAdView.setAppId(appIdStr);
		// Listenerの設定
        mAdView.setListener(new AdViewListener(this, label, listener));
		// Started last, after the log priority, app id and listener are set on the view.
		mAdView.start();
	}
}
