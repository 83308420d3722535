package com.apps.articles;

import android.util.Log;

/**
 * A class to map content item positions to position indexes in a view, considering ad spacing,
 * content limits and offsets for ad injection
 */
public class AdPositionCalculator {


    protected int startOffset = 0;
    /**
     * maxAds and adSpacing default to 0. adSpacing 0 makes getAdCount divide by zero, so it must
     * be set before any count is asked for.
     */
    protected int maxAds;
    protected int adSpacing;

    /**
     * Supplies the number of content items
     */
    protected ItemCountProvider source;

    /**
     *
     * @param source : the source data for the adapter that contains the array collection of items that we will potentially add ads to
     */
    public AdPositionCalculator(
            ItemCountProvider source) {
        super();
         this.source = source;

    }

    /**
     * @return: get the number of ads that we could potentially show
     */
    public int getAdCount() {
        int numAds = 0;
        // There are no ads unless at least one content item lies at or after the start offset.
        if(source.getItemCount() > 0 && source.getItemCount() >= getClampedStartOffset() + 1) {
            int remainingItems = (source.getItemCount() - getClampedStartOffset());

            // add 1 because we _always_ show at least 1 ad at the given start position
            numAds = (remainingItems / (getAdSpacing())) + 1;
        }

        // don't show more than max ads allowed
        return Math.min(Math.max(0, numAds), getMaxAds());
    }

    public int getStartOffset() {
        return startOffset;
    }
    public int getMaxAds() {
        return maxAds;
    }
    public int getAdSpacing() {
        return adSpacing;
    }

    /**
     * @return: the start offset, never below 0
     */
    public int getClampedStartOffset() {
        return getStartOffset() > 0 ? getStartOffset() : 0;
    }

    /**
     * @param position: the A position in the adapter container that could contain: 1) content taken from the source data or 2) an ad view
     * @return true if the position falls on the ad spacing grid counted from the start offset
     */
    public boolean isAdSlot(int position) {
        // The period is spacing + 1 because each ad takes up one position of its own. Positions
        // before the offset give a negative remainder, which is never 0 except at exact multiples,
        // so isWithinAdRange is needed as well.
        return (position - getClampedStartOffset()) % (getAdSpacing() + 1) == 0;
    }

    /**
     * The offset from 0 representing the start of the list
     * @param startOffset the offset from 0 after which ads should be enabled
     */
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * @param maxAds : the maximum number of ads to load and show on the page.
     */
    public void setMaxAds(int maxAds) {
        this.maxAds = maxAds;
    }

    /**
     * @param adSpacing: the number of positions where content shows before an ad will be displayed
     */
    public void setAdSpacing(int adSpacing) {
        this.adSpacing = adSpacing;
    }


    /**
     * @param position: the index position of the view in the containing adapter UI widget
     * @return: the relative index in the ad collection, or -1 before the start offset
     */
    public int getAdIndex(int position) {
        int index = -1;
        if (position >= getClampedStartOffset()) {

           // Example: spacing 10, offset 0, position 23 gives 23/11 = 2.
           index = (position - getClampedStartOffset()) / (getAdSpacing()+1);

        }
        Log.d("POSITION", "index " + index + " for position " + position);

        return index;
    }

    /**
     * Determine if a position is within the range of valid
     * positions we care about the position
     * @param position: the index position of the view in the adapter that could contain an ad
     * @return: true if it should be within range
     */
    public boolean isWithinAdRange(int position) {

        int index = getAdIndex(position);
        return position >= getClampedStartOffset() && index >= 0 && index < getMaxAds();
    }

    /**
     * @param position: the current index position of the with in the adapter
     * @return: the corresponding content index item position in the source data collection
     */
    public int getContentPosition(int position) {
        int numAds = getAdCount();

        // Math.min caps the shift at the number of ads for the trailing positions
        int originalPosition = position - Math.min(getAdIndex(position) + 1, numAds);

        Log.d("POSITION", position + " is originally " + originalPosition);

        return originalPosition;
    }

    /**
     * @param position : the index position of the view in the adapter that could potentially contain an ad
     * @return : true if the view should contain an ad. (Applies both the ad spacing and upper limit for max ads)
     */
    public boolean isAdPosition(int position) {
        // Both checks are needed: the slot grid alone does not enforce maxAds or the start offset.
        return isAdSlot(position) && isWithinAdRange(position);
    }
}
