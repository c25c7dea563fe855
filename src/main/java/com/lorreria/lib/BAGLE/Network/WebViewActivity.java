/*
 * Shows a url from the intent in a WebView under a return button, whose label and background image
 * may also be passed in. A horizontal progress dialog opens before loading. ProgressChromeClient,
 * given this activity as both owner and host, updates that dialog and the title-bar spinner and
 * dismisses them as the page loads. WebViewReturnListener closes the activity.
 */
package com.lorreria.lib.BAGLE.Network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class WebViewActivity extends Activity {

	String url;
	String buttonMessage;
	int buttonImage;
	LinearLayout layout;
	LinearLayout.LayoutParams layoutParams;
	WebView webView;
	Button returnButton;
	Activity activity;
	Context context;
	ProgressDialog loadingDialog;
	
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        context = this;
        activity = this;
        // Window features must be requested before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        
        Intent passedIntent = getIntent();
        Bundle dataBundle = passedIntent.getExtras();
        
        try {
            url = dataBundle.getString("url");
            // getString and getInt give null and 0 for a missing key, the same values the catches
            // set.
            try {
            	buttonMessage = dataBundle.getString("button_message");
            }
            catch(Exception e) {
            	buttonMessage = null;
            }
            try {
            	buttonImage = dataBundle.getInt("button_image");
            }
            catch(Exception e) {
            	buttonImage = 0;
            }

        } 
        catch (Exception e) {}
        
        // Missing extras make getString throw inside the outer try and leave url null, so the
        // activity closes and builds nothing.
        if(url == null) {
            finish();
            return;
        }

        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        
        returnButton = new Button(this);
        
        if(buttonMessage == null)
        	returnButton.setText("Return to Game!");
        else
        	returnButton.setText(buttonMessage);
        	
        // With an image button the web view gets wrapped width and height; otherwise layoutParams
        // stays null and is set below to fill the parent.
        if(buttonImage != 0) {
        	returnButton.setBackgroundResource(buttonImage);
        	returnButton.setTextSize(32);
        	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);        
        }
        
        returnButton.setOnClickListener(new WebViewReturnListener(this));
        layout.addView(returnButton);
        
        if(layoutParams == null)
        	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);        

        loadingDialog =
        	ProgressDialog.show(this, "", 
        			"Retrieving data, please wait...", false);
        
    	webView = new WebView(this);
    	System.out.println(url);
    	webView.getSettings().setJavaScriptEnabled(true);
    	// No cache, so each load comes from the network.
    	webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    	webView.setWebChromeClient(new ProgressChromeClient(this, this));
    	webView.loadUrl(url);
    	layout.addView(webView, layoutParams);
    }
}
