/*
 * Base for targeting conditions: subclasses gather child results into a list and pass it to
 * combine, which reduces the list by operator, applies negation and stores the outcome in result.
 */
package jp.co.valmedex.core;

import java.util.List;

/**
 * ターゲティング配信の条件式の抽象クラス.
 */
abstract class Condition {
    /**
     * 条件式のオペレータ.
     */
    String operator;
    /**
     * 否定の場合true.
     */
    Boolean negated;
    /**
     * 判定結果.
     */
    Boolean result;

    /**
     * コンストラクタ.
     */
    Condition() {
        this.operator = null;
        this.negated = null;
        this.result = null;
    }

    /**
     * 判定処理（各クラス個別の処理）.
     * @return Boolean 評価結果
     */
    abstract Boolean evaluate();

    /**
     * 現在保持している子要素に対して論理判定を行う.
     * @param list 子要素
     * @return Boolean 判定結果
     */
    final Boolean combine(final List<Boolean> list) {
        // operator must be set before two or more elements arrive, and negated before any
        // non-empty list, since both are dereferenced.
        if (list.size() > 1) {
            // 複数要素の場合の処理
            if (this.operator.equals("AND")) {
                // AND holds only when no element is false, e.g. [true, false] gives false; any
                // other operator is treated as OR, giving true here.
                this.result = !list.contains(false);
            } else {
                this.result = list.contains(true);
            }
        } else if (list.size() == 1) {
            // 要素1つ
            this.result = list.get(0);
        } else {
            // 該当なし（否定は適用しない）
            this.result = false;
            // Returning early keeps an empty list false, so negation can never turn it true.
            return this.result;
        }
        if (this.negated) {
            this.result = this.result ? false : true;
        }
        return this.result;
    }
}
