/*
 * Mutable holder for one comment. CommentsLoadCallback fills it from a JSON object through the
 * setters, and CommentsAdapter reads the title, text, author and date for a row; the id is set but
 * has no getter here.
 */
package com.apps.comments;

public class Comment {

	private String authorName;
	private String text;
	private String title;
	private String date;
	private int id;

	
	public String getAuthorName() {
		return authorName;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(int id) {
		this.id = id;
		
	}

}
