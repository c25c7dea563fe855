/*
 * Sends a named score to the server on its own thread in two requests. First it fetches a
 * challenge token for a random session id. Then it MD5-hashes the salt followed by that token and
 * posts the session id, hash, game, level, score and player name as a form. The server's reply
 * lines are only printed; SubmitClickListener waits for this thread to end before opening the
 * score list.
 */
package com.lorreria.lib.BAGLE.Network;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;

public final class ScoreSubmitter extends Thread {
	
	String baseUrl;
	String gameName;
	int level;
	float score;
	String playerName;
	Context context;	
	String sessionId;
	long serverToken;
	String requestUrl;
	/**
	 * Text placed before the server token in the string that is hashed for the pass field.
	 */
	private final String salt = "YOUR_SALT_HERE";
    String hashSource;
    String passHash;
	String challengePath = "challenge.php";
	String submitPath = "high_scores_new2.php";
	
	public ScoreSubmitter(String url, String gName, String pName, int lvl, float scr, Context c ) {

		baseUrl = url;
		gameName = gName;
		level = lvl;
		score = scr;
		playerName = pName;
		context = c;
		
		// get a session id - the unset field's text followed by a random long value
		SecureRandom generator = new SecureRandom();
		Long rand = generator.nextLong();
		sessionId += rand;	
	}
	
	public final void run() {
		
		// Step 1 - contact the server; send a request for a challenge token
		requestUrl = baseUrl;
		requestUrl += challengePath;
		requestUrl += "?id=" + sessionId;
		URLConnection urlConnection;
		
    	// get the token challenge from the server
    	try {
    		URL javaUrl = new URL(requestUrl);
    		urlConnection = javaUrl.openConnection();
    		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
    		String line = reader.readLine();
    		reader.close();
    		// Only the first reply line is read, as a decimal long; if any step here throws, the
    		// empty catch leaves serverToken at its previous value and the steps below still run.
    		serverToken = Long.parseLong(line);
       	}
       	catch(Exception e) {}
        
        // create the Password hash
        hashSource = salt + serverToken;
		byte[] defaultBytes = hashSource.getBytes();
	
	    try {
        	MessageDigest algorithm = MessageDigest.getInstance("MD5");
        	algorithm.reset();
        	algorithm.update(defaultBytes);
        	byte messageDigest[] = algorithm.digest();
        	StringBuffer hexString = new StringBuffer();
        	for (int i=0;i<messageDigest.length;i++) {
        		// OR-ing in 0x100 forces three hex digits, so the substring keeps two with any
        		// leading zero: byte 0x0A gives 0x10A, text "10a", kept as "0a"; byte -1 gives
        		// 0x1FF, kept as "ff".
        		hexString.append(Integer.toHexString(messageDigest[i] & 0xFF | 0x100).substring(1,3));
        	}
        	passHash = "" + hexString;
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        requestUrl = baseUrl;
		requestUrl += submitPath;
		
		// post the data
		try {
			URL url = new URL(requestUrl);
			urlConnection = url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			DataOutputStream output = new DataOutputStream(urlConnection.getOutputStream());
			
			// URLEncoder output is plain ASCII, so writeBytes, which keeps only each char's low
			// byte, loses nothing.
			output.writeBytes("id=" + URLEncoder.encode(sessionId, "UTF-8") + 
					"&pass=" + URLEncoder.encode(passHash, "UTF-8") + 
					"&game_name=" + URLEncoder.encode(gameName, "UTF-8") +
					"&game_level=" + URLEncoder.encode(new Integer(level).toString(), "UTF-8") + 
					"&score=" + URLEncoder.encode(new Float(score).toString(), "UTF-8") +
					"&name=" + URLEncoder.encode(playerName, "UTF-8"));
			output.flush();
			output.close();	
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String line;
			while((line = reader.readLine()) != null) {
				System.out.println(line);
			}
			reader.close();   		
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
		
	}
}
