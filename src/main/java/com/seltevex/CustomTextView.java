/*
 * Gives text the RobotoB.ttf font from the app's assets, whichever of the three standard view
 * constructors builds it. Each constructor looks up the shared AppState registered under the
 * ForecastController class name. It loads the font from that state's main activity rather than
 * from its own context. If the state or its main activity is missing, the view keeps its default
 * typeface. Each construction creates a new Typeface from the asset; none is cached here.
 */
package com.seltevex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.ServiceLocator;

public class CustomTextView extends androidx.appcompat.widget.AppCompatTextView {

	
	public CustomTextView(Context context) {
		super(context);
		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		AppState hostInstance = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		// Both null checks are needed: a view built before the main activity is registered would
		// otherwise throw while reading assets.
		if(hostInstance != null && hostInstance.getMainActivity() != null)
		{
			Typeface myTypeface = Typeface.createFromAsset(hostInstance.getMainActivity().getAssets(), "RobotoB.ttf");
			setTypeface(myTypeface);
		}
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		// Same lookup as the one-argument constructor, so a font change must be made in all three.
		AppState hostInstance = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		if(hostInstance != null && hostInstance.getMainActivity() != null)
		{
		Typeface myTypeface = Typeface.createFromAsset(hostInstance.getMainActivity().getAssets(), "RobotoB.ttf");
		setTypeface(myTypeface);
		}
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		AppState hostInstance = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		if(hostInstance != null && hostInstance.getMainActivity() != null)
		{
		Typeface myTypeface = Typeface.createFromAsset(hostInstance.getMainActivity().getAssets(), "RobotoB.ttf");
		setTypeface(myTypeface);
		}
	}
	
	
}
