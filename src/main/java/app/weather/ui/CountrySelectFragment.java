/*
 * Fetches a grouped city list from the maps endpoint and lets the user pick a city for a widget
 * configuration. Creating the view fires the search button, which starts an Ion request.
 * MapConfigType gives Gson the response shape, and MapConfigCallback turns each continent into a
 * CityGroup in groups and then calls run() to show them in an expandable list. Picking a child
 * either stores a new numbered widget configuration as JSON in default preferences or rewrites the
 * existing one, depending on widgetMode, and then finishes the activity.
 */
package app.weather.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.weather.AppState;
import app.weather.CityGroup;
import app.weather.City;
import app.weather.ForecastController;
import app.weather.UpdateListener;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;

import com.apps.mainpage.GraphOptions;
import com.apps.util.ServiceLocator;
import com.seltevex.germanyweather.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CountrySelectFragment extends Fragment implements UpdateListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {
    private ForecastController appState;
    private GraphOptions config;
    View rootView;
    ExpandableListView listView;
    /**
     * When false, a child click creates a new numbered widget entry from config; when true, it
     * edits the entry whose number config already holds.
     */
    boolean widgetMode = false;

    public CountrySelectFragment(GraphOptions config, boolean widgetMode) {
        this.config = config;
        this.widgetMode = widgetMode;
    }

    /**
     * Filled by MapConfigCallback from the server response; null until the first successful load.
     */
    ArrayList<CityGroup> groups;

    private class SearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ImageView searchButton = rootView.findViewById(R.id.searchbutton);
            ProgressBar progressBar = rootView.findViewById(R.id.search_progressbar);
            progressBar.setVisibility(View.VISIBLE);
            EditText mapNameTextBox = rootView.findViewById(R.id.citynameedittext);
            String currentCountry = mapNameTextBox.getText().toString();
            search(currentCountry);

            InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mapNameTextBox.getWindowToken(), 0);

        }
    }

    String url = "";

    /**
     * Builds the maps URL from the device language. MapConfigCallback, attached to the request,
     * fills groups and calls run().
     */
    public void search(String country) {
        try {
            // Builds the request URL from the controller's maps base URL and the device language
            // code, for example "...?lang=EN&phonelang=de&encrypt=no" on a German-language device.
            url = ForecastController.mapsUrl +
                    "?lang=EN&phonelang=" + Locale.getDefault().getLanguage() + "&encrypt=no";
        } catch (Exception ex) {

        }

        // The request runs asynchronously; on failure the callback only hides the progress bar,
        // and on success it replaces groups and calls run().
        Ion.with(getContext()).load(url).as(new MapConfigType(this)).setCallback(new MapConfigCallback(this));


    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupPosition and childPosition index groups directly, which matches the list because
        // run() builds the adapter from the same list.
        if (appState != null && groups.size() > 0) {
            CityGroup cityGroup = groups.get(groupPosition);
            City item = cityGroup.getCities().get(childPosition);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            Gson jp = new Gson();
            SharedPreferences.Editor editor = prefs.edit();
            if (!widgetMode) {
                // The next widget number is the stored counter plus one: a stored 2 gives 3, the
                // configuration is saved under "widget3", and the counter is set to 3.
                int item_id = prefs.getInt("widgetnumber", 0) + 1;
                //update GraphOptions
                config.setCreatedAt(config.getCurrentTime());
                config.setWidgetNumber(item_id);
                config.setCityName(item.getName());
                config.setCityId(String.valueOf(item.getId()));
                config.setUpdatedAt(config.getTimestamp());
                HashMap<String, String> extras = new HashMap<String, String>();
                extras.put("country", item.getCountry());
                config.setExtras(extras);

                editor.putInt("widgetnumber", item_id);
                // Gson serializes config after every field, including the country extra, has been
                // set, so the stored JSON reflects this selection.
                String cfg = jp.toJson(config);
                editor.putString("widget" + item_id, cfg);

                config.setUpdatedAt(config.getTimestamp());

                editor.commit();
            } else {
                // A missing entry reads as an empty string, which Gson parses to null, so in that
                // case nothing is written.
                String json = prefs.getString("widget" + config.getWidgetNumber(), "");
                GraphOptions option = jp.fromJson(json, GraphOptions.class);
                if (option != null) {
                    HashMap<String, String> extras = new HashMap<String, String>();
                    extras.put("country", item.getCountry());
                    option.setExtras(extras);
                    // Unlike the new-widget path, this path stores the city's displayed name
                    // rather than its plain name.
                    option.setCityName(item.getDisplayedName());
                    option.setCityId(String.valueOf(item.getId()));
                    String cfg_json = jp.toJson(option);
                    editor.putString("widget" + config.getWidgetNumber(), cfg_json);
                    editor.commit();
                }
            }
            // The activity closes after any child click that passes the guard, even when no entry
            // was written.
            getActivity().finish();

        }
        // Returning false reports the click as not consumed to the expandable list.
        return false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.selectmaplayout, container, false);
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        appState = (ForecastController) serviceLocator.getService(AppState.class.getName());
        appState.addUpdateListener(this);
        ImageView searchButton = (ImageView) rootView.findViewById(R.id.searchbutton);
        searchButton.setOnClickListener(new SearchClickListener());
        listView = (ExpandableListView) rootView.findViewById(R.id.mylist2);
        ExpandableListView mListView = listView;
        mListView.setOnItemSelectedListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnChildClickListener(this);
        // The list starts empty; run() swaps in a new adapter once groups arrive.
        ArrayList<CityGroup> initialGroups = new ArrayList<>();
        GroupListAdapter adapter = new GroupListAdapter(rootView.getContext(), initialGroups);
        listView.setAdapter(adapter);
        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Triggers the first load as soon as the view is created.
        searchButton.callOnClick();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appState.removeUpdateListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void run() {
        // Runs after MapConfigCallback fills groups and also as a controller update listener; it
        // redraws only when groups is non-empty.
        if (groups != null && groups.size() > 0) {
            if (rootView != null) {
                ImageView searchButton = (ImageView) rootView.findViewById(R.id.searchbutton);
                ProgressBar progressBar = rootView.findViewById(R.id.search_progressbar);
                searchButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
            GroupListAdapter adapter = new GroupListAdapter(rootView.getContext(),groups);
            if (listView != null)
                listView.setAdapter(adapter);


        }

    }


}
