/*
 * Full-screen view of one article image. The URL and title arrive as the ARTICLE_IMAGE and
 * ARTICLE_IMAGE_TEXT intent extras, Ion loads the image into the ImageView, and the action bar
 * offers up navigation and a text size dialog.
 */
package com.apps.articles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.ServiceLocator;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.seltevex.MeteoMaroc;
import com.seltevex.germanyweather.R;

public class ImageActivity extends Activity {
	private int fontSize = 1;
	private int zoomLevel = 0;
	private int scrollPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android requires window features to be requested
		// first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.image_activity_layout);
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.mybackactionbar));
		getActionBar().setDisplayHomeAsUpEnabled(true);

		ImageView img = (ImageView) findViewById(R.id.articleimage);

		Intent intent = getIntent();

		// A null or empty URL hides the image instead of starting a load.
		if (intent.getStringExtra("ARTICLE_IMAGE") == null
				|| "".equals(intent.getStringExtra("ARTICLE_IMAGE"))) {
			img.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.VISIBLE);

			LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(MeteoMaroc
					.getAppContext());
			requestBuilder.load(intent.getStringExtra("ARTICLE_IMAGE")).intoImageView(img);

		}

		getActionBar().setTitle(intent.getStringExtra("ARTICLE_IMAGE_TEXT"));
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Every item returns true, so the event counts as handled even for unknown ids; the font
		// action opens the dialog on AppState's main activity, passing this activity.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.increase_font_action:
			AppState appState = (AppState) ServiceLocator.INSTANCE
					.getService(ForecastController.class.getName());
			appState.getMainActivity().showTextSizeDialog(this);
			break;

		default:
			break;
		}
		return true;
	}
}
