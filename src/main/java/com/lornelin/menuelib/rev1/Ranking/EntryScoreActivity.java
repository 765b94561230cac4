/*
 * Shows a full-screen form with the player's editable name and read-only score, both seeded from
 * the launching Intent's "UserName" and "Score" extras. It also hooks three buttons to listener
 * objects that are each given this activity. A back key press ends the screen with the cancel code
 * defined in RankingManager, so the caller can tell a dismissal apart from the button outcomes.
 */
package com.lornelin.menuelib.rev1.Ranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelin.menuelib.rev1.LayoutIds;
import com.lornelin.menuelib.rev1.ViewIds;

public class EntryScoreActivity extends Activity {
	EditText    nameEdit;
    private TextView  scoreText;
    private Button updateAndSeeButton = null;
    private Button backButton = null;
    private Button seeButton = null;

    private void loadEntryFromIntent() {
        Intent intent=getIntent();
        setUserName(intent.getStringExtra("UserName"));
        // A missing "Score" extra falls back to 0, so the form then shows "0".
        setScore(intent.getIntExtra("Score",0));
    }

    public void setScore(int score) {
        Log.d(this.getClass().getName()+".setScore()", ""+score);
        scoreText.setText(Integer.toString(score));
    }
    
    public void setUserName(String userName) {
        Log.d(this.getClass().getName()+".setUserName()", userName);
        nameEdit.setText(userName);
    }
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    int action = event.getAction();
	    int keyCode = event.getKeyCode();
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	        // Only the down half of the key press acts, so one press sets the result and finishes
	        // once; the event is still passed on to the superclass afterwards.
	        if (action == KeyEvent.ACTION_DOWN) {
	            setResult( RankingManager.RESULT_CANCEL );
	            finish();
	        }
	    }
	    return super.dispatchKeyEvent(event);
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Window w=getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView( LayoutIds.common_view_entry_score );
        
        nameEdit   = (EditText)findViewById( ViewIds.view_entry_score_value_name );
        scoreText  = (TextView)findViewById( ViewIds.view_entry_score_value_score );

        updateAndSeeButton = (Button)findViewById( ViewIds.view_entry_score_button_update_and_see );
        seeButton = (Button)findViewById( ViewIds.view_entry_score_button_see );
        backButton = (Button)findViewById( ViewIds.view_entry_score_button_back );

        // This must follow the findViewById calls: both setters write into nameEdit and scoreText,
        // which stay null until those lookups run.
        loadEntryFromIntent();

        updateAndSeeButton.setOnClickListener( new OkClickListener(this) );        
        seeButton.setOnClickListener( new SeeClickListener(this) );
        backButton.setOnClickListener( new BackClickListener(this) );
    }
}
