package jp.co.valmedex.core;

/**
 * 広告データの読込状態を通知するコールバックリスナ.
 */
interface AdListener {
}
