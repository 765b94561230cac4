package jp.co.valmedex.core;

/**
 * 広告枠のコールバック.
 */
interface AdCallback {
}
