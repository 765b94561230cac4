package jp.co.valmedex.core;

/**
 * 画面の向きを示す定義.
 */
public enum AdOrientation {
    /**
     * 自動.
     */
    AUTO,
    /**
     * 縦.
     */
    PORTRAIT,
    /**
     * 横.
     */
    LANDSCAPE;
}
