/*
 * Opens ImageActivity on a click, sending the activity's articleImageUrl1 as ARTICLE_IMAGE and its
 * articleImageText as ARTICLE_IMAGE_TEXT. The listeners for the other three URLs send that same
 * text.
 */
package com.apps.articles;

import android.content.Intent;
import android.view.View;

class SecondImageClickListener implements View.OnClickListener {
    final ArticleActivity activity;

    SecondImageClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra("ARTICLE_IMAGE", activity.articleImageUrl1);
        intent.putExtra("ARTICLE_IMAGE_TEXT", activity.articleImageText);
        activity.startActivity(intent);

    }
}
