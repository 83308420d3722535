/*
 * Saves the article font size chosen on a seek bar into the default shared preferences.
 */
package com.seltevex;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

class FontSizeListener implements SeekBar.OnSeekBarChangeListener {
	final MainActivity activity;

	FontSizeListener(MainActivity parent) {
		this.activity = parent;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Values of 10 or less are rejected. setProgress(100) fires this listener again, so
			// 100 is the value that gets stored.
			if (progress <= 10)   {
					seekBar.setProgress(100);
					return;
			 
		}

		final SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this.activity.activity).edit();
		e.putInt("moobilesoftarticlefontsize", progress);
		// commit writes synchronously on every accepted change.
		e.commit();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
