/*
 * Keeps the sound, hint and sensitivity settings in static fields and persists them to a private
 * app file. load must run first, because it stores the context that save uses.
 */
package com.lorreria.balanceball;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SettingsStore {
	public static boolean soundEnabled = true;
	public static boolean showHints = false;
	public static int sensitivity = 5;

	private static Context context;

	/**
	 * Writes the int and then the two booleans, in the order load reads them; any failure is
	 * ignored.
	 */
	public static void save() {
		try (FileOutputStream fos = context.openFileOutput("SETTINGS.INI", Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(fos)) {
			
			out.writeInt(sensitivity);
			out.writeBoolean(showHints);
			out.writeBoolean(soundEnabled);

			out.flush();
		} catch (Exception ex) {
			// Discard
		}
	}

	/**
	 * If the file is missing or too short, values read before the failure are kept and the rest
	 * keep their earlier values.
	 */
	public static void load(Context ctx) {
		context = ctx;

		try (FileInputStream fis = context.openFileInput("SETTINGS.INI");
				ObjectInputStream in = new ObjectInputStream(fis)) {
			
			sensitivity = in.readInt();
			showHints = in.readBoolean();
			soundEnabled = in.readBoolean();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
