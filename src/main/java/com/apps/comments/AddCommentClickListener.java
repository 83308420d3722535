/*
 * Handles taps on the add-comment action view of the comment list. When that activity allows
 * comments, it opens the comment form for the same article; otherwise it shows a short refusal
 * toast.
 */
package com.apps.comments;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.seltevex.germanyweather.R;

class AddCommentClickListener implements View.OnClickListener{
	final CommentsActivity activity;
	
	AddCommentClickListener(CommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.commentAllowed){
		    Intent newIntent = new Intent(activity,CommentsFormActivity.class);
		    // Uses the same ARTICLE_ID key that CommentsFormActivity reads back in its onCreate.
		    newIntent.putExtra("ARTICLE_ID", activity.articleId);
			activity.startActivity(newIntent);
		}else{
			Toast.makeText(activity.getBaseContext(),
					activity.getResources().getString(R.string.not_allowed_comment),
					Toast.LENGTH_SHORT).show();
		}
	}

}
