/*
 * Shows a list of weather articles for one category: LOCAL by default, or WORLD or ARABWORLD. An
 * AdInjectingAdapter wraps an ArticleListAdapter to show them. onCreateView builds the views and
 * the request parameters, then loadArticles either reuses a JsonArray cached in the AppState
 * service or asks requestArticles to fetch one. requestArticles tries Firestore or an HTTP host
 * from the favorite-cities list and passes the next host to its completion handler. parseResponse
 * and addArticles both store the received array in AppState under the category and turn each JSON
 * object into an Article appended to the articles list.
 */
package com.apps.articles;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.weather.AdConfig;
import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.ServiceLocator;
import com.google.android.gms.ads.AdSize;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.seltevex.MeteoMaroc;
import com.seltevex.germanyweather.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ArticlesFragment extends Fragment {

	/**
	 * Outer adapter given to the ListView; listAdapter is set as its content adapter.
	 */
	AdInjectingAdapter adapter;

	View rootView;

	/**
	 * Article rows that parseResponse and addArticles append to; onCreateView replaces this with a
	 * fresh list before building ArticleListAdapter.
	 */
	List<Article> articles = new ArrayList<Article>();

	ArticleListAdapter listAdapter;
	/**
	 * Picks the storage key and the AppState cache slot; for the key, any value other than
	 * ARABWORLD or WORLD is treated like LOCAL.
	 */
	String category = "LOCAL";

	public ArticlesFragment() {

	}

	public ArticlesFragment(String category) {
		this.category = category;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_listview, container,
				false);
		if (getActivity() != null)
			getActivity().setProgressBarIndeterminateVisibility(true);

		// The service registered under ForecastController's class name must be an AppState or this
		// cast throws.
		AppState appState = (AppState) ServiceLocator.INSTANCE
				.getService(ForecastController.class.getName());

		ListView listView = (ListView) rootView.findViewById(R.id.articlesList);
		listView.setOnItemClickListener(new ArticleItemClickListener(this));

		// Created before the adapters so ArticleListAdapter is constructed with the same list
		// instance that addArticles later appends to.
		articles = new ArrayList<Article>();

		adapter = new AdInjectingAdapter(getActivity());

		adapter.setAdSize(AdSize.MEDIUM_RECTANGLE);

		AdConfig adConfig = appState.getPreferences();
		// The preferences' alternate ad unit id is used only when preferences exist and the id is
		// non-null and non-empty; otherwise the AdMob id from string resources is used.
		if (adConfig == null
				|| adConfig.getAlertTextForeign() == null
				|| ""
						.equals(adConfig
								.getAlertTextForeign())) {
			adapter.setAdUnitId(getString(R.string.ad_articles_list_rectangle_bloc_id_admob));
		} else {
			adapter.setAdUnitId(adConfig.getAlertTextForeign());
		}
		listAdapter = new ArticleListAdapter(getActivity(), articles);
		adapter.setContentAdapter(listAdapter);

		adapter.setMaxAds(3);
		adapter.setAdSpacing(5);
		adapter.setStartOffset(1);

		listView.setAdapter(adapter);

		// Parameters are written into the map returned by getLocalizedNames, overwriting its id,
		// api and category entries; for example, category WORLD puts countryWorldArticlesKey under
		// api.
		Map<String, List<String>> params = appState.getLocalizedNames();
		String api = ForecastController.countryLocalArticlesKey;

		if ("ARABWORLD".equals(category)) {
			api = ForecastController.countryRegionArticlesKey;
		} else if ("WORLD".equals(category)) {
			api = ForecastController.countryWorldArticlesKey;
		}

		params.put("id", Arrays.asList("GermanyWeather"));
		params.put("api", Arrays.asList(api));
		params.put("category", Arrays.asList(category));

		// The favorite-cities list supplies the hosts, tried in order.
		loadArticles(appState.getFavoriteCities());

		return rootView;
	}

	/**
	 * Reads the snapshot's data field as a JSON array string, stores the array in AppState by
	 * category, appends one Article per element and returns the raw string. Every element must be
	 * an object with all the keys read below; a missing key makes get return null and the call on
	 * it throws NullPointerException.
	 */
	String parseResponse(DocumentSnapshot documentSnapshot) {
		String data = (String) documentSnapshot.getData().get("data");
		JsonArray jsonArray = new Gson()
				.fromJson(data, JsonArray.class);
		AppState appState = (AppState) ServiceLocator.INSTANCE
				.getService(ForecastController.class.getName());
		
		// Cache slot by category: LOCAL, WORLD, or anything else.
		if ("LOCAL".equals(category)) {
			appState.setCityList(jsonArray);
		} else if ("WORLD".equals(category)) {
			appState.setWorldArticles(jsonArray);
		} else {
			appState.setAllCities(jsonArray);
		}

		for (JsonElement jsonElement : jsonArray) {
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			Article viewConfig = new Article();

			viewConfig.setImageUrl(jsonObject.get("title").getAsString());
			// Any type other than exactly IMAGE becomes VIDEO, and any unrecognised field becomes
			// FORECAST.
			if (jsonObject.get("type").getAsString().equals("IMAGE")) {
				viewConfig.setAction(MediaType.IMAGE);
			} else {
				viewConfig.setAction(MediaType.VIDEO);
			}
			if (jsonObject.get("field").getAsString().equals("ALERT")) {
				viewConfig.setAdProvider(ArticleCategory.ALERT);
			} else if (jsonObject.get("field").getAsString().equals("DISASTER")) {
				viewConfig.setAdProvider(ArticleCategory.DISASTER);
			} else if (jsonObject.get("field").getAsString().equals("NEWS")) {
				viewConfig.setAdProvider(ArticleCategory.NEWS);
			} else {
				viewConfig.setAdProvider(ArticleCategory.FORECAST);
			}

			viewConfig.setSummary(jsonObject.get("smallimage").getAsString());
			viewConfig.setTitle(jsonObject.get("imagetext").getAsString());
			viewConfig.setBody(jsonObject.get("image").getAsString());
			viewConfig.setCaption(jsonObject.get("shorttext").getAsString());
			viewConfig.setLabel(jsonObject.get("date").getAsString());
			viewConfig.setSubtitle(jsonObject.get("source").getAsString());
			// id, comments and likes must be numeric; getAsInt throws NumberFormatException on
			// other text.
			viewConfig.setMinPosition(jsonObject.get("id").getAsInt());
			viewConfig.setText(jsonObject.get("country").getAsString());
			viewConfig.setMaxItems(jsonObject.get("comments").getAsInt());
			viewConfig.setItemsPerRow(jsonObject.get("likes").getAsInt());
			viewConfig.setEmptyText(jsonObject.get("subcategory").getAsString());
			// Split on semicolons: "a.jpg;b.jpg" gives two tags, and an empty string gives one
			// empty tag.
			viewConfig.setTags(jsonObject.get("secondaryimages").getAsString()
					.split(";"));

			articles.add(viewConfig);
		}
		
		return data;
	}

	/**
	 * Serves the category's cached array when AppState has one; otherwise it requests the array
	 * from the first of up to three hosts in urls.
	 */
	private void loadArticles(List<String> urls) {
		MeteoMaroc.getAppContext();
		AppState appState = (AppState) ServiceLocator.INSTANCE
				.getService(ForecastController.class.getName());
		Map<String, List<String>> params = appState.getLocalizedNames();
		String api = ForecastController.countryLocalArticlesKey;

		if ("ARABWORLD".equals(category)) {
			api = ForecastController.countryRegionArticlesKey;
		} else if ("WORLD".equals(category)) {
			api = ForecastController.countryWorldArticlesKey;
		}

		params.put("id", Arrays.asList("GermanyWeather"));
		params.put("api", Arrays.asList(api));
		params.put("category", Arrays.asList(category));

		// Cached articles are shown instead of requesting them again
		if ("LOCAL".equals(category)) {
			if (appState.getCityResults() != null) {
				addArticles(appState.getCityResults());
				return;
			}
		} else if ("WORLD".equals(category)) {
			if (appState.getWorldArticles() != null) {
				addArticles(appState.getWorldArticles());
				return;
			}
		} else {
			if (appState.getCityList() != null) {
				addArticles(appState.getCityList());
				return;
			}
		}

		// With no hosts, nothing is requested and the list stays empty.
		if (urls == null || urls.size() < 1) {
			return;
		}

		// Missing backups become empty strings, so urls [h1, h2] leads to requestArticles(params,
		// h1, h2, "").
		requestArticles(params, urls.get(0), urls.size() < 2 ? "" : urls.get(1),
				urls.size() < 3 ? "" : urls.get(2));
	}

	/**
	 * Tries one source and passes backupUrl to its completion handler. The marker "fst" selects
	 * Firestore when AppState has ads enabled; otherwise the hosts shift forward one place, so
	 * ("fst", h2, h3) becomes (h2, h3, ""). Any other value is used as a host name for a POST to
	 * /api/indexstore.php.
	 */
	private void requestArticles(Map<String, List<String>> params,
			final String url, final String backupUrl,
			final String secondBackupUrl) {
		AppState appState = (AppState) ServiceLocator.INSTANCE
				.getService(ForecastController.class.getName());

		if ("fst".equals(url)) {
			if (appState.isAdsEnabled()) {
				FirebaseFirestore firestore = FirebaseFirestore.getInstance();
				String api = ForecastController.countryLocalArticlesKey;
				if ("ARABWORLD".equals(category)) {
					api = ForecastController.countryRegionArticlesKey;
				} else if ("WORLD".equals(category)) {
					api = ForecastController.countryWorldArticlesKey;
				}
				// Reads the GermanyWeather document from the collection named by the category's
				// key.
				firestore
						.collection(api).document(
								"GermanyWeather").get()
						.addOnCompleteListener(new FirestoreArticlesListener(this, backupUrl, params));
			} else {
				requestArticles(params, backupUrl, secondBackupUrl, "");
			}

		} else {
			// HTTP path: posts params as form fields with a 10-second timeout and expects a JSON
			// array back; ArticlesRequestCallback receives the backup host, AppState and params.
			LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(MeteoMaroc
					.getAppContext());
			requestBuilder
					.load("POST", "http://"+url+"/api/indexstore.php");

			((Builders.Any.B)requestBuilder).setTimeout(10000);
			((Builders.Any.B)requestBuilder).setBodyParameters(params);
			((Builders.Any.B)requestBuilder).asJsonArray().setCallback(
					new ArticlesRequestCallback(this, backupUrl, appState, params));
		}
	}

	/**
	 * Same mapping as parseResponse, but from an array that is already parsed; loadArticles passes
	 * cached arrays here, and they are stored again under the category first. Only the title
	 * lookup is guarded against null, so every other key must be present.
	 */
	void addArticles(JsonArray jsonArray) {
		AppState appState = (AppState) ServiceLocator.INSTANCE
				.getService(ForecastController.class.getName());

		if ("LOCAL".equals(category)) {
			appState.setCityList(jsonArray);
		} else if ("WORLD".equals(category)) {
			appState.setWorldArticles(jsonArray);
		} else {
			appState.setAllCities(jsonArray);
		}

		// getAsJsonArray on a JsonArray returns the array itself, so this walks the given array by
		// index.
		for (int i = 0; i < jsonArray.getAsJsonArray().size(); i++) {
			JsonObject jsonObject = jsonArray.getAsJsonArray().get(i).getAsJsonObject();
			Article viewConfig = new Article();
			if (jsonObject != null && jsonObject.get("title") != null)
				viewConfig.setImageUrl(jsonObject.get("title").getAsString());
			if (jsonObject.get("type").getAsString().equals("IMAGE")) {
				viewConfig.setAction(MediaType.IMAGE);
			} else {
				viewConfig.setAction(MediaType.VIDEO);
			}
			if (jsonObject.get("field").getAsString().equals("ALERT")) {
				viewConfig.setAdProvider(ArticleCategory.ALERT);
			} else if (jsonObject.get("field").getAsString().equals("DISASTER")) {
				viewConfig.setAdProvider(ArticleCategory.DISASTER);
			} else if (jsonObject.get("field").getAsString().equals("NEWS")) {
				viewConfig.setAdProvider(ArticleCategory.NEWS);
			} else {
				viewConfig.setAdProvider(ArticleCategory.FORECAST);
			}

			viewConfig.setSummary(jsonObject.get("smallimage").getAsString());
			viewConfig.setTitle(jsonObject.get("imagetext").getAsString());
			viewConfig.setBody(jsonObject.get("image").getAsString());
			viewConfig.setCaption(jsonObject.get("shorttext").getAsString());
			viewConfig.setLabel(jsonObject.get("date").getAsString());
			viewConfig.setSubtitle(jsonObject.get("source").getAsString());
			viewConfig.setMinPosition(jsonObject.get("id").getAsInt());
			viewConfig.setText(jsonObject.get("country").getAsString());
			viewConfig.setMaxItems(jsonObject.get("comments").getAsInt());
			viewConfig.setItemsPerRow(jsonObject.get("likes").getAsInt());
			viewConfig.setEmptyText(jsonObject.get("subcategory").getAsString());
			viewConfig.setTags(jsonObject.get("secondaryimages").getAsString()
					.split(";"));

			articles.add(viewConfig);
		}
	}
}
