package com.apps.comments;

import lib.json.tree.JsonArrayNode;
import lib.json.tree.JsonObjectNode;
import lib.net.async.callback.ResponseCallback;

/**
 * Fills the activity's comment list from a JSON array of objects.
 */
class CommentsLoadCallback implements ResponseCallback<JsonArrayNode> {
	final CommentsActivity activity;
	
	CommentsLoadCallback(CommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(Exception ex, JsonArrayNode response) {
		// On failure the existing list, already cleared, stays empty.
		if (ex != null || response == null) {
			activity.setProgressBarIndeterminateVisibility(false);

		} else {

			// Each element must be an object with title, name, comment, date and id keys; a
			// missing key or wrong type aborts the loop midway.
			for (int i = 0; i < response.elements().size(); i++) {

				JsonObjectNode currentItem = response
						.elements().get(i).asObject();
				Comment c = new Comment();
				c.setTitle(currentItem.get(
						"title").asString());
				c.setAuthorName(currentItem.get("name")
						.asString());
				c.setText(currentItem.get("comment").asString());
				c.setDate(currentItem
						.get("date").asString());
				c.setId(currentItem.get("id")
						.asInt());
				// Items are appended without notifying the adapter.
				activity.comments.add(c);

			}
			
		}
	}
	
}
