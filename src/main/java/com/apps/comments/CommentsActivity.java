/*
 * Lists the comments of one article and lets the user reload them or open the comment form.
 * onCreate reads the article id and the comment-allowed flag from the intent, shows or hides the
 * banner, binds a CommentsAdapter to the comments list and starts the first load. loadComments
 * empties that list and sends an asynchronous JSON request through Ion; CommentsLoadCallback later
 * fills the same list and refreshes the adapter. The list, adapter, articleId and commentAllowed
 * are therefore package-visible state shared with the callback and with AddCommentClickListener.
 */
package com.apps.comments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import app.weather.ForecastController;
import app.weather.AppState;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.RequestBuilder;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.Ion;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seltevex.MeteoMaroc;
import com.seltevex.germanyweather.R;
import com.apps.util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommentsActivity extends Activity {
	private AdView adView;
	private int pageIndex2 = 1;
	List<Comment> comments = new ArrayList<Comment>();
	private Menu menu;
	private String dataSource = "local";
	String articleId = "";
	/**
	 * Defaults to true when the intent carries no COMMENT_ALLOWED extra; AddCommentClickListener
	 * reads it on every tap.
	 */
	boolean commentAllowed = true;
	CommentsAdapter adapter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		articleId = getIntent().getStringExtra("ARTICLE_ID");
		commentAllowed = getIntent().getBooleanExtra("COMMENT_ALLOWED", true);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set; it enables the title-bar spinner that each load toggles.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.comments_listview);
		this.setProgressBarIndeterminateVisibility(true);
		
		if (getActionBar() != null) {
			getActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.mybackactionbar));
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		adView = (AdView) this.findViewById(R.id.adarticle);
		final AppState appState = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		if (!appState.isBannersEnabled()){	
			adView.setVisibility(View.GONE);
		} else {
			AdRequest adRequest = appState.getAdRequest();
			adView.loadAd(adRequest);
		}
	
		ListView listview = (ListView) this.findViewById(R.id.articlesList);
	
		// The adapter wraps the comments list itself, so it has to exist before loadComments,
		// which calls notifyDataSetChanged on it.
		adapter = new CommentsAdapter(this, comments);
		listview.setAdapter(adapter);
		loadComments();
	
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept for updateLikesBadge, which is called below and reads the action view through this
		// field.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.comments_actions, menu);

		menu.findItem(R.id.add_comment_action).getActionView()
				.setOnClickListener(new AddCommentClickListener(this));
		updateLikesBadge();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home closes the activity and the refresh item repeats the full clear-and-load; every item,
	 * handled or not, is reported as consumed.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			
			break;
		case R.id.update_comment_action:
			loadComments();
			break;

		}
		return true;
	}


	private void loadComments() {
		// Shows the progress indicator until the callback has the answer.
		this.setProgressBarIndeterminateVisibility(true);
		// Clears before the new request and tells the list at once, before its next layout.
		comments.clear();
		adapter.notifyDataSetChanged();
		ForecastController forecastController = ((ForecastController)ServiceLocator.getService(ForecastController.class.getName()));
		String generalCommentsUrl = forecastController.commentsListUrl;
		// Display name of the locale's language, e.g. "English", not a code; it is appended
		// URL-encoded, e.g. "Norwegian%20Bokm%C3%A5l".
		String deviceLang = Uri.encode(Locale.getDefault().getDisplayLanguage());
		String lang = "EN";
		// The query starts with '&', so it extends the parameters already in the base URL; lang is
		// fixed to EN while phonelang carries the device language.
		String query = "&id=" + articleId + "&phonelang=" + deviceLang
				+ "&lang=" + lang;
		
		final String commentsListUrl = generalCommentsUrl + query;

		LoadBuilder<Builders.Any.B> requestBuilder = Ion
				.with(MeteoMaroc.getAppContext());
		requestBuilder.load(commentsListUrl);
		RequestBuilder httpRequest = (Builders.Any.B)requestBuilder;
		// Ten-second timeout; a timed-out request reaches the callback with an exception, which
		// then only stops the spinner.
		httpRequest.setTimeout(10000);
		((Builders.Any.B)httpRequest).asJsonArray().setCallback(new CommentsLoadCallback(this));
	}



	/**
	 * Writes the fixed text "++" into the badge inside the add-comment action view.
	 */
	private void updateLikesBadge() {
		
		TextView badgeTV =  (TextView) this.menu.findItem(R.id.add_comment_action)
	               .getActionView().findViewById(R.id.likes_notification_text);
		
		
		badgeTV.setText("++");
	}


}
