package jp.co.valmedex.core;

/**
 * エラーコード.
 */
enum ErrorCode {
    /**
     * 応答データの形式エラー.
     */
    RESPONSE;
}
