package com.apps.maps;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.weather.AppState;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.ForecastEntry;
import app.weather.ForecastRepository;
import app.weather.MapMarker;
import app.weather.MarkerCollection;
import app.weather.Tag;
import app.weather.UpdateListener;
import app.weather.forecast.model.MapDataSet;
import app.weather.forecast.model.MapPointEntry;

import com.apps.managers.Alarm;
import com.apps.managers.MapData;
import com.apps.util.DayNameTranslator;
import com.apps.util.IconResources;
import com.apps.util.ServiceLocator;
import com.apps.views.AlarmView;
import com.apps.views.DisplayMode;
import com.apps.views.ForecastIconView;
import com.apps.views.ForecastView;
import com.seltevex.germanyweather.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Lays out map markers and alarm views over the map. Children are rebuilt on every layout pass,
 * and updates from the AppState controller may change the shown day period.
 */
public class MapFrame extends ViewGroup implements Tag, View.OnClickListener, UpdateListener{

    private WeakReference<MapEventListener> listener;

    private Matrix mapMatrix;
    /**
     * 10 units before scaling; the attribute constructor raises the base to 15. Each constructor
     * then multiplies it by DayNameTranslator.getScale.
     */
    private int iconSize = 10;
    private DisplayMode iconType = DisplayMode.WEATHER_CONDITION;
    private DisplayMode displayedIconType = iconType;
    private MapDataSet mapData;
    private boolean nightMode;
    private ForecastDay currentDay = ForecastDay.DAY_ONE;
    private DayPeriod period = DayPeriod.MORNING;
    private boolean compact = false;
    private Context context;
    private boolean ready = false;
    /**
     * -999 marks an offset or scale that has not yet been read from a matrix; setMapMatrixInternal
     * replaces it with a real value.
     */
    private int offsetX = -999;
    private int offsetY = -999;
    private float scaleX = -999;
    private float scaleY = -999;

    public MapFrame(Context context) {
        super(context);
        this.context = context;
        iconSize *= DayNameTranslator.getScale(context);
        // Registers this view as an update listener on the controller and fills mapData; it needs
        // the ServiceLocator services to be available already.
        loadMapData();
    }

    public MapFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconSize = 15;
        this.context = context;
        iconSize *= DayNameTranslator.getScale(context);
        loadMapData();
    }

    /**
     * Receives clicks on the child views of the map.
     */
    public static interface MapEventListener {
        /**
         * Called when a child view of the map is clicked.
         * @param location index of the clicked child view
         */
        public void onMarkerSelected(int location);
    }

    /**
     * Each child is measured unconstrained and then centred on its anchor. Alarm views use
     * fractional coordinates, so x = 0.5 on a 1000 px wide view lands at 500.
     */
    private void layoutChildren() {
        for (int i = 0; i < getChildCount(); i++){
            View view = getChildAt(i);
            measureView(view);
            if (view instanceof ForecastView || view instanceof ForecastIconView){
                layoutMarker(view,i);
            } else if (view instanceof AlarmView) {
                AlarmView alarmView = (AlarmView) view;
                int x = (int) (alarmView.getX() * getMeasuredWidth());
                int y = (int) (alarmView.getY() * getMeasuredHeight());
                view.layout(x - view.getMeasuredWidth() / 2, y - view.getMeasuredHeight() / 2,  x + view.getMeasuredWidth() / 2, y + view.getMeasuredHeight() / 2);

            }
        }
    }

    /**
     * The child index maps to the map point index by position / 2, so children 4 and 5 both belong
     * to point 2. This only holds while marker children occupy the first indexes.
     */
    private void layoutMarker(View v, int position){
        MapPointEntry location = mapData.getPoints().get(position / 2);
        int x = (int) (getMeasuredWidth() * location.getX());
        int y = (int) (getMeasuredHeight() * location.getY());
        // In compact mode offsetY already contains only the matrix translation; otherwise this
        // step is not applied here.
        if(isCompact()) {
            y += offsetY;
        }
        // Odd positions hold the forecast views, even positions their icons
        if (position % 2 == 1)
            v.layout(x - v.getMeasuredWidth() / 2, y - v.getMeasuredHeight() / 2, x + v.getMeasuredWidth() / 2, y + v.getMeasuredHeight() / 2);
        else v.layout(x - v.getMeasuredWidth() * 2, y - v.getMeasuredHeight() / 2, x + v.getMeasuredWidth() , y + v.getMeasuredHeight() / 2);

    }

    private void measureView(View view) {
        // With UNSPECIFIED the size value is ignored, so each child takes its natural size.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED);
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Builds the children in a fixed order: for each point an icon then its forecast view, then
     * the alarms appended after all of them. layoutMarker and onClick indexes depend on this
     * order.
     */
    private void addMarkers(){

        ServiceLocator locator = ServiceLocator.INSTANCE;
        ForecastRepository repository = (ForecastRepository) locator.getService(ForecastRepository.class.getName());
        AppState controller = (AppState) locator.getService(ForecastController.class.getName());
        String day = DayNameTranslator.translate(getCurrentDay(),controller);

        // Add markers: each map point gets an icon (even index) followed by a forecast view (odd index)
		if (mapData != null && mapData.getPoints() != null) {
            MapMarker marker;
            for (int i = 0; i < mapData.getPoints().size() * 2; i++){
                if (i % 2  == 1){
                    int index = i / 2;
                    marker = repository.getMarker(mapData.getPoints().get(index).getTitle());
                    addView(new ForecastView(getContext(),compact,marker,currentDay,period),i);
                } else
                    addView(new ForecastIconView(getContext(),compact),i);
                // Marker children report their taps through onClick; alarms keep their own.
                getChildAt(i).setOnClickListener(this);
            }
            ForecastEntry entry;
            // This pass runs before any alarm is added, so every child index here maps to a map
            // point.
            for (int i = 0; i < getChildCount(); i++){
                int index = i / 2;
                entry = repository.getMarker(mapData.getPoints().get(index).getTitle()).findMarkerByName(day,period);
                if (!(i % 2 == 1) && entry != null) {
                    ((ForecastIconView) getChildAt(i)).setImageResource(IconResources.ICONS.get(entry.getTempHigh()));
                }
            }
        }
        // Alarms are taken only from the "Germany" entry of the repository's map data; other
        // entries add no alarm views.
        MapData data = repository.getMapData().get("Germany");
        if (data != null) {

            // Alarm views start after all marker children, so they never shift marker indexes.
            int deltaView = getChildCount();
            List<Alarm> alarms = data.getAlarms();
            if (alarms != null)
                for (int i = 0; i < alarms.size(); i++){
                    addView(new AlarmView(getContext(),compact,alarms.get(i),currentDay),i + deltaView);
                }
        }

    }

    private void loadMapData() {
        // Register for updates and build the map data from the repository's markers
        ServiceLocator locator = ServiceLocator.INSTANCE;
        AppState controller = (AppState) locator.getService(ForecastController.class.getName());
        controller.addUpdateListener(this);
        MarkerCollection markerCollection = (ForecastRepository) locator.getService(ForecastRepository.class.getName());
        MapDataSet mapData = new MapDataSet();
		MapPointEntry mapPointEntry;
        // Keeps the repository's marker order, which fixes the child order in addMarkers.
        for (MapMarker marker : markerCollection.getAllMarkers()) {
	        mapPointEntry = new MapPointEntry();
	        mapPointEntry.setTitle(marker.getTitle());
	        mapPointEntry.setId(marker.getId());
	        mapPointEntry.setX(marker.getX());
	        mapPointEntry.setY(marker.getY());
            mapData.getPoints().add(mapPointEntry);
        }
        setMapData(mapData);
    }

    @Override
    public void run() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        AppState controller = (AppState) locator.getService(ForecastController.class.getName());
        if (!controller.getPeriodFor(getCurrentDay()).equals(getPeriod())) {
            setPeriodInternal(controller.getPeriodFor(getCurrentDay()),true);
        }
    }

    /**
     * Returns whether the compact layout is used
     * @return true if the layout is compact
     */
    public boolean isCompact() {
        return compact;
    }

    /**
     * Returns the currently shown forecast day
     * @return current ForecastDay
     */
    public ForecastDay getCurrentDay() {
        return currentDay;
    }

    public DisplayMode getIconType() {
        return iconType;
    }

    /**
     * Gets the map data holding the map information for the view
     * @return map data
     */
    public MapDataSet getMapData() {
        return mapData;
    }

    /**
     * Gets the matrix used to draw the map
     * @return the drawing matrix
     */
    public Matrix getMapMatrix() {
        return mapMatrix;
    }

    /**
     * Gets the currently active period of the day
     * @return the active DayPeriod
     */
    public DayPeriod getPeriod() {
        return period;
    }

    /**
     * Reports the index of the clicked child. Listeners must know that indexes below twice the
     * number of points are markers and the ones above are alarms.
     */
    @Override
    public void onClick(View view) {
        if (listener != null && listener.get() != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v.equals(view)) {
                    listener.get().onMarkerSelected(i);
                    MapPointEntry tag = (MapPointEntry) view.getTag();
                    break;
                }
            }
        }
    }

    // The map screen keeps its views, so one shown again listens again, registered once.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppState controller = (AppState) ServiceLocator.INSTANCE.getService(ForecastController.class.getName());
        controller.addUpdateListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((AppState) ServiceLocator.INSTANCE.getService(ForecastController.class.getName())).removeUpdateListener(this);
    }

    /**
     * Every layout pass removes all children and creates them again, so any state held by a child
     * view is lost.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        removeAllViews();
        addMarkers();
        layoutChildren();
    }

    /**
     * Sets the ForecastDay without requesting a layout.
     * @param currentDay forecast day
     */
    public void setCurrentDay(ForecastDay currentDay) {
        setCurrentDayInternal(currentDay,false);
    }

    /**
     * Sets the DisplayMode without requesting a layout.
     * @param iconType DisplayMode
     */
    public void setIconType(DisplayMode iconType) {
        setIconTypeInternal(iconType, false);
    }

    /**
     * Sets the map data without requesting a layout.
     * @param mapData current map data
     */
    public void setMapData(MapDataSet mapData) {
        setMapDataInternal(mapData,false);
    }

    /**
     * Sets the MapEventListener which will be called when a child view is clicked.
     * @param listener listener, held by a weak reference
     */
    public void setMapEventListener(MapEventListener listener) {
        this.listener = new WeakReference<MapEventListener>(listener);
    }

    /**
     * Sets the matrix used to draw the map
     * @param mapMatrix matrix
     */
    public void setMapMatrix(Matrix mapMatrix) {
        setMapMatrixInternal(mapMatrix,false);
    }

    /**
     * Sets the DayPeriod without requesting a layout.
     * @param period DayPeriod
     */
    public void setPeriod(DayPeriod period) {
        setPeriodInternal(period,false);
    }

    /**
     * Sets the map data to be drawn and requests a layout if asked to
     * @param mapData map data
     */
    public void setMapDataInternal(MapDataSet mapData, boolean layout) {
        this.mapData = mapData;
        if (layout)
            requestLayout();
    }

    /**
     * Sets the DisplayMode and requests a layout if asked to
     * @param iconType  DisplayMode
     */
    public void setIconTypeInternal(DisplayMode iconType, boolean layout) {
        this.iconType = iconType;
        this.displayedIconType = this.iconType;
        if (layout)
            requestLayout();
    }

    /**
     * Sets the map drawing matrix; if it is not null, reads its scale and
     * translation and requests a layout if asked to
     * @param mapMatrix drawing matrix
     */
    public void setMapMatrixInternal(Matrix mapMatrix, boolean layout) {
        // A null matrix is stored, but offsets and scales keep their previous values and no layout
        // is requested.
        this.mapMatrix = mapMatrix;
        if (mapMatrix != null) {
            float values[] = new float[9];
            mapMatrix.getValues(values);
            scaleX = values[Matrix.MSCALE_X];
            scaleY = values[Matrix.MSCALE_Y];
            offsetX = (int) values[Matrix.MTRANS_X];
            if (isCompact())
                offsetY = (int) values[Matrix.MTRANS_Y];
            else {
                // Outside compact mode the header height is added to the matrix's vertical
                // translation.
                offsetY = (int) context.getResources().getDimension(R.dimen.echeance_header_height);
                offsetY += (int) values[Matrix.MTRANS_Y];
            }
            if (layout)
                requestLayout();
        }
    }

    public void setCurrentDayInternal(ForecastDay currentDay, boolean layout) {
        this.currentDay = currentDay;
        if (layout)
            requestLayout();
    }

    /**
     * Sets the DayPeriod and requests a layout if asked to.
     * @param period DayPeriod
     */
    public void setPeriodInternal(DayPeriod period, boolean layout) {
        this.period = period;
        // Evening and night turn on night mode; every other period turns it off.
        if (period == DayPeriod.EVENING || period == DayPeriod.NIGHT)
            nightMode = true;
        else nightMode = false;
        if (layout)
            requestLayout();
    }
}
