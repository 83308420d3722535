package com.apps.videos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.apps.comments.CommentsActivity;
import com.seltevex.germanyweather.R;

/**
 * Plays a video article (extra ARTICLE_VIDEO) with the platform's player under the article's
 * title. The comments button opens the article's comments.
 */
public class CustomYouTubeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity_layout);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("ARTICLE_TITLE"));
		findViewById(R.id.comments_button).setOnClickListener(this);
		VideoView videoView = (VideoView) findViewById(R.id.videoview);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("ARTICLE_VIDEO")));
		videoView.start();
	}

	@Override
	public void onClick(View v) {
		Intent comments = new Intent(this, CommentsActivity.class);
		// CommentsActivity reads the id as a String.
		comments.putExtra("ARTICLE_ID", String.valueOf(getIntent().getIntExtra("ARTICLE_ID", 0)));
		startActivity(comments);
	}
}
