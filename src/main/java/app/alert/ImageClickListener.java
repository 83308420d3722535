/*
 * Opens ImageActivity with the fragment's imageUrl and imageText as extras, read at click time, so
 * they hold whatever showArticle last stored.
 */
package app.alert;

import android.content.Intent;
import android.view.View;

import com.apps.articles.ImageActivity;

class ImageClickListener implements View.OnClickListener{
	final AlertFragment fragment;
	ImageClickListener(final AlertFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		Intent viewImage = new Intent(fragment.getActivity(), ImageActivity.class);
		viewImage.putExtra("ARTICLE_IMAGE", fragment.imageUrl);
		viewImage.putExtra("ARTICLE_IMAGE_TEXT", fragment.imageText);
		fragment.startActivity(viewImage);						
	}
}
