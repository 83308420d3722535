/*
 * Binds a list of Article objects to list_row views for a ListView. Each row reuses the recycled
 * view when one is given and takes its category background and icon from the article's category.
 * It loads the thumbnail asynchronously through Ion and fills in the date, country, subcategory
 * and title text. Item ids are just positions. The adapter keeps the caller's list reference
 * rather than a copy, so changes to that list show up on the next bind.
 */
package com.apps.articles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevex.germanyweather.R;

import com.apps.util.DayNameTranslator;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * Adapter for the article list.
 */
public class ArticleListAdapter extends BaseAdapter {

    private Activity activity;

    private LayoutInflater inflater;

    private List<Article> items;

    public ArticleListAdapter(Activity activity, List<Article> feedItems) {
        this.activity = activity;
        this.items = feedItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched on the first row and kept for later ones.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled convertView is reused as is; a new row is inflated without a parent, so the
        // root's layout params from the XML are not applied.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row, null);


        ImageView imageView = (ImageView) convertView.findViewById(R.id.thumbnail);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView country = (TextView) convertView.findViewById(R.id.artcile_country);


        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "RobotoB.ttf");

        TextView category = (TextView) convertView.findViewById(R.id.artcile_category);
        title.setTypeface(tf);
        country.setTypeface(tf);
        category.setTypeface(tf);

        Typeface tfB = Typeface.createFromAsset(activity.getAssets(), "RobotoB.ttf");

        TextView date = (TextView) convertView.findViewById(R.id.article_date);

        // getting the article for the row
        Article rssItem = items.get(position);

        // Both the background and the icon are keyed by the article category, which is stored
        // under getAdProvider.
        category.setBackgroundResource(DayNameTranslator.getCategoryBackground(rssItem.getAdProvider()));

        imageView.setBackgroundResource(DayNameTranslator.getCategoryIcon(rssItem.getAdProvider()));

        // thumbnail image
        LoadBuilder<Builders.Any.B> loader = Ion.with(activity);
        // Ion fetches the summary URL, which holds the small image, and sets the result on the
        // ImageView when it arrives, so getView returns before the thumbnail appears.
        loader.load(rssItem.getSummary());
        ((Builders.Any.B) loader).intoImageView(imageView);

        date.setText(rssItem.getLabel());
        country.setText(rssItem.getText());
        // The category label shows the subcategory text, while its colour comes from the category.
        category.setText(rssItem.getEmptyText());
        // title
        title.setText(rssItem.getImageUrl());

        return convertView;
    }
}
