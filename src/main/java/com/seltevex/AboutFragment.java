/*
 * Inflates a layout holding a WebView and loads the privacy page into it, passing the device
 * language so the page can be served in that language.
 */
package com.seltevex;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.seltevex.germanyweather.R;

import java.util.Locale;

/**
 *  Shows the privacy page in a WebView, in the device language.
 */
public class AboutFragment extends Fragment {

	/**
	 * Holds the inflated root view, which onCreateView returns.
	 */
	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.aboutlayout, container, false);

		WebView view = (WebView) v.findViewById(R.id.webview);
		// Locale.getLanguage gives the bare language code, for example "de" on a German device,
		// and it is appended as the lang parameter.
		view.loadUrl("http://www.weather-site.example/myprivacyen.php?app=wdefr&lang=" +Locale.getDefault().getLanguage());
		return v;

	} 

}
