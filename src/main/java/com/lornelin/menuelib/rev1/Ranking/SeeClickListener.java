/*
 * Click handler that closes the score entry activity with RankingManager.RESULT_OK without
 * submitting the name.
 */
package com.lornelin.menuelib.rev1.Ranking;

import android.view.View;

//ＳＥＥボタンイベントリスナー
class SeeClickListener implements View.OnClickListener {
    final EntryScoreActivity activity;

    SeeClickListener( EntryScoreActivity a ) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Same result as a successful OK, so the caller cannot tell the two apart.
        activity.setResult( RankingManager.RESULT_OK );
        activity.finish();
    }
}
