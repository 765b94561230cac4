package jp.co.valmedex.core;

/**
 * 文字列の処理.
 */
final class TextUtil {
    private TextUtil() {
    }

    /**
     * 前後の空白を除いた文字列を返す(nullは空文字).
     * @param input 処理対象の文字列
     * @return String 処理結果
     */
    static String process(final String input) {
        return input == null ? "" : input.trim();
    }
}
