package jp.co.valmedex.core;

/**
 * 広告枠のコンフィグデータ.
 */
final class AdConfig {
}
