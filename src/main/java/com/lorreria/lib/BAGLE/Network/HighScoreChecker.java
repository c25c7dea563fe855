/*
 * Asks the server on its own thread whether a finished game's score earns a place, and if so opens
 * NewHighScoreActivity to collect the player's name. The constructor builds the query url from the
 * base url, game name and level. run reads a flag line, then one score per line, and compares each
 * with the player's score. The extras put on the intent use the keys and types
 * NewHighScoreActivity reads back.
 */
package com.lorreria.lib.BAGLE.Network;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public final class HighScoreChecker extends Thread {

	String url;
	String baseUrl;
	String gameName;
	String scriptName = "high_scores_only.php";
	Boolean finished = false;
	boolean found = false;
	boolean yesFlag;
	float score;
	int level;
	Context context;

	public HighScoreChecker(Context c, String baseUrl, String gName, int lvl, float scr) {
		// baseUrl is a bare prefix: the script name is appended with no separator, so it must
		// already end where a path can follow.
		url = baseUrl;
		url += scriptName;
		url += "?id=" + gName;
		url += "&level=" + lvl;
		score = scr;
		yesFlag = false;	
		level = lvl;
		gameName = gName;
        this.baseUrl = baseUrl;
		context = c;
	}

	public final void run() {
		try {
			System.out.println("Checking High Score");
			URL javaUrl = new URL(url);
			URLConnection urlConnection = javaUrl.openConnection();
			urlConnection.setConnectTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String line = reader.readLine();
			System.out.println("Score: " + score);
			// read whether flag is Y or N
			if(line.contains("Y"))
				yesFlag = true;
			else if(line.contains("N"))
				yesFlag = false;
			// read scores until the next line is null; break out of the while loop
			while(true) {
				line = reader.readLine();
				if(line == null) 
					break;
				line = line.trim();
				System.out.println("Data Received: " + line);
				float tmp = Float.parseFloat(line);
				// With Y, a higher score is better: for flag Y, listed scores 120 then 95, and a
				// score of 100, 120 gives no match and 95 does. Any other flag line leaves yesFlag
				// false, so a lower score is better.
				if(yesFlag == true && score >= tmp) {
					found = true;
					break;
				}
				else if(yesFlag == false && score <= tmp) {
					found = true;
					break;
				}
			}
			reader.close();
			synchronized (finished) {
				finished = true;
			}
			if(found) {
				System.out.println("High Score Found, Launching Activity");
				Intent intent = new Intent(context, NewHighScoreActivity.class);
				intent.putExtra("score", score);
				intent.putExtra("game_name", gameName);
				intent.putExtra("level", level);
				intent.putExtra("url", baseUrl);
				context.startActivity(intent);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
