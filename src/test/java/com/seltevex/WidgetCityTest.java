package com.seltevex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;

import com.apps.mainpage.GraphOptions;
import com.google.gson.Gson;
import com.seltevex.germanyweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J22: choosing a home-screen tile's city from the maps list. */
@RunWith(RobolectricTestRunner.class)
public class WidgetCityTest {

    /** Opens the tile's city choice, waits for maps.php's list and taps the child-th city of the first continent. */
    static void pick(Intent intent, int child) throws Exception {
        // The activity finishes after a tap whether or not a tile was stored (see the widget5
        // case).
        UpdateWidgetActivity activity = Robolectric.buildActivity(UpdateWidgetActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.mylist2);
        TestServer.await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        list.expandGroup(0);
        // In the flat list, the expanded first group's header is position 0, so its child-th city
        // is at 1 + child.
        list.performItemClick(null, 1 + child, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapStoresTheTileCity() throws Exception {
        MainActivity main = CityChoiceTest.startMain().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        pick(new Intent(main, UpdateWidgetActivity.class), 2);
        // A pick without a "widgetnumber" extra adds a tile. The count goes from 0 to 1, and its
        // settings are stored under "widget1".
        assertEquals(1, prefs.getInt("widgetnumber", 0));
        GraphOptions tile = new Gson().fromJson(prefs.getString("widget1", ""), GraphOptions.class);
        // These values are child 2 of the first continent in the stub server's data.
        assertEquals(344, tile.getCityId());
        assertEquals("München", tile.getCityName());
        assertEquals("Germany", tile.getExtras().get("country"));
        // an existing tile takes the new city's displayed name
        pick(new Intent(main, UpdateWidgetActivity.class).putExtra("widgetnumber", 1), 3);
        tile = new Gson().fromJson(prefs.getString("widget1", ""), GraphOptions.class);
        assertEquals(345, tile.getCityId());
        assertEquals("Cologne", tile.getCityName());
        // a tile whose settings are not stored: nothing is written, the screen still closes
        pick(new Intent(main, UpdateWidgetActivity.class).putExtra("widgetnumber", 5), 0);
        assertFalse(prefs.contains("widget5"));
        // The count stays at 1 because tile 5 was not added.
        assertEquals(1, prefs.getInt("widgetnumber", 0));
    }
}
