/*
 * Holds one detail check's outcome in matched, which starts as null.
 */
package jp.co.valmedex.core;

/**
 * ターゲティング配信の判定結果.
 */
final class ConditionResult {
    /**
     * 評価状況.
     */
    Boolean matched;

    /**
     * コンストラクタ.
     */
    ConditionResult() {
        this.matched = null;
    }
}
