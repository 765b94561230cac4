/*
 * Turns a JSON tree of targeting conditions into nested condition objects and evaluates them.
 * Nodes with "conditions" become groups, parsed recursively. Nodes with "conditionDetails" are
 * checked at once against stored tags or keys and added to the parent group passed in, so parse
 * returns null for them. evaluate collects each child's result and passes the list to combine from
 * Condition. A JSON format error is logged and rethrown as AdException with ErrorCode.RESPONSE.
 */
package jp.co.valmedex.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ターゲティング配信の条件式一覧を処理.
 */
final class GroupCondition extends Condition {
    /**
     * 子要素を保持.
     */
    private ArrayList<Condition> children = new ArrayList<Condition>();

    /**
     * ターゲッティング条件をパースする.
     * @param data {@link JSONObject} 条件データ
     * @param group {@link GroupCondition} 条件式
     * @return {@link GroupCondition} 条件式
     * @throws AdException 例外
     */
    static GroupCondition parse(final JSONObject data, final GroupCondition group) throws AdException {
        try {
            GroupCondition gc = null;
            if (data.has("conditions")) {
                // コンテナ条件のパース
                gc = new GroupCondition();
                gc.operator = data.getString("operator");
                gc.negated = data.getBoolean("not");
                JSONArray array = data.getJSONArray("conditions");
                for (int i = 0; i < array.length(); i++) {
                    // The new group is passed down so that detail nodes attach themselves to it
                    // directly; their null return keeps them from being added a second time.
                    Condition condition = GroupCondition.parse(array.getJSONObject(i), gc);
                    if (condition != null) {
                        gc.addCondition(condition);
                    }
                }
            } else if (data.has("conditionDetails")) {
                // 詳細条件のパース（結果は親の条件式に追加する）
                DetailsCondition dc = new DetailsCondition();
                dc.operator = data.getString("operator");
                dc.negated = data.getBoolean("not");
                JSONArray details = data.getJSONArray("conditionDetails");
                for (int j = 0; j < details.length(); j++) {
                    ConditionResult cr = new ConditionResult();
                    JSONObject detail = details.getJSONObject(j);
                    cr.matched = false;
                    Boolean exist = false;
                    int ct = detail.getInt("ct");
                    // Any ct other than 1 or 2 leaves exist false.
                    switch (ct) {
                    case 1:
                        // タグ判定
                        exist = Preferences.getInstance().hasTag(detail.getString("nm"));
                        break;
                    case 2:
                        // キー存在判定
                        exist = Preferences.hasKey(detail.getString("nm"));
                        break;
                    default:
                        break;
                    }
                    boolean contain = detail.getBoolean("contain");
                    // Since && binds tighter than ||, every case gives true only when exist equals
                    // contain: with exist false and contain false, false || true is true, and with
                    // exist true and contain false, the result is false.
                    cr.matched = exist && contain || exist == contain;
                    // When action is false, the match result is inverted.
                    if (!detail.getBoolean("action")) {
                        cr.matched = !cr.matched;
                    }
                    dc.addDetail(cr);
                }
                group.addCondition(dc);
                gc = null;
            } else {
                // A node with neither key yields null, and the caller skips it.
                gc = null;
            }
            return gc;
        } catch (JSONException ex) {
            Logger.error("Ad targeting condition format error.", "parse");
            throw new AdException(ErrorCode.RESPONSE);
        }
    }

    /**
     * 子要素を追加する.
     * @param c {@link Condition}
     */
    private void addCondition(final Condition c) {
        this.children.add(c);
    }

    /* (非 Javadoc)
     * @see jp.co.valmedex.core.Condition#evaluate()
     */
    @Override
    final Boolean evaluate() {
        // Every child is evaluated, and the results keep the order of children before combine
        // joins them.
        List<Boolean> list = new ArrayList<Boolean>();
        for (Condition c : children) {
            list.add(c.evaluate());
        }
        return combine(list);
    }
}
