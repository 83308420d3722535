/*
 * Adapts the activity's comment list to a ListView, one row per Comment. It keeps that list by
 * reference, so rows added by the load callback appear after notifyDataSetChanged.
 */
package com.apps.comments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltevex.germanyweather.R;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<Comment> comments;

	public CommentsAdapter(Activity activity, List<Comment> comments) {
		this.activity = activity;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int location) {
		return comments.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they are not stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row is reused as it is, which is safe because all three texts are reset below
		// and no old comment text survives.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.comments_list_row, null);

		TextView title = (TextView) convertView.findViewById(R.id.title);

		// The view held in authorName shows the comment body, while commentName shows the author
		// and date separated by two spaces, e.g. "name  date".
		TextView authorName = (TextView) convertView
				.findViewById(R.id.comment_text);

		TextView commentName = (TextView) convertView
				.findViewById(R.id.comment_name);

		Comment item = comments.get(position);
		title.setText(item.getTitle());
		authorName.setText(item.getText());
		commentName.setText(item.getAuthorName() + "  " + item.getDate());

		return convertView;

	}

}
