package jp.co.valmedex.core;

/**
 * 広告処理の例外.
 */
final class AdException extends Exception {
    /**
     * エラーコード.
     */
    final ErrorCode2 code;

    /**
     * コンストラクタ.
     * @param code {@link ErrorCode2}
     */
    AdException(final ErrorCode2 code) {
        super(code.name());
        this.code = code;
    }
}
