package com.apps.drawer;

import android.widget.ArrayAdapter;

public class DrawerListAdapter extends ArrayAdapter<Object> {

	protected DrawerListAdapter() {
		// Passes a null context and resource id 0.
		super(null,0);
	}

}
