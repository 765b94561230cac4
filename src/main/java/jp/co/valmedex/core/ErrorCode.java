package jp.co.valmedex.core;

/**
 * エラーコード.
 */
enum ErrorCode2 {
    /**
     * 応答データの形式エラー.
     */
    RESPONSE;
}
