/*
 * Wraps a content BaseAdapter and inserts AdMob views at list positions chosen by an
 * AdPositionCalculator, which reads the content count back through getItemCount. getItem,
 * getItemViewType and getView each ask the calculator whether a position is an ad slot, then
 * either use an ad or map the position to a content index. Content changes, which arrive through
 * an AdapterDataObserver, and the AdLoader's onChanged both end in notifyDataSetChanged.
 * setContentAdapter must run before any position is queried.
 */
package com.apps.articles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;

/**
 * A wrapper class that provides the ability to inject ads into any BaseAdapter.
 */
public class AdInjectingAdapter extends BaseAdapter implements AdUpdateRegistry.ChangeListener, ItemCountProvider {

	private BaseAdapter contentAdapter;
	private static final AdSize defaultAdSize = new AdSize(280, 250);
	private String adUnitId;
	private AdSize adSize;
    Context context;
	AdLoader adLoader;
    /**
     * Built with this adapter as its count source, so ad placement follows the current content
     * size.
     */
    private AdPositionCalculator positionMapper = new AdPositionCalculator(this);
	private final String logTag = AdInjectingAdapter.class.getCanonicalName();

	public AdInjectingAdapter(Context context){
		super();
		// With spacing 10, three ads and offset 0, 25 content items put ads at positions 0, 11 and
		// 22, and getCount returns 28.
		setAdSpacing(10);
		setMaxAds(3);
		setAdUnitId("wrap_content");
		setAdSize(defaultAdSize);
		this.context = context;
		adLoader = new AdLoader(this.context);
		// Lets the loader's onChanged calls refresh the list.
		adLoader.addListener(this);
	}

	public void setContentAdapter(BaseAdapter contentAdapter) {
		this.contentAdapter = contentAdapter;
		this.contentAdapter.registerDataSetObserver(new AdapterDataObserver(this));
	}

    public void setStartOffset(int startOffset) {
        positionMapper.setStartOffset(startOffset);
    }

    public void setMaxAds(int maxAds) {
        positionMapper.setMaxAds(maxAds);
    }

	public BaseAdapter getContentAdapter() {
		return contentAdapter;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/**
	 * Get number of ads plus the number of content items
	 */
	public int getCount() {
		int count = 0;
		if (contentAdapter != null) {
            int adCount = positionMapper.getAdCount();
			// An empty content list shows no ads at all.
			count = contentAdapter.getCount() > 0 ? contentAdapter.getCount() + adCount : 0;
		}
		return count;
	}

	public Object getItem(int position) {
		if (!positionMapper.isAdPosition(position)) {			
			// With the constructor's defaults, position 12 maps to content 10, since ads sit at 0
			// and 11.
			position = positionMapper.getContentPosition(position);
			return contentAdapter.getItem(position);
		} else {
            int adIndex = positionMapper.getAdIndex(position);
            return adLoader.getAd(adIndex);
		}
	}

	public int getItemViewType(int position) {
		if (positionMapper.isAdPosition(position)) {
			// The ad type is the one getViewTypeCount adds after the content types.
			return getContentAdapter().getViewTypeCount();
		} else {
            position = positionMapper.getContentPosition(position);
			return contentAdapter.getItemViewType(position);
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
		if (positionMapper.isAdPosition(position)) {
			AdView ad;
			// Only new ad views are registered and loaded. A recycled view keeps its ad, and it
			// only comes from an ad position, because ads have their own view type.
			if (convertView == null)  {
				ad = createAdView(parent);

			    adLoader.register(ad);
			    adLoader.load(ad);
			} else {
				ad = (AdView) convertView;
			}

			view = ad;
		} else {
			position = positionMapper.getContentPosition(position);
			view = contentAdapter.getView(position, convertView, parent);
		}
		
		return view;
	}
	
	public int getViewTypeCount() {
		return getContentAdapter().getViewTypeCount() + 1;
	}

    /**
     * @return A count of all items contained in the backing model of the adapter. E.g. a list with 5 items would have a count of 5
     */
    @Override
    public int getItemCount()
    {
        // Needs a content adapter already set.
        return contentAdapter.getCount();
    }
    
    public long getItemId(int position) {
        // Ids follow list positions, so they shift when ads or content move.
        return position;
    }

	/**
	 * @return the adSize
	 */
	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdSpacing(int adSpacing) {
		this.positionMapper.setAdSpacing(adSpacing);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

    public void setAdSize(AdSize adSize) {
    	this.adSize = adSize;
    }

	private AdView createAdView(ViewGroup parent) {

		AdView ad;
		ad = new AdView(context);
		ad.setAdSize(getAdSize());
        ad.setAdUnitId(getAdUnitId());
        // AbsListView params because the ad is a list row.
        ad.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return ad;
	}

    public int getContentPosition(int position){
        return positionMapper.getContentPosition(position);
    }

	@Override
	public void onChanged() {
		notifyDataSetChanged();
	}

}
