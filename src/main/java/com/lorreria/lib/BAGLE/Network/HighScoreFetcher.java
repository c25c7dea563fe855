/*
 * Downloads every line of a url's response on its own thread, then sends message 0 to the given
 * handler whether the read succeeded or failed. The done flag is set under lock only after all
 * lines are stored, and getLines checks it before reading the list that the worker thread filled.
 */
package com.lorreria.lib.BAGLE.Network;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedList;

public final class HighScoreFetcher extends Thread {
	
	private String 		url;
	private Handler		handler;
	private boolean		done;
	private final Object	lock = new Object();
	LinkedList			lines;

	public HighScoreFetcher(String baseUrl, Handler h) {
		url = baseUrl;
		handler = h;
		lines = new LinkedList();
		done = false;
	}
	
	private final boolean isDone() {
		synchronized(lock) {
			return done;
		}
	}
	
	public final String[] getLines() {
		// A failed read leaves done false, so a failure and an empty response both give null.
		if(!isDone() || lines.size() == 0)
			return null;
		String[] tmp = new String[lines.size()];
		int i = 0;
		for(Iterator it = lines.iterator(); it.hasNext();) {
			tmp[i] = (String)it.next();
			i++;
		}
		return tmp;
	}

	public final void run() {
		try {
			URL javaUrl = new URL(url);
			URLConnection urlConnection = javaUrl.openConnection();
			urlConnection.setConnectTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			while(true) {
				String line = reader.readLine();
				if(line == null) break;
				lines.add(line);
			}
			reader.close();
			synchronized(lock) {
				done = true;
			}
			handler.sendEmptyMessage(0);
		} catch(Exception ex) {
			ex.printStackTrace();
			handler.sendEmptyMessage(0);
		}

	}
}
