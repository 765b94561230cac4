package jp.co.valmedex.core;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.RelativeLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 広告枠の共通クラス.
 */
abstract class AdController {
    /** 読み込み状態の定義 */
    private AdState state;
    /**
     * AdWebView.
     */
    protected AdWebView webView;
    /**
     * AdViewへのパラメータを保持するためのワークフィールド.
     */
    protected Map<String, String> params;
    /**
     * 広告データの読み込み状態を格納するワークフィールド.
     */
    protected Boolean loaded;
    /**
     * AdViewのコンフィグデータを保持するワークフィールド.
     */
    protected AdConfig config;
    /**
     * 広告サイズを設定するワークフィールド.
     */
    protected AdConfig adSize;
    /**
     * Primaryコンフィグ.
     */
    protected AdConfig primaryConfig;
    /**
     * Secondaryコンフィグ.
     */
    protected AdConfig secondaryConfig;
    /**
     * 広告データのエリア情報を元に生成したRectクラスを保持するためのワークフィールド.
     */
    protected Rect bounds;
    /**
     * 広告枠の幅を格納するワークフィールド.
     */
    protected int width;
    /**
     * 広告枠の高さを格納するワークフィールド.
     */
    protected int height;
    /**
     * 広告データの読込状態を通知するコールバックリスナ格納するワークフィールド.
     */
    protected AdListener listener;
    /**
     * 広告枠のコールバック格納するワークフィールド.
     */
    protected AdCallback callback;
    /**
     * loadAdの開始時間を格納するためのワークフィールド.
     */
    protected Date loadStartDate;
    /**
     * 終了状態を保持するフラグ.
     */
    protected Boolean finished;
    /**
     * 広告データがロードされた時間.
     */
    protected Date loadedDate;
    /**
     * 表示の有効期限を保持するためのワークフィールド.
     */
    protected Date expireDate;
    /**
     * 広告データの読込をキューイングする為のHandler.
     */
    private final Handler handler = new Handler();

    /**
     * コンストラクタ.
     * @param config {@link AdConfig} コンフィグデータ
     */
    AdController(final AdConfig config) {
        this.state = AdState.NONE;
        this.params = new HashMap<String, String>();
        this.loaded = false;
        this.bounds = null;
        this.width = 0;
        this.height = 0;
        this.listener = null;
        this.callback = null;
        this.finished = false;
        this.expireDate = null;
        this.config = config;
    }

    /**
     * 広告枠の有効期限をセットする.
     * @param expireDate 有効期限
     */
    final void setExpireDate(final Date expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * 読み込み状態をセットする.
     * @param state 状態
     */
    final void setState(final AdState state) {
        this.state = state;
    }

    /**
     * 広告データ読込の結果を返すリスナーを設定する.
     * @param listener コールバックリスナ
     */
    final void setListener(final AdListener listener) {
        this.listener = listener;
    }

    /**
     * 広告枠のコールバックを設定する.
     * @param callback コールバック
     */
    final void setCallback(final AdCallback callback) {
        this.callback = callback;
    }

    /**
     * {@link AdResponse}の内容からLayoutを構築する.<br>
     * メインスレッドを使用する為、ここではキューイングのみしておく.<br>
     * @param response {@link AdResponse}
     */
    final void loadAd(final AdResponse response) {
        this.state = AdState.LODING;
        this.loadedDate = null;
        this.loaded = false;
        this.loadStartDate = new Date();
        handler.post(new AdLoadTask(this, response));
    }

    /**
     * 作成したレイアウトを含むRelativeLayoutのインスタンスを取得する.
     * @param activity {@link Activity}
     * @return {@link RelativeLayout} ViewGroup
     */
    abstract RelativeLayout createLayout(final Activity activity);

    /**
     * {@link AdResponse}の内容からLayoutする各サイズ毎の処理.
     * @param response {@link AdResponse}
     * @param size {@link AdConfig}
     * @param bounds {@link Rect}
     * @param isPC boolean
     * @param hasPrefetched boolean
     * @throws AdException 例外
     */
    abstract void render(final AdResponse response, final AdConfig size, final Rect bounds, final boolean isPC, final boolean hasPrefetched) throws AdException;

    /**
     * 各サイズ毎の広告枠リロード時の処理.
     */
    abstract void load();

    /**
     * 有効期限の取得.
     * @return Date 有効期限
     */
    abstract Date getExpireDate();

    /**
     * ロード時間の取得.
     * @return Date ロード時間
     */
    abstract Date getLoadedDate();

    /**
     * 読み込み状態を取得する.
     * @return {@link AdState} 状態
     */
    final AdState getState() {
        return state;
    }

    /**
     * 広告枠の幅を取得する.
     * @return int 幅
     */
    final int getWidth() {
        return width;
    }

    /**
     * 広告枠の高さを取得する.
     * @return int 高さ
     */
    final int getHeight() {
        return height;
    }
}
