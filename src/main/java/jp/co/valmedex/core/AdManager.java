/*
 * Holds the app's single ad-slot controller. initialize sets it to a new banner built from a
 * default config. close destroys that controller's web view and clears the slot.
 */
package jp.co.valmedex.core;

/**
 * 広告枠の管理.
 */
final class AdManager {
    /**
     * 唯一のインスタンス.
     */
    static final AdManager instance = new AdManager();
    /**
     * 表示中の広告枠(なければnull).
     */
    AdController controller;
    /**
     * 状態変更通知ハンドラ.
     */
    final StateReceiver receiver = new StateReceiver(this);

    private AdManager() {
    }

    /**
     * 広告枠を生成する.
     */
    static void initialize() {
        instance.controller = new BannerController(new AdConfig());
    }

    /**
     * 広告枠を閉じる.
     * @param notify trueなら閉じたことをログに残す
     */
    void close(final boolean notify) {
        // Either the controller or its web view may be absent, so close does nothing harmful when
        // no slot is shown or when it is called twice.
        if (controller != null && controller.webView != null) {
            controller.webView.destroy();
        }
        controller = null;
        if (notify) {
            Logger.log("closed");
        }
    }
}
