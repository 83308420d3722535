/*
 * Lets the user search for a city by name and pick one as the displayed city. Pressing the search
 * button passes the typed text to the shared forecast controller. When the controller notifies its
 * update listeners, run() fills the list from the controller's city items. Selecting or clicking a
 * row records the city's region, updates the controller and saves the city name and id to default
 * preferences; it then either backs out of the widget activity or refreshes the main activity. The
 * fragment registers as a listener when its view is created and unregisters when the view is
 * destroyed.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.cities.CityRegions;
import app.weather.AppState;
import app.weather.CityDetails;
import app.weather.ForecastController;
import app.weather.UpdateListener;

import com.apps.util.ServiceLocator;
import com.seltevex.UpdateWidgetActivity;
import com.seltevex.germanyweather.R;

public class CitySearchFragment extends Fragment implements UpdateListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    private ForecastController appState;
    View rootView;
    ListView listView;


    /**
     * Shows the progress bar and hands the typed text to the controller; the bar is hidden again
     * only in run(), once results exist.
     */
    private class SearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ImageView searchButton = rootView.findViewById(R.id.searchbutton);
            ProgressBar progressBar = rootView.findViewById(R.id.search_progressbar);
            progressBar.setVisibility(View.VISIBLE);
            EditText cityNameTextBox = rootView.findViewById(R.id.citynameedittext);
            String currentcity = cityNameTextBox.getText().toString();
            if(currentcity != null && currentcity != "")
                appState.setCurrentCity(currentcity);
            // Hides the soft keyboard tied to the text box's window after each search.
            InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(cityNameTextBox.getWindowToken(), 0);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.selectcitylayout, container, false);
        ServiceLocator serviceLocator =  ServiceLocator.INSTANCE;
        appState =   (ForecastController)   serviceLocator.getService(AppState.class.getName());
        // Registration lets the controller call run() when city items change; onDestroyView
        // removes it so that a destroyed view is not updated.
        appState.addUpdateListener(this);
        ImageView searchButton = (ImageView) rootView.findViewById(R.id.searchbutton);
        searchButton.setOnClickListener(new SearchClickListener());
        listView = (ListView) rootView.findViewById(R.id.mylist2);
        ListView mListView = listView;
        mListView.setOnItemSelectedListener(this);
        mListView.setOnItemClickListener(this);
        // The list starts empty until the controller delivers results.
        String[] items = new String[0];
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(rootView.getContext(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Arguments must be set, as newInstance does; the "search" value, when present, prefills
        // the box and sets the controller's current city.
        String initialSearchText = getArguments().getString("search");
        if(initialSearchText != null && initialSearchText != "") {
            EditText cityNameTextBox = rootView.findViewById(R.id.citynameedittext);
            cityNameTextBox.setText(initialSearchText);
            appState.setCurrentCity(initialSearchText);
        }
        // Fires the click handler from code so a search runs as soon as the view is created, using
        // whatever text the box holds.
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
        // The row position indexes the controller's city list directly, which matches because
        // run() builds the adapter from that same list in the same order.
        CityDetails cityDetails = appState.getCityItems().get(position);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appState.getMainActivity());
        int oldpref = 342;
        int cid = prefs.getInt("GermanyCityId", oldpref);
        String cname = prefs.getString("germanydisplayedfavoriscity", "Berlin");

        ServiceLocator serviceLocator =  ServiceLocator.INSTANCE;
        CityRegions myCityRegions =   (CityRegions)   serviceLocator.getService(CityRegions.class.getName());
        myCityRegions.addCityRegion(cityDetails.getCity(),cityDetails.getCountry());
        appState.setTemperatureUnit(cityDetails.getCityId());
        appState.setDisplayedCity(cityDetails.getCity());
        // The chosen name and id are saved under the same "GermanyCityId" key that the settings
        // screen watches; commit writes synchronously before the navigation below.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("germanydisplayedfavoriscity", cityDetails.getCity());
        editor.putInt("GermanyCityId", cityDetails.getCityId());
        editor.commit();

        // Inside the widget activity the fragment backs out; otherwise the main activity reloads
        // to show the new city.
        if(getActivity() !=null && getActivity() instanceof UpdateWidgetActivity) {
            getActivity().onBackPressed();
        }
        else if(appState.getMainActivity() != null)
        {
            appState.getMainActivity().refresh();
        }
    }

    /**
     * Same steps as onItemSelected, but skipped when the controller or its city list is null.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(appState != null && appState.getCityItems() != null) {
            CityDetails cityDetails = appState.getCityItems().get(position);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appState.getMainActivity());
            int oldpref = 342;
            int cid = prefs.getInt("GermanyCityId", oldpref);

            ServiceLocator serviceLocator =  ServiceLocator.INSTANCE;
            CityRegions myCityRegions =   (CityRegions)   serviceLocator.getService(CityRegions.class.getName());
            myCityRegions.addCityRegion(cityDetails.getCity(),cityDetails.getCountry());
            appState.setTemperatureUnit(cityDetails.getCityId());
            appState.setDisplayedCity(cityDetails.getCity());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("germanydisplayedfavoriscity", cityDetails.getCity());
            editor.putInt("GermanyCityId", cityDetails.getCityId());
            editor.commit();
            if(getActivity() !=null  && getActivity() instanceof UpdateWidgetActivity) {
                getActivity().onBackPressed();
            }
            else if(appState.getMainActivity() != null)
            {
                appState.getMainActivity().refresh();
            }
        }
    }



    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Packs the search text into arguments so onCreateView can read it back, including after the
     * system recreates the fragment.
     */
    public static CitySearchFragment newInstance(String currentCity)
    {
        Bundle args = new Bundle();
        args.putString("search", currentCity);

        CitySearchFragment citySearchFragment = new CitySearchFragment();
        citySearchFragment.setArguments(args);
        return citySearchFragment;
    }

    /**
     * Called by the controller as an update listener; does nothing until city items exist.
     */
    @Override
    public void run() {
        if(appState.getCityItems() != null) {

            if (rootView != null) {
                ImageView searchButton = (ImageView) rootView.findViewById(R.id.searchbutton);
                ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.search_progressbar);
                searchButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
            // ArrayAdapter shows each item through its toString, so each row displays what the
            // city item's toString returns.
            ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(rootView.getContext(), android.R.layout.simple_list_item_1, appState.getCityItems().toArray());
            if(listView != null)
            listView.setAdapter(adapter);


        }

    }




}
