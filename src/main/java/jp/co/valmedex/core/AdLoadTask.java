package jp.co.valmedex.core;

/**
 * loadAdによるキューイング処理.
 */
final class AdLoadTask implements Runnable {
    /**
     * 親クラスAdController.
     */
    final AdController owner;

    /**
     * {@link AdResponse}.
     */
    private final AdResponse response;

    /**
     * コンストラクタ.
     * @param owner {@link AdController}
     * @param response {@link AdResponse}
     */
    AdLoadTask(final AdController owner, final AdResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        this.owner.webView.loadData(this.response.getHtml(), this.response.getBaseUrl(), "text/html", "utf-8");
    }
}
