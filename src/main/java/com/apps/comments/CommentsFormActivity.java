/*
 * Form screen for writing a comment on one article and posting it to the server. onCreate sets up
 * the banner, looks up the three text fields and keeps the article id from the intent. Both the
 * add-comment menu item and view clicks lead to send, which requires a non-empty message and then
 * starts SendCommentTask. The task posts the form fields, the device's IPv4 address and a stored
 * user id in the background. onPostExecute then closes the screen on success or shows a
 * server-problem toast.
 */
package com.apps.comments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.weather.ForecastController;
import app.weather.AppState;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seltevex.germanyweather.R;
import com.apps.util.ServiceLocator;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Activity with a form for posting a comment on an article.
 */
public class CommentsFormActivity extends Activity implements
		View.OnClickListener {

	private AdView adView;
	private EditText messageField;
	private EditText nameField;
	private String articleId;
	private EditText titleField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.form);
		// Requires an action bar from the activity's theme, since getActionBar is dereferenced
		// directly here and below.
		this.getActionBar().setBackgroundDrawable(
				this.getResources().getDrawable(R.drawable.mybackactionbar));

		adView = (AdView) this.findViewById(R.id.adarticle);
		
		final  AppState appState = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		if (!appState.isBannersEnabled()){	
			adView.setVisibility(View.GONE);
		} else {
			AdRequest adRequest = appState.getAdRequest();
			adView.loadAd(adRequest);
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);

		messageField = (EditText) findViewById(R.id.comment_form_text_textfield);
		nameField = (EditText) findViewById(R.id.comment_form_name_textfield);
		titleField = (EditText) findViewById(R.id.comment_form_title_textfield);
		// Read under the ARTICLE_ID key set by AddCommentClickListener, and sent back as the
		// articleid form field.
		articleId = getIntent().getStringExtra("ARTICLE_ID");
	}
	
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        getMenuInflater().inflate(R.menu.add_comment_activity_actions, menu);
	        return super.onCreateOptionsMenu(menu);
	    }
	
	 
	 @Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.add_comment:
				// Passes null as the view; send does not use its argument.
				send(null);
			
				break;
			}
			return true;
		}
	 /**
	  * Only the message field is checked; name and title may be empty and are then sent as empty
	  * strings.
	  */
	 public void send(View v) {
			
			if (messageField.getText().toString().length() > 0) {
				// Creates a fresh task on each call, since an AsyncTask instance can be executed
				// only once.
				new SendCommentTask().execute();

			} else {
				Toast.makeText(getBaseContext(),
						getResources().getString(R.string.all_fields_required),
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onClick(View v) {
			send(v);

		}

		/**
		 * Posts the comment off the main thread. Its result is the status line on success and null
		 * otherwise, and onPostExecute branches on that.
		 */
		private class SendCommentTask extends AsyncTask<String, String, String> {
			private String response;

			@Override
			protected void onPreExecute() {

			}

			@SuppressLint("NewApi")
			@Override
			protected String doInBackground(String... uri) {
				publishProgress("");
				try {

					HttpClient httpclient = new DefaultHttpClient();
					ForecastController appState = ((ForecastController)ServiceLocator.getService(ForecastController.class.getName()));
					// The target URL comes from the shared ForecastController service.
					HttpPost httppost = new HttpPost(appState.addCommentUrl);
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(CommentsFormActivity.this);
					nameValuePairs.add(new BasicNameValuePair("articleid",
							articleId));
					nameValuePairs.add(new BasicNameValuePair("name", nameField
							.getText().toString()));
					nameValuePairs.add(new BasicNameValuePair("message",
							messageField.getText().toString()));
					nameValuePairs.add(new BasicNameValuePair("title",
							titleField.getText().toString()));
					nameValuePairs.add(new BasicNameValuePair("ipaddress",
							getLocalIpAddress()));

					// User id saved in the default preferences; when none is stored, the key name
					// itself is sent.
					final String usrId = sharedPrefs.getString(
							"germanyusrid", "germanyusrid");
					nameValuePairs.add(new BasicNameValuePair("usrid",
							usrId));

					// Fields go out as an application/x-www-form-urlencoded body in UTF-8, so
					// non-ASCII names and messages keep their characters.
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
							HTTP.UTF_8));

					// Execute HTTP Post Request
					HttpResponse response = httpclient.execute(httppost);

					// Status line text such as "HTTP/1.1 200 OK"; it stays null if the request
					// throws or the server answers with an error status.
					if (response.getStatusLine().getStatusCode() < 300)
						this.response = response.getStatusLine().toString();
					// Releases the client's connections once the status has been read.
					httpclient.getConnectionManager().shutdown();
				} catch (Exception e) {

					e.printStackTrace();

				}
				// Returns null on any exception or error status; onPostExecute then keeps the form.
				return this.response;
			}

			@Override
			protected void onProgressUpdate(String... progress) {
			}

			@Override
			protected void onPostExecute(String info) {
				// Closes the form only when the post succeeded; otherwise the text stays for another try.
				if (info == null) {
					Toast.makeText(getBaseContext(),
							getResources().getString(R.string.serverproblem_string),
							Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(
						CommentsFormActivity.this.getBaseContext(),
						"",
						Toast.LENGTH_SHORT).show();
				// Ends the form activity; nothing here asks the comment list to reload.
				CommentsFormActivity.this.finish();
			}
		}


		/**
		 * Returns the first non-loopback IPv4 address of the device.
		 * 
		 * @return the address, or null if none was found
		 */
		public static String getLocalIpAddress() {
			try {
				// Interfaces and addresses are scanned in the order the system reports them, and
				// the first non-loopback IPv4 address wins, so with several active networks the
				// result follows that order.
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()
								&& inetAddress instanceof Inet4Address) {
							String ip = inetAddress.getHostAddress();
							return ip;
						}
					}
				}
			} catch (SocketException ex) {
				// A failure to enumerate interfaces falls through to the null return.
				ex.printStackTrace();
			}
			return null;
		}
	
}
