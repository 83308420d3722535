package com.apps.drawer;

import android.content.Context;
import android.widget.ArrayAdapter;

public class DrawerListAdapter extends ArrayAdapter<Object> {

	protected DrawerListAdapter(Context context) {
		// Passes the caller's context, which the base adapter needs for its inflater, and resource id 0.
		super(context,0);
	}

}
