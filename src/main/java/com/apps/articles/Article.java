package com.apps.articles;

import java.util.ArrayList;

/**
 * One news article, as read from an article record of the server. Its properties hold: imageUrl
 * the title, summary the thumbnail URL, title the picture caption, body the video URL, caption the
 * short text, label the date, subtitle the source, text the country, emptyText the subcategory,
 * tags the secondary picture URLs, minPosition the id, maxItems the comment count, itemsPerRow the
 * like count, adProvider the category and action the media type; the record's commentallowed and
 * likeallowed flags clear visible and enabled. Changing itemsPerRow or maxItems notifies every
 * registered item.
 */
public class Article {

	private String actionText;
	private String summary;
	/**
	 * text, emptyText and body start as "", while the other strings start as null.
	 */
	private String text = "";
	private String title;

	private String subtitle;
	private String caption;
	/**
	 * maxItems and itemsPerRow both default to 5.
	 */
	private int maxItems = 5;
	private String[] tags;
	private int itemsPerRow = 5;
	private String label;
	/**
	 * visible and enabled start true and are cleared only through setVisible and setEnabled.
	 */
	private boolean visible = true;
	private String emptyText = "";
	private String imageUrl;
	private MediaType action;
	private int minPosition;
	private boolean enabled = true;
	private ArticleCategory adProvider;
	private String body = "";
	/**
	 * These are the callbacks run by notifyItems. They are kept in insertion order, and this class
	 * has no way to remove them.
	 */
	private ArrayList<ArticleCallback> items = new ArrayList<ArticleCallback>();

	public void setAdProvider(ArticleCategory adProvider) {
		this.adProvider = adProvider;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the adProvider
	 */
	public ArticleCategory getAdProvider() {
		return adProvider;
	}

	/**
	 * @return the minPosition
	 */
	public int getMinPosition() {
		// Holds the record id, or 0 when the record had none.
		return minPosition;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the itemsPerRow
	 */
	public int getItemsPerRow() {
		return itemsPerRow;
	}

	/**
	 * @return the tags
	 */
	public String[] getTags() {
		// The tags are null until setTags is called.
		return tags;
	}

	/**
	 * @param text
	 *            the body to set
	 */
	public void setBody(String text) {
		// The parameter is named text but the value goes into body, which the parser fills from
		// the record's image key.
		this.body = text;
	}

	/**
	 * @return the emptyList text
	 */
	public String getEmptyText() {
		return emptyText;
	}

	/**
	 * @return the actionText
	 */
	public String getActionText() {
		return actionText;
	}

	/**
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @return the action
	 */
	public MediaType getAction() {
		return action;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Notifies every registered item.
	 */
	public void notifyItems() {
		// Items are called in the order they were added, on the caller's thread.
		for (ArticleCallback item : items) {
			// An exception from one item ends the loop, so later items are not notified. A null
			// item added through addItem throws here.
			item.onComplete();
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @param minPosition
	 *            the minPosition to set
	 */
	public void setMinPosition(int minPosition) {
		this.minPosition = minPosition;
	}

	/**
	 * @param itemsPerRow
	 *            the itemsPerRow to set
	 */
	public void setItemsPerRow(int itemsPerRow) {
		// Every call notifies all items, even when the value is unchanged. Setting both maxItems
		// and itemsPerRow notifies twice.
		this.itemsPerRow = itemsPerRow;
		// Listeners are notified after the value is stored, so they read the new value.
		notifyItems();
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * @param subtitle
	 *            the subtitle to set
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * @param emptyText
	 *            the emptyList text to set
	 */
	public void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
	}

	/**
	 * @param summary
	 *            the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * @param imageUrl
	 *            the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * @param tags
	 *            the tags to set
	 */
	public void setTags(String[] tags) {
		// The array itself is stored, so later changes the caller makes to it show here.
		this.tags = tags;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void addItem(ArticleCallback item) {
		// Duplicates are kept, so an item added twice is notified twice.
		items.add(item);
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(MediaType action) {
		this.action = action;
	}

	/**
	 * @return the maxItems
	 */
	public int getMaxItems() {
		return maxItems;
	}

	/**
	 * @param maxItems
	 *            the maxItems to set
	 */
	public void setMaxItems(int maxItems) {
		// As in setItemsPerRow, the value is stored first and then every item is notified.
		this.maxItems = maxItems;
		notifyItems();
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

}
