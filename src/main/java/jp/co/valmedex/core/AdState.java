package jp.co.valmedex.core;

/**
 * 広告データの読み込み状態.
 */
enum AdState {
    /**
     * 未読込.
     */
    NONE,
    /**
     * 読込中.
     */
    LODING;
}
