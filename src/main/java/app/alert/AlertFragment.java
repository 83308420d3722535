/*
 * Shows one alert card with body HTML, an optional image, validity, level and category, plus a
 * banner ad slot. onCreateView builds the views, picks the AdMob unit id, starts banner loading,
 * applies the saved article font size and posts a form request whose JsonArray result goes to
 * ArticleLoadListener. That listener calls showArticle on success. On failure it reuses the array
 * AppState returns from getCurrentCities or, if that is null, calls fetchAlerts, whose Firestore
 * read ends in AlertFetchListener and again in showArticle. The ad listeners share the
 * package-private adView, facebookAdView and bannerContainer fields, so setupBannerAds runs only
 * after adView and bannerContainer are assigned.
 */
package app.alert;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.weather.AdConfig;
import app.weather.AdNetwork;
import app.weather.AppState;
import app.weather.ForecastController;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;

import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MeteoMaroc;
import com.seltevex.germanyweather.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AlertFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener{
	private TextView levelText;
	private TextView categoryText;
	private View levelLayout;
	private View categoryLayout;
	private TextView validityText;
	LinearLayout bannerContainer;
	private TextView bodyText;
	AdView adView;
	com.facebook.ads.AdView facebookAdView;
	String imageUrl = "";
	String imageText = "";
	boolean facebookLoaded = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.alert_layout, container, false);
		
		// The spinner stays on until showArticle, or the failure path in ArticleLoadListener,
		// turns it off.
		getActivity().setProgressBarIndeterminateVisibility(true);
		
		ServiceLocator locator = ServiceLocator.INSTANCE;
		AppState settings = (AppState) locator.getService(ForecastController.class.getName());
		
		adView = new AdView(MeteoMaroc.getAppContext());
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

		AdConfig ac = settings.getPreferences();
		// A null config, or a null or empty unit id in it, falls back to the unit id string
		// resource.
		if (ac != null && ac.getArticleTopBanner() != null
				&& !"".equals(ac.getArticleTopBanner())) {
			adView.setAdUnitId(ac.getArticleTopBanner());
		} else {
			adView.setAdUnitId(getString(R.string.ad_article_top_rectangle_bloc_id_admob));
		}

		FrameLayout layout = (FrameLayout) view.findViewById(R.id.adviewLayout);
		layout.addView(adView);
		bannerContainer = (LinearLayout)view.findViewById(R.id.banner_container);
		((FrameLayout)view.findViewById(R.id.adviewLayout)).setBackground(null);
		// With ads disabled, the AdMob view is hidden and no network is asked for a banner, so
		// facebookAdView stays null, which onDestroyView checks.
		if(!settings.isAdsEnabled()){
			adView.setVisibility(View.GONE);
		}
		else setupBannerAds();
		
		levelLayout = view.findViewById(R.id.alert_level_layout);
		categoryLayout = view.findViewById(R.id.alert_category_layout);
		
		bodyText = (TextView)view.findViewById(R.id.text);	
        Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "RobotoR.ttf");
        bodyText.setTypeface(boldFont);
        
		Typeface boldFont1 = Typeface.createFromAsset(getActivity().getAssets(), "RobotoB.ttf");
        ((TextView)view.findViewById(R.id.alert_category_title)).setTypeface(boldFont1);
        ((TextView)view.findViewById(R.id.alert_level_title)).setTypeface(boldFont1);
        validityText = (TextView)view.findViewById(R.id.alert_validity);
        validityText.setTypeface(boldFont1);
        
        categoryText = (TextView)view.findViewById(R.id.alert_category);
        categoryText.setTypeface(boldFont1);
        levelText = (TextView)view.findViewById(R.id.alert_level);
        levelText.setTypeface(boldFont1);
        
        // Registering here lets onSharedPreferenceChanged resize the body text while the view is
        // shown; an unset key gives 16 sp.
        final SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
        settings1.registerOnSharedPreferenceChangeListener(this);
        int ArticleFont = settings1.getInt("moobilesoftarticlefontsize", 16);

        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleFont);

        // The map returned by getLocalizedNames gets id and api entries added and is sent as the
        // POST body; the request times out after 10 000 ms.
        Map<String, List<String>> parameters = settings.getLocalizedNames(); 
        parameters.put("id", Arrays.asList("GermanyWeather"));
        parameters.put("api", Arrays.asList(ForecastController.countryAlertsKey));
        
		Ion.with(MeteoMaroc.getAppContext())
				.load("POST", ((ForecastController)settings).indexStoreUrl)
				.setTimeout(1000 * 10)
				.setBodyParameters(parameters)
				.asJsonArray().setCallback(new ArticleLoadListener(this, settings));
	    return view;
	}
	
	/**
	 * Fetches the alerts from the app's Firestore document.
	 */
	final void fetchAlerts(){
		ServiceLocator locator = ServiceLocator.INSTANCE;
		AppState settings = (AppState) locator.getService(ForecastController.class.getName());
		
		// The Firestore read happens only when ads are enabled and matchesCity accepts the alerts
		// key with -1.
		if (settings.isAdsEnabled() && 
				settings.matchesCity(ForecastController.countryAlertsKey, -1)) {
			FirebaseFirestore.getInstance().collection(ForecastController.countryAlertsKey).document("GermanyWeather").get().addOnCompleteListener(new AlertFetchListener(this));
		}
	}
	
	/**
	 * Stores the array in AppState before checking for an activity, so it is saved even when the
	 * fragment is detached and no views are updated.
	 */
	final void showArticle(JsonArray article){
		Activity activity = getActivity();
		// save the fetched alerts
		ServiceLocator locator = ServiceLocator.INSTANCE;
		AppState settings = (AppState) locator.getService(ForecastController.class.getName());
		settings.setFavoriteCities(article);

		if(activity != null){
			ImageView imageView = (ImageView) activity.findViewById(R.id.articleimage);
			
			// Each element writes to the same views, so with several alerts only the last stays on
			// screen; an empty array changes no views but still stops the spinner.
			for(int j=0; j<article.getAsJsonArray().size(); j++){
				JsonObject alert = article.getAsJsonArray().get(j).getAsJsonObject();
				
				bodyText.setText(Html.fromHtml(alert.get("text").getAsString()));
				
				// A non-empty smallimage shows and loads the image and records its URL and caption
				// for ImageClickListener to read on click; otherwise the image view is hidden.
				if(alert.get("smallimage").getAsString() != null && !"".equals(alert.get("smallimage").getAsString())){
					imageView.setVisibility(View.VISIBLE);
					imageUrl = alert.get("smallimage").getAsString();
					imageText = alert.get("imagetext").getAsString();
					Ion.with(MeteoMaroc.getAppContext()).load(imageUrl).intoImageView(imageView);
					imageView.setOnClickListener(new ImageClickListener(this));
				}
				else imageView.setVisibility(View.GONE);
				
				validityText.setText(alert.get("validity").getAsString());
				levelText.setText(alert.get("leveltext").getAsString());
				categoryText.setText(alert.get("categorytext").getAsString());
				// DayNameTranslator maps the numeric level and the category string to background
				// resources.
				levelLayout.setBackgroundResource(DayNameTranslator.getLevelBackground(alert.get("level").getAsInt()));
				categoryLayout.setBackgroundResource(DayNameTranslator.getCategoryBackground(alert.get("category").getAsString()));
			}
			if(getActivity() != null) getActivity().setProgressBarIndeterminateVisibility(false);
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Only the font-size key is handled; changes to other preferences are ignored.
		if (key.equals("moobilesoftarticlefontsize")) {
			int ArticleFont = prefs.getInt("moobilesoftarticlefontsize", 16);
	        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleFont);
            }	
	}
	
	private void setupBannerAds(){
		ServiceLocator locator = ServiceLocator.INSTANCE;
		AppState settings = (AppState) locator.getService(ForecastController.class.getName());
		
		com.google.android.gms.ads.AdRequest adRequest = settings.getAdRequest();
    	
    	facebookAdView = new com.facebook.ads.AdView(getActivity(), "", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
    	// The network with fewer counted loads goes first: ADMOB 3 against FACEBOOK 5 loads AdMob,
    	// while equal counts such as 4 and 4 load Facebook. Each listener falls back to the other
    	// network when its load fails.
    	if(settings.countAdLoads(AdNetwork.ADMOB) < settings.countAdLoads(AdNetwork.FACEBOOK)){
    		adView.setAdListener(new AdMobListener(this));
    		adView.loadAd(adRequest);
    	}
    	else
    	{
    		facebookAdView.setAdListener(new FacebookAdListener(this));
    		facebookAdView.loadAd();
    	}
		// The Facebook view is added to bannerContainer in both branches, so AdMobListener can
		// later load it in place.
		bannerContainer.addView(facebookAdView);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView always creates adView, but facebookAdView exists only when ads were
		// enabled, hence the null check.
		adView.destroy();
		if (facebookAdView != null) facebookAdView.destroy();
	}

}
