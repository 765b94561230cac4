/*
 * Banner ad slot backed by one AdWebView. createLayout creates that view, and load calls reload on
 * it, so createLayout must run before load.
 */
package jp.co.valmedex.core;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import java.util.Date;

/**
 * 広告枠(AdWebViewひとつ)の実装.
 */
final class BannerController extends AdController {

    BannerController(final AdConfig config) {
        super(config);
    }

    @Override
    RelativeLayout createLayout(final Activity activity) {
        RelativeLayout layout = new RelativeLayout(activity);
        webView = new AdWebView(activity);
        layout.addView(webView);
        return layout;
    }

    @Override
    void render(final AdResponse response, final AdConfig size, final Rect bounds, final boolean isPC, final boolean hasPrefetched) {
        this.adSize = size;
        this.bounds = bounds;
        // Without bounds, width and height keep their earlier values, while the size and the null
        // bounds are still stored.
        if (bounds != null) {
            this.width = bounds.width();
            this.height = bounds.height();
        }
        loadAd(response);
    }

    @Override
    void load() {
        // Reloads whatever the web view last loaded rather than fetching a new response.
        webView.reload();
    }

    @Override
    Date getExpireDate() {
        return expireDate;
    }

    @Override
    Date getLoadedDate() {
        return loadedDate;
    }
}
