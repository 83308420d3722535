/*
 * Opens a tapped article. It maps the list position to a content index, then picks
 * CustomYouTubeActivity for VIDEO articles and ArticleActivity otherwise. It copies the article's
 * fields into extras and passes the intent to the app state as an article-selection tracking event
 * instead of starting it here.
 */
package com.apps.articles;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.apps.videos.CustomYouTubeActivity;
import com.apps.util.ServiceLocator;

import app.weather.AppState;
import app.weather.ForecastController;
import app.weather.TrackingEvent;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {

    final ArticlesFragment fragment;

    ArticleItemClickListener(ArticlesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), ArticleActivity.class);

        // The list position is translated through the adapter before articles is indexed; an index
        // at or past the list size leaves the intent without extras.
        int cpos = fragment.adapter.getContentPosition(position);

        if (fragment.articles.size() > cpos && fragment.articles.get(cpos) != null && fragment.articles.get(cpos).getAction().equals(MediaType.VIDEO)) {
            intent = new Intent(fragment.getActivity(), CustomYouTubeActivity.class);
        }

        if (fragment.articles.size() > cpos) {
            Article config = fragment.articles.get(cpos);

            if (config != null) {
                // Extra keys follow the JSON keys that ArticleLoadCallback stored in each setter,
                // not the getter names: the title comes from getImageUrl and the small image from
                // getSummary.
                intent.putExtra("ARTICLE_TITLE", config.getImageUrl());
                intent.putExtra("ARTICLE_ID", config.getMinPosition());
                intent.putExtra("ARTICLE_TEXT", config.getActionText());
                intent.putExtra("ARTICLE_SOURCE", config.getSubtitle());
                intent.putExtra("ARTICLE_DATE", config.getLabel());
                intent.putExtra("ARTICLE_IMAGE", config.getSummary());

                // Each tag becomes a numbered extra, so three tags give ARTICLE_IMAGE0 to
                // ARTICLE_IMAGE2.
                for (int i = 0; i < fragment.articles.get(cpos).getTags().length; i++) {
                    intent.putExtra("ARTICLE_IMAGE" + i, config.getTags()[i]);
                }

                intent.putExtra("ARTICLE_IMAGE_TEXT", config.getTitle());
                intent.putExtra("ARTICLE_VIDEO", config.getBody());
                intent.putExtra("ARTICLE_SUBCATEGORY", config.getEmptyText());
                intent.putExtra("ARTICLE_COUNTRY", config.getText());
                intent.putExtra("COMMENTS_NUMBER", config.getMaxItems());
                intent.putExtra("LIKES_NUMBER", config.getItemsPerRow());
            }
        }

        ServiceLocator locator = ServiceLocator.INSTANCE;
        AppState appState = (AppState) locator.resolve(ForecastController.class.getName());
        // The intent is not started here; the resolved app state receives it along with the event.
        appState.handleEvent(TrackingEvent.ARTCILE_SELECTION, intent, null);
    }

}
