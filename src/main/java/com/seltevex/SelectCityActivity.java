/*
 * Shows a city search dialog and applies the city the user picks. A search passes the typed name
 * to the shared controller through setCurrentCity and shows a spinner. The controller calls run()
 * on its update listeners, which refills the list from getCityItems and hides the spinner. Picking
 * a result records the city in CityRegions, the controller and the default preferences, then
 * leaves the screen; dismissing the dialog also leaves it.
 */
package com.seltevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.view.View;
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
import com.seltevex.germanyweather.R;

public class SelectCityActivity extends Activity implements DialogInterface.OnDismissListener, UpdateListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    /**
     * The object registered under ForecastController's name, used through the AppState interface;
     * MeteoMaroc registers the same object under both names.
     */
    private AppState cityApi;
    ListView listView;
    Dialog dialog = null;

    /**
     * Handles the search icon. The spinner it shows stays visible until run() receives a non-null
     * list.
     */
    private class SearchClickListener implements View.OnClickListener {
        private SearchClickListener() {
        }

        @Override
        public void onClick(View view) {
            ImageView searchButton = (ImageView) SelectCityActivity.this.dialog.findViewById(R.id.searchbutton);
            ((ProgressBar) SelectCityActivity.this.dialog.findViewById(R.id.search_progressbar)).setVisibility(View.VISIBLE);
            EditText city = (EditText) SelectCityActivity.this.dialog.findViewById(R.id.citynameedittext);
            String cityName = city.getText().toString();
            if (!(cityName == null || cityName == "")) {
                SelectCityActivity.this.cityApi.setCurrentCity(cityName);
            }
            ((InputMethodManager) SelectCityActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(city.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the removal in onDestroy, so a finished screen no longer
        // receives run() calls.
        this.cityApi = (AppState) ServiceLocator.instance.lookup(ForecastController.class.getName());
        this.cityApi.addUpdateListener(this);
        super.onCreate(savedInstanceState);
        SpannableStringBuilder wordtoSpan = new SpannableStringBuilder(getResources().getString(R.string.selectcity_title_string));
        // Both spans cover only the first character of the title, the range 0 to 1.
        wordtoSpan.setSpan(new StyleSpan(0), 0, 1, 18);
        wordtoSpan.setSpan(new ScaleXSpan(1.0f), 0, 1, 18);
        // The whole interface lives in this dialog; the activity sets no content view of its own.
        this.dialog = new Dialog(this);
        this.dialog.setContentView(R.layout.selectcitylayout);
        this.dialog.setTitle(wordtoSpan);
        this.dialog.setCancelable(true);
        // Dismissing the dialog, including with Back since it is cancelable, leaves the activity
        // through onDismiss.
        this.dialog.setOnDismissListener(this);
        ((ImageView) this.dialog.findViewById(R.id.searchbutton)).setOnClickListener(new SearchClickListener());
        this.listView = (ListView) this.dialog.findViewById(R.id.mylist2);
        this.listView.setOnItemSelectedListener(this);
        this.listView.setOnItemClickListener(this);
        // The list starts empty, so no selection or click can happen before the first run().
        this.listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[0]));
        this.dialog.show();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    protected void onDestroy() {
        this.cityApi.removeUpdateListener(this);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The inherited onBackPressed finishes the activity.
        onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes getCityItems directly. This matches the adapter because run() builds it
        // from that same list in the same order. If the controller's list changes after run(), the
        // index points into the new list.
        CityDetails pi = (CityDetails) this.cityApi.getCityItems().get(position);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.cityApi.getMainActivity());
        // The return value is unused.
        preferences.getInt("GermanyCityId", 342);
        preferences.getString("germanydisplayedfavoriscity", "Berlin");
        CityRegions cityRepo = (CityRegions) ServiceLocator.instance.lookup(CityRegions.class.getName());
        cityRepo.addCityRegion(pi.getCity(), pi.getCountry());
        // setTemperatureUnit receives the city id, the same value that is stored under
        // GermanyCityId below.
        this.cityApi.setTemperatureUnit(pi.getCityId());
        this.cityApi.setDisplayedCity(pi.getCity());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("germanydisplayedfavoriscity", pi.getCity());
        editor.putInt("GermanyCityId", pi.getCityId());
        // commit writes synchronously, so the choice is stored before the screen closes.
        editor.commit();
        onBackPressed();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * A click applies the result the same way onItemSelected does.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        CityDetails pi = (CityDetails) this.cityApi.getCityItems().get(position);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.cityApi.getMainActivity());
        preferences.getInt("GermanyCityId", 342);
        CityRegions cityRepo = (CityRegions) ServiceLocator.instance.lookup(CityRegions.class.getName());
        cityRepo.addCityRegion(pi.getCity(), pi.getCountry());
        this.cityApi.setTemperatureUnit(pi.getCityId());
        this.cityApi.setDisplayedCity(pi.getCity());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("germanydisplayedfavoriscity", pi.getCity());
        editor.putInt("GermanyCityId", pi.getCityId());
        editor.commit();
        onBackPressed();
    }

    @Override
    public void run() {
        // Called through UpdateListener. A null list leaves both the spinner and the list as they
        // were.
        if (this.cityApi.getCityItems() != null) {
            if (this.dialog != null) {
                ((ImageView) this.dialog.findViewById(R.id.searchbutton)).setVisibility(View.VISIBLE);
                ((ProgressBar) this.dialog.findViewById(R.id.search_progressbar)).setVisibility(View.INVISIBLE);
            }
            // The adapter shows each item through its toString.
            ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, this.cityApi.getCityItems().toArray());
            if (this.listView != null) {
                this.listView.setAdapter(adapter);
            }
        }
    }
}
