/*
 * Ion callback for the comment-list request. On success it turns each JSON array element into a
 * Comment, appends it to the activity's list and refreshes the adapter. On error it only stops the
 * spinner, leaving the list that loadComments emptied.
 */
package com.apps.comments;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class CommentsLoadCallback implements FutureCallback<JsonArray> {
	final CommentsActivity activity;
	
	CommentsLoadCallback(CommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(Exception ex, JsonArray response) {
		if (ex != null || response == null) {
			activity.setProgressBarIndeterminateVisibility(false);

		} else {

			for (int i = 0; i < response.size(); i++) {

				// Each element must be an object with title, name, comment, date and id; a missing
				// key makes get return null and the following getter call throw.
				JsonObject currentItem = response
						.get(i).getAsJsonObject();
				Comment c = new Comment();
				c.setTitle(currentItem.get(
						"title").getAsString());
				c.setAuthorName(currentItem.get("name")
						.getAsString());
				c.setText(currentItem.get("comment").getAsString());
				c.setDate(currentItem
						.get("date").getAsString());
				c.setId(currentItem.get("id")
						.getAsInt());
				activity.comments.add(c);

			}
			activity.adapter.notifyDataSetChanged();
			activity.setProgressBarIndeterminateVisibility(false);
			
		}
	}
	
}
