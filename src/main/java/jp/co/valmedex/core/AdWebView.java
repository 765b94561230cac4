package jp.co.valmedex.core;

import android.content.Context;
import android.webkit.WebView;

/**
 * 広告を表示するWebView.
 */
final class AdWebView extends WebView {
    AdWebView(final Context context) {
        super(context);
    }

    /**
     * 基準URLを指定してHTMLを読み込む.
     * @param html HTML
     * @param baseUrl 基準URL
     * @param mimeType MIMEタイプ
     * @param encoding エンコーディング
     */
    void loadData(final String html, final String baseUrl, final String mimeType, final String encoding) {
        loadDataWithBaseURL(baseUrl, html, mimeType, encoding, null);
    }
}
