/*
 * Shows a seven-cell grid of snapshots of the main activity's day layouts, and a tap jumps to that
 * page. onCreate fetches the shared AppState and hides the main activity's real_view_switcher
 * SwipeView while this screen is open. Tapping a cell scrolls that SwipeView to the same index,
 * shows it again and finishes this activity; the back button also shows it again. The adapter
 * renders each day1Layout to day7Layout view from the main activity into a bitmap through
 * captureView. AppState must be registered with a main activity before this activity starts.
 */
package com.seltevex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.ServiceLocator;
import com.seltevex.germanyweather.R;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public class HomeActivity extends Activity implements AdapterView.OnItemClickListener {
	
	GridView gridView;
	private AppState host;
	/**
	 * Seven identical entries, matching getCount; getView replaces each one with a snapshot, since
	 * every position from 0 to 6 has a case.
	 */
	private static final Integer[] dayIcons = { 			R.drawable.arrow1,

			R.drawable.arrow1,

			R.drawable.arrow1,

			R.drawable.arrow1,

			R.drawable.arrow1,

			R.drawable.arrow1,

			R.drawable.arrow1

	};

	@Override
	public void onBackPressed()
	{	super.onBackPressed();
	// Undoes the hiding done in onCreate; host is set there, so it is never null here.
	host.getMainActivity().findViewById(R.id.real_view_switcher).setVisibility(View.VISIBLE);}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homelayout);
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		// Not null-checked: a missing registration throws at the first use of host two lines
		// below.
		host = (AppState) ServiceLocator.getService(ForecastController.class.getName());
        gridView = (GridView) findViewById(R.id.gridView1);

		gridView.setOnItemClickListener(this);

		gridView.setAdapter(new DayImageAdapter(this, dayIcons));
		host.getMainActivity().findViewById(R.id.real_view_switcher).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		PageControl mPageControl = (PageControl)host.getMainActivity().findViewById(R.id.page_control);
		SwipeView switcher = (SwipeView) host.getMainActivity().findViewById(R.id.real_view_switcher);
		  // The grid position goes straight through as the page index, so tapping cell 2 scrolls
		  // to page 2.
		  switcher.scrollToPage(position);
		  switcher.setVisibility(View.VISIBLE);
			// The view is made visible before finishing because onBackPressed, which also restores
			// it, does not run on this path.
			finish();
		}

	/**
	 * An inner class so getView can reach host and captureView of the enclosing activity.
	 */
	public class DayImageAdapter extends BaseAdapter {

		private Activity context;
		public Integer[] images;

		public DayImageAdapter(HomeActivity context, Integer[] imageArray) {

			this.context = context;
			images = imageArray;

		}

		@Override
		public int getCount() {

			// Fixed at seven: a shorter images array would throw at images[position], and a longer
			// one would show no more cells.
			return 7;

		}

		@Override
		public Object getItem(int position) {

			// Items carry no data objects and no distinct ids; click handling relies only on
			// position.
			return null;

		}

		@Override
		public long getItemId(int position) {

			return 0;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// create a new ImageView for each item referenced by the Adapter

			ImageView imageView = new ImageView(context);

			imageView.setImageResource(images[position]);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// GridView.LayoutParams takes pixels, so every cell is 100 by 120 pixels whatever the
			// screen density.
			imageView.setLayoutParams(new GridView.LayoutParams(100, 120));

			// Each case captures the day layout with the matching number (position 0 gets
			// day1Layout), so the layouts must already be measured in the main activity.
			switch (position) {

			case 0:
				RelativeLayout day1Layout= (RelativeLayout) host.getMainActivity().findViewById(R.id.day1Layout);

				imageView.setImageBitmap(captureView(day1Layout));

				break;

			case 1:
				RelativeLayout day2Layout= (RelativeLayout) host.getMainActivity().findViewById(R.id.day2Layout);

				imageView.setImageBitmap(captureView(day2Layout));

				break;

			case 2:
				RelativeLayout day3Layout= (RelativeLayout) host.getMainActivity().findViewById(R.id.day3Layout);

				imageView.setImageBitmap(captureView(day3Layout));

				break;

			case 3:
				RelativeLayout day4Layout= (RelativeLayout) host.getMainActivity().findViewById(R.id.day4Layout);

				imageView.setImageBitmap(captureView(day4Layout));

				break;

			case 4:
				RelativeLayout day5Layout= (RelativeLayout) host.getMainActivity().findViewById(R.id.day5Layout);

				imageView.setImageBitmap(captureView(day5Layout));

				break;

			case 5:
				RelativeLayout day6Layout= (RelativeLayout) host.getMainActivity().findViewById(R.id.day6Layout);

				imageView.setImageBitmap(captureView(day6Layout));

					break;

						case 6:
				RelativeLayout day7Layout= (RelativeLayout) host.getMainActivity().findViewById(R.id.day7Layout);

				imageView.setImageBitmap(captureView(day7Layout));

				break;

			}

				return imageView;

		}

	}
	
	

	// Renders the view, over its background or plain white, into a new bitmap.
	public Bitmap captureView(View view)
   { 
	     // Uses the view's current size; a view not yet laid out has width or height 0, and
	     // createBitmap then throws IllegalArgumentException.
	     Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

	     Canvas canvas = new Canvas(bitmap);

	     Drawable d = view.getBackground();

	     if (d != null)
	     {
	      // A background or white fill goes beneath the content so that transparent areas are not
	      // left clear in the ARGB_8888 bitmap.
	      d.draw(canvas);
	     }
	     else
	     {
	       canvas.drawColor(Color.WHITE);
	     }

	     view.draw(canvas);

	     return bitmap;
	 }

}
