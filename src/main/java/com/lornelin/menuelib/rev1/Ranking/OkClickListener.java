/*
 * Click handler for the score entry activity's OK button: it reads the typed name, passes it to
 * RankingManager.submitEntry and, on success, closes the activity with RESULT_OK. An empty name or
 * a failed submission leaves the activity open and shows a long toast instead.
 */
package com.lornelin.menuelib.rev1.Ranking;

import android.view.View;
import android.widget.Toast;

import com.lornelin.menuelib.rev1.StringIds;

//ＯＫボタンイベントリスナー
class OkClickListener implements View.OnClickListener {
    final EntryScoreActivity activity;

    OkClickListener( EntryScoreActivity a ) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        String name = activity.nameEdit.getText().toString();
        String messageString ="";

        // An empty name is never submitted; it shows error e1, while a refused submission shows
        // e0.
        if (name.length() > 0) {
            if (RankingManager.submitEntry(name)) {
                activity.setResult( RankingManager.RESULT_OK );
                activity.finish();
                return;
            }else{
                messageString = activity.getString( StringIds.common_ranking_entry_e0 );
            }
        }else{
            messageString = activity.getString( StringIds.common_ranking_entry_e1 );
        }
        // Reached only on an error, since success returns early.
        Toast.makeText(activity.getApplicationContext(), messageString,Toast.LENGTH_LONG).show();
    }
}
