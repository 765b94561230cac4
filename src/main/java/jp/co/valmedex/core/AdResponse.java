package jp.co.valmedex.core;

/**
 * 広告サーバからの応答データ.
 */
final class AdResponse {
    /**
     * 広告のHTML.
     */
    private final String html;
    /**
     * HTMLの基準URL.
     */
    private final String baseUrl;

    /**
     * コンストラクタ.
     * @param html 広告のHTML
     * @param baseUrl 基準URL
     */
    AdResponse(final String html, final String baseUrl) {
        this.html = html;
        this.baseUrl = baseUrl;
    }

    final String getHtml() {
        return html;
    }

    final String getBaseUrl() {
        return baseUrl;
    }
}
