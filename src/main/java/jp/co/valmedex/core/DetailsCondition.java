/*
 * Condition built from detail results: addDetail collects ConditionResult objects, and evaluate
 * copies each matched flag, in insertion order, into a list that combine reduces.
 */
package jp.co.valmedex.core;

import java.util.ArrayList;
import java.util.List;

/**
 * ターゲティング配信の条件式詳細.
 */
final class DetailsCondition extends Condition {
    /**
     * 判定結果を保持.
     */
    private ArrayList<ConditionResult> details = new ArrayList<ConditionResult>();

    /**
     * コンストラクタ.
     */
    DetailsCondition() {
        super();
    }

    /* (非 Javadoc)
     * @see jp.co.valmedex.core.Condition#evaluate()
     */
    @Override
    final Boolean evaluate() {
        List<Boolean> list = new ArrayList<Boolean>();
        for (ConditionResult detail : this.details) {
            list.add(detail.matched);
        }
        // With no details added, this yields false whatever negated says.
        return combine(list);
    }

    /**
     * 詳細条件判定の結果を追加.
     * @param cr {@link ConditionResult} 判定結果
     */
    final void addDetail(final ConditionResult cr) {
        this.details.add(cr);
    }
}
