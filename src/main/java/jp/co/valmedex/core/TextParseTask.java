package jp.co.valmedex.core;

import java.util.concurrent.Callable;

/**
 * 文字列の処理タスク.
 */
final class TextParseTask implements Callable {
    /**
     * 親クラスAdController.
     */
    final AdController owner;

    /**
     * 処理対象の文字列.
     */
    private final String input;

    /**
     * コンストラクタ.
     * @param owner {@link AdController}
     * @param input {@link String}
     */
    TextParseTask(final AdController owner, final String input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final Object call() {
        return TextUtil.process(this.input);
    }
}
