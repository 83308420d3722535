/*
 * Lists the country's technical maps, each as a row with its title, picture and text. The index
 * store is asked first, and Firestore is asked only when that request fails. onCreateView sends
 * the request and returns at once; the first result comes back in onCompleted, the Firestore
 * result in onComplete, and both reach showMaps. showMaps adds the rows to mapsLayout and collects
 * the text views, so that later font-size changes can resize them.
 */
package app.weather.technical;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.weather.ForecastController;

import com.apps.articles.ImageActivity;
import com.apps.util.ServiceLocator;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.seltevex.MeteoMaroc;
import com.seltevex.germanyweather.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Shows the country's technical maps (api countrytechnicalmaps), each with its title, picture and
 * text. It posts to the index store first and falls back to Firestore when that is enabled. A tap
 * on a picture opens it full screen; the texts follow the text size setting.
 */
public class TechnicalMapFragment extends Fragment implements FutureCallback<JsonArray>,
		OnCompleteListener<DocumentSnapshot>, View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Rows are appended here by showMaps, so onCreateView must have run before any result is
	 * shown.
	 */
	LinearLayout mapsLayout;
	/**
	 * Every text view shown so far; rows are never removed, so each call of showMaps adds to this
	 * list.
	 */
	List<TextView> texts = new ArrayList<TextView>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.technical_map_layout, container, false);
		mapsLayout = (LinearLayout) view.findViewById(R.id.technical_maps);
		// Registered so that onSharedPreferenceChanged can resize the texts when the font size
		// setting changes.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);

		ForecastController settings = (ForecastController) ServiceLocator.get(ForecastController.class.getName());
		// The localized-name parameters gain the id and api keys and are then sent as the form
		// body.
		Map<String, List<String>> parameters = settings.getLocalizedNames();
		parameters.put("id", Arrays.asList("GermanyWeather"));
		parameters.put("api", Arrays.asList(ForecastController.countryTechnicalMapsKey));
		// The request times out after 10 s (1000 * 10 ms); onCompleted receives the result or the
		// error.
		Ion.with(MeteoMaroc.getAppContext()).load("POST", settings.indexStoreUrl).setTimeout(1000 * 10)
				.setBodyParameters(parameters).asJsonArray().setCallback(this);
		return view;
	}

	@Override
	public void onCompleted(Exception e, JsonArray maps) {
		ForecastController settings = (ForecastController) ServiceLocator.get(ForecastController.class.getName());
		// Any exception or a null array takes the fallback; if isAdsEnabled is false, nothing is
		// shown.
		if (e == null && maps != null) {
			showMaps(maps);
		} else if (settings.isAdsEnabled()) {
			// Uses the collection with the same api key and the document "GermanyWeather"; the
			// answer arrives in onComplete.
			FirebaseFirestore.getInstance().collection(ForecastController.countryTechnicalMapsKey)
					.document("GermanyWeather").get().addOnCompleteListener(this);
		}
	}

	@Override
	public void onComplete(Task<DocumentSnapshot> task) {
		// getData is null when the document does not exist; otherwise its "data" field must hold
		// the array as JSON text.
		if (task.isSuccessful() && task.getResult().getData() != null) {
			showMaps(new Gson().fromJson((String) task.getResult().getData().get("data"), JsonArray.class));
		}
	}

	final void showMaps(JsonArray maps) {
		// With the fragment detached there is no activity to read settings or inflate rows, so the
		// result is dropped.
		if (getActivity() == null) return;
		// Falls back to 16 sp when the setting was never saved.
		int fontSize = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("moobilesoftarticlefontsize", 16);
		for (JsonElement element : maps) {
			// Each element must be an object with string fields "title", "text" and "image".
			JsonObject map = element.getAsJsonObject();
			View row = LayoutInflater.from(getActivity()).inflate(R.layout.technical_map_row, mapsLayout, false);
			((TextView) row.findViewById(R.id.title)).setText(map.get("title").getAsString());
			TextView text = (TextView) row.findViewById(R.id.text);
			text.setText(map.get("text").getAsString());
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			texts.add(text);
			ImageView image = (ImageView) row.findViewById(R.id.articleimage);
			Ion.with(MeteoMaroc.getAppContext()).load(map.get("image").getAsString()).intoImageView(image);
			// The whole object is kept on the picture so onClick can read its image and title.
			image.setTag(map);
			image.setOnClickListener(this);
			mapsLayout.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		JsonObject map = (JsonObject) v.getTag();
		Intent viewImage = new Intent(getActivity(), ImageActivity.class);
		// ImageActivity receives the picture address and the title under these extra keys.
		viewImage.putExtra("ARTICLE_IMAGE", map.get("image").getAsString());
		viewImage.putExtra("ARTICLE_IMAGE_TEXT", map.get("title").getAsString());
		startActivity(viewImage);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals("moobilesoftarticlefontsize")) {
			for (TextView text : texts) {
				// Reads the new value with the same default of 16 sp that showMaps uses.
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getInt("moobilesoftarticlefontsize", 16));
			}
		}
	}
}
