/*
 * Background POST that records a like. doInBackground sends the article's id, and the AppState
 * subtitle as userid, to ForecastController's addLikeUrl; onPostExecute calls notifyItems on the
 * article when a status line came back.
 */
package com.apps.articles;

import android.os.AsyncTask;

import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SubmitArticleTask extends AsyncTask<String, String, String> {

	private String result;
	private Article article;

	public SubmitArticleTask(Article article) {
		this.article = article;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... param) {
		publishProgress("");
		try {
			HttpClient httpclient = new DefaultHttpClient(); // Create HTTP
																// Client
			AppState appState = (AppState) ServiceLocator.INSTANCE
					.getService(ForecastController.class.getName());
			// The AppState from the locator is cast to ForecastController to read addLikeUrl, so
			// the registered service must be one.
			HttpPost httppost = new HttpPost(((ForecastController) appState).addLikeUrl);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("articleid", String
					.valueOf(article.getMinPosition())));
			nameValuePairs.add(new BasicNameValuePair("userid", appState
					.getSubtitle()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					"UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);

			// Status line text, for example "HTTP/1.1 200 OK"; any HTTP status, error codes
			// included, counts as a result. An exception leaves result null, so notifyItems is
			// skipped.
			result = httpresponse.getStatusLine().toString();
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onProgressUpdate(String... text) {
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null)
			article.notifyItems();
	}
}
