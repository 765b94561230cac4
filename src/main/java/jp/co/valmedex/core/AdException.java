package jp.co.valmedex.core;

/**
 * 広告処理の例外.
 */
final class AdException extends Exception {
    /**
     * エラーコード.
     */
    final ErrorCode code;

    /**
     * コンストラクタ.
     * @param code {@link ErrorCode}
     */
    AdException(final ErrorCode code) {
        // The message is the enum name, e.g. "RESPONSE".
        super(code.name());
        this.code = code;
    }
}
