/*
 * Supplies the content item count that AdPositionCalculator uses to place ads.
 */
package com.apps.articles;

public interface ItemCountProvider {
	public int getItemCount();
}
