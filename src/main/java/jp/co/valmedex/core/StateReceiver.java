/*
 * Reacts to state broadcasts by checking the stored ID: an empty ID closes the owning AdManager's
 * controller, and a non-empty one initializes AdManager when no controller exists.
 */
package jp.co.valmedex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 状態変更通知ハンドラ.
 */
final class StateReceiver extends BroadcastReceiver {
    /**
     * 親クラスAdManager.
     */
    final AdManager owner;

    /**
     * コンストラクタ.
     * @param owner {@link AdManager}
     */
    StateReceiver(AdManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // IDの有無で処理を分岐
        String id = Preferences.getInstance().getId();
        if (id.equals("")) {
            Logger.log(null);
            // Closing only when a controller exists makes a repeated broadcast without an ID do
            // nothing.
            if (this.owner.controller != null) {
                Logger.log(null);
                this.owner.close(false);
            }
        } else {
            // 初期化処理
            Logger.log(null);
            if (this.owner.controller == null) {
                Logger.log(null);
                AdManager.initialize();
            }
        }
    }
}
