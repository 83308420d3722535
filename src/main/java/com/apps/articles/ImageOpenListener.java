/*
 * On a click, opens ImageActivity with the activity's article image URL and image text as extras,
 * read when the click happens rather than when the listener is attached.
 */
package com.apps.articles;

import android.content.Intent;
import android.view.View;

class ImageOpenListener implements android.view.View.OnClickListener {

    final ArticleActivity activity;

    ImageOpenListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, ImageActivity.class);

        i.putExtra("ARTICLE_IMAGE", activity.articleImageUrl);
        i.putExtra("ARTICLE_IMAGE_TEXT", activity.articleImageText);

        activity.startActivity(i);
    }
}
