/*
 * Shows a page in a JavaScript-enabled WebView below a return button, loading the url passed as
 * the "url" intent extra; InstructionReturnListener closes the activity from the button.
 */
package com.lorreria.lib.BAGLE.Network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class InstructionActivity extends Activity {

	String url;
	LinearLayout layout;
	LinearLayout.LayoutParams layoutParams;
	WebView webView;
	Button returnButton;
	Activity activity;
	Context context;
	
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        context = this;
        activity = this;
        
        Intent passedIntent = getIntent();
        Bundle dataBundle = passedIntent.getExtras();
        
        // Without extras, getExtras() is null and getString throws; the empty catch then leaves
        // url null and the activity is finished.
        try {
            url = dataBundle.getString("url");
        } 
        catch (Exception e) {}
        
        if(url == null) {
            finish();
        }
        
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        
        returnButton = new Button(this);
        returnButton.setText("Return to Game!");
        returnButton.setOnClickListener(new InstructionReturnListener(this));
        layout.addView(returnButton);
        
        // Full width and wrapped height for the web view, which is added below the button.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);        

    	webView = new WebView(this);
    	System.out.println(url);
    	// WebView leaves JavaScript off by default, so pages that need scripts depend on this
    	// line.
    	webView.getSettings().setJavaScriptEnabled(true);
    	webView.loadUrl(url);       
    	layout.addView(webView, layoutParams);
    }
}
