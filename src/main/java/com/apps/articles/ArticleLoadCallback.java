/*
 * Receives the JSON array fetched for an article and fills ArticleActivity from it. On an error or
 * a null response the body shows an error message and the progress indicator stops. Otherwise each
 * non-null element is read as an object and copied field by field into a new Article. That
 * Article, the counts and the two HTML bodies are then written into the activity, so with several
 * elements the last one replaces the article. The progress indicator is switched off at the end.
 */
package com.apps.articles;

import android.text.Html;

import com.seltevex.germanyweather.R;

import com.apps.util.DayNameTranslator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class ArticleLoadCallback implements FutureCallback<JsonArray> {

    final ArticleActivity activity;

    ArticleLoadCallback(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception e, JsonArray response) {

        // Returning early keeps the parsing loop off a failed response, so the indicator is
        // cleared here because the final line is skipped.
        if (e != null || response == null) {
            activity.bodyText.setText(activity.getResources().getString(R.string.problem_with_article));
            activity.setProgressBarIndeterminateVisibility(false);
            return;
        }

        if (response != null) {
            for (int i = 0; i < response.size(); i++) {
                if (response.get(i) != null) {

                    JsonObject xJsonObj = response.get(i).getAsJsonObject();

                    Article viewConfig = new Article();

                    if (xJsonObj != null) {

                        // Keys go into setters with different names: title to imageUrl, smallimage
                        // to summary, imagetext to title and image to body; the list adapter and
                        // item click listener read them back through this mapping.
                        if (xJsonObj.get("title") != null)
                            viewConfig.setImageUrl(xJsonObj.get("title").getAsString());

                        if (xJsonObj.get("type") != null) {

                            // Any type string other than exactly IMAGE becomes VIDEO, so a
                            // lowercase image is treated as video.
                            if (xJsonObj.get("type").getAsString().equals("IMAGE"))
                                viewConfig.setAction(MediaType.IMAGE);
                            else viewConfig.setAction(MediaType.VIDEO);

                        }

                        if (xJsonObj.get("field") != null) {

                            // Any field value not matched here, such as FORECAST or an unknown
                            // word, falls back to FORECAST.
                            if (xJsonObj.get("field").getAsString().equals("ALERT"))
                                viewConfig.setAdProvider(ArticleCategory.ALERT);
                            else if (xJsonObj.get("field").getAsString().equals("DISASTER"))
                                viewConfig.setAdProvider(ArticleCategory.DISASTER);
                            else if (xJsonObj.get("field").getAsString().equals("NEWS"))
                                viewConfig.setAdProvider(ArticleCategory.NEWS);
                            else viewConfig.setAdProvider(ArticleCategory.FORECAST);

                        }

                        if (xJsonObj.get("smallimage") != null)
                            viewConfig.setSummary(xJsonObj.get("smallimage").getAsString());

                        if (xJsonObj.get("imagetext") != null)
                            viewConfig.setTitle(xJsonObj.get("imagetext").getAsString());

                        if (xJsonObj.get("image") != null)
                            viewConfig.setBody(xJsonObj.get("image").getAsString());

                        if (xJsonObj.get("shorttext") != null)
                            viewConfig.setCaption(xJsonObj.get("shorttext").getAsString());

                        if (xJsonObj.get("date") != null)
                            viewConfig.setLabel(xJsonObj.get("date").getAsString());

                        if (xJsonObj.get("source") != null)
                            viewConfig.setSubtitle(xJsonObj.get("source").getAsString());


                        if (xJsonObj.get("id") != null)
                            viewConfig.setMinPosition(xJsonObj.get("id").getAsInt());

                        if (xJsonObj.get("country") != null)
                            viewConfig.setText(xJsonObj.get("country").getAsString());

                        if (xJsonObj.get("comments") != null)
                            viewConfig.setMaxItems(xJsonObj.get("comments").getAsInt());

                        if (xJsonObj.get("likes") != null)
                            viewConfig.setItemsPerRow(xJsonObj.get("likes").getAsInt());

                        if (xJsonObj.get("subcategory") != null)
                            viewConfig.setEmptyText(xJsonObj.get("subcategory").getAsString());

                        if (xJsonObj.get("secondaryimages") != null) {

                            String sImages = xJsonObj.get("secondaryimages").getAsString();
                            // The value is split on semicolons: a;b;c gives three tags, and an
                            // empty string gives one empty tag.
                            String[] sImagesArray = sImages.split(";");
                            viewConfig.setTags(sImagesArray);

                        }

                        // A positive commentallowed sets visible to false, and a positive
                        // likeallowed sets enabled to false; zero or a negative value leaves them
                        // untouched.
                        if (xJsonObj.get("commentallowed") != null)
                            if (xJsonObj.get("commentallowed").getAsInt() > 0)
                                viewConfig.setVisible(false);


                        if (xJsonObj.get("likeallowed") != null)
                            if (xJsonObj.get("likeallowed").getAsInt() > 0)
                                viewConfig.setEnabled(false);

                        if (xJsonObj.get("likes") != null)
                            viewConfig.setItemsPerRow(xJsonObj.get("likes").getAsInt());


                        viewConfig.addItem(activity);

                        activity.article = viewConfig;

                        // The counts are copied onto the activity before updateCommentsCount runs
                        // below.
                        if (xJsonObj.get("comments") != null)
                            activity.commentsCount = xJsonObj.get("comments").getAsInt();

                        if (xJsonObj.get("likes") != null)
                            activity.likesCount = xJsonObj.get("likes").getAsInt();

                        // Each body gets its movement method before its text and its own image
                        // getter bound to its own TextView, so loaded images resize the right
                        // view.
                        activity.bodyText.setMovementMethod(ImageLinkMovementMethod.withContext(activity));

                        if (xJsonObj.get("text") != null)
                            activity.bodyText.setText(Html.fromHtml(xJsonObj.get("text").getAsString(), new ArticleImageGetter(activity, activity.bodyText), null));

                        activity.bodyText2.setMovementMethod(ImageLinkMovementMethod.withContext(activity));

                        if (xJsonObj.get("text2") != null)
                            activity.bodyText2.setText(Html.fromHtml(xJsonObj.get("text2").getAsString(), new ArticleImageGetter(activity, activity.bodyText2), null));

                        // Only ALERT and DISASTER are matched here; every other field value, NEWS
                        // included, keeps FORECAST for the category background.
                        ArticleCategory category = ArticleCategory.FORECAST;

                        if (xJsonObj.get("field") != null)
                            if (xJsonObj.get("field").getAsString().equals("ALERT"))
                                category = ArticleCategory.ALERT;
                            else if (xJsonObj.get("field").getAsString().equals("DISASTER"))
                                category = ArticleCategory.DISASTER;


                        activity.categoryText.setBackgroundResource(DayNameTranslator.getCategoryBackground(category));

                        // The count refresh runs only once the options menu exists; until then the
                        // counts stay in the activity fields.
                        if (activity.optionsMenu != null)
                            activity.updateCommentsCount();

                    }
                }

            }
        }

        activity.setProgressBarIndeterminateVisibility(false);
    }
}
