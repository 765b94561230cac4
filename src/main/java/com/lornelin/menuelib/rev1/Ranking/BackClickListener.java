/*
 * Click handler that closes the score entry activity with RankingManager.RESULT_CANCEL, submitting
 * nothing.
 */
package com.lornelin.menuelib.rev1.Ranking;

import android.view.View;

//ＢＡＣＫボタンイベントリスナー
class BackClickListener implements View.OnClickListener {
    final EntryScoreActivity activity;

    BackClickListener( EntryScoreActivity a ) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish so the caller receives it.
        activity.setResult( RankingManager.RESULT_CANCEL );
        activity.finish();
    }
}
