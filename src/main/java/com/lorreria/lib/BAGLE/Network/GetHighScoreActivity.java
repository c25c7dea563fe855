/*
 * Shows a server's high-score list for one game. onCreate builds a scrolling column with a return
 * button and a header, shows a spinning progress dialog, and starts a HighScoreFetcher on the
 * "url" extra of the launching intent. The column is not made the content view here.
 * HighScoreHandler does that on the UI thread once the fetcher reports, adds rows using
 * scoreLayout and rowParams, and dismisses loadingDialog, so these fields are shared with it.
 */
package com.lorreria.lib.BAGLE.Network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class GetHighScoreActivity extends Activity {
	
	String url;
	HighScoreFetcher fetcher;
	ScrollView scrollView;
	LinearLayout scoreLayout;
	TextView headerView;
	Button returnButton;
	LinearLayout.LayoutParams rowParams;
	ProgressDialog loadingDialog;
    /**
     * Built together with the activity on the UI thread, so the fetcher's message is handled
     * there, where views may be changed.
     */
    private Handler handler = new HighScoreHandler(this);
	Activity activity;
	Context context;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        activity = this;
        Intent passedIntent = getIntent();
        // The launching intent must carry a "url" extra; getExtras() is null when there are no
        // extras, and this line then throws.
        url = passedIntent.getExtras().getString("url");
        
        
        context = this;
        
        scrollView = new ScrollView(this);
        scoreLayout = new LinearLayout(this);
        scoreLayout.setOrientation(LinearLayout.VERTICAL);
        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
        scrollView.addView(scoreLayout);
        
        returnButton = new Button(this);
        returnButton.setText("Return to Game!");
        returnButton.setOnClickListener(new ReturnClickListener(this));
        scoreLayout.addView(returnButton);
        
        headerView = new TextView(this);
        headerView.setTextSize(50);
        headerView.setTextColor(Color.WHITE);
        headerView.setText("High Scores:");
        scoreLayout.addView(headerView);
        
        loadingDialog =
        	ProgressDialog.show(this, "", 
        			"Retrieving data, please wait...", true);
        
        fetcher = new HighScoreFetcher(url, handler);
        fetcher.start();
    }
}
