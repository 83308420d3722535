/*
 * Shows one forecast day as a circular menu. It reads which day it represents from a styled
 * attribute, defaulting to the first day, and fills in the abbreviated day name, the day number
 * and the period label. It wires four period icons, plus the day name and number, for taps. State
 * is shared with the controller fetched from ServiceLocator: tapping the day name or number
 * selects this day there, select stores a period for this day, and run, the UpdateListener
 * callback, repaints the icons from the controller's stored period. Listener registration follows
 * the window lifecycle.
 */
package com.apps.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.weather.AppState;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.ForecastRepository;
import app.weather.TrackingEvent;
import app.weather.UpdateListener;

import com.apps.managers.MapData;
import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;
import com.seltevex.germanyweather.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CircleMenuView extends RelativeLayout
    implements View.OnClickListener, UpdateListener {
    /**
     * Loaded once in init and replayed on whichever view onClick receives.
     */
    private Animation clickAnimation;
    private View morningIcon;
    private View noonIcon;
    private View eveningIcon;
    private View nightIcon;
    /**
     * Day key from "day1" to "day7" choosing the day shown. getDay maps any other value to the
     * first day, while init then leaves the name, number and period texts unset.
     */
    private String dayKey;
    private AppState presenter;
    private Typeface typeface;
    private float density;
    private TextView selectedPeriodLabel;
    private int dayCount = 4;

    private void init(AttributeSet attrs) {
        // Attaches the inflated layout to this view, which is why the findViewById lookups below
        // find its children.
        RelativeLayout.inflate(getContext(), R.layout.circlemenu, this);

        // The lookup may yield no map data. Layout params are replaced only when an entry with an
        // orientation exists and a context is available.
        MapData mapData =
            ((ForecastRepository) ServiceLocator.getService(
                ForecastRepository.class.getName())).getMapData().get("Germany");
        if (getContext() != null) {
            if (mapData != null && mapData.getMaporientation() != null) {
                this.setLayoutParams(DayNameTranslator.getMapLayoutParams(mapData.getMaporientation(),
                    getContext().getResources()));
            }
        }
        dayKey = "day1";
        density = getResources().getDisplayMetrics().density;
        // The font asset must exist, or createFromAsset throws during construction.
        typeface =
            Typeface.createFromAsset(getContext().getAssets(), "RobotoR.ttf");
        // Index 0 of the CircleMenuView styleable holds the day key. A missing attribute yields
        // null, which the check below turns back into day1.
        if (attrs != null) {
            TypedArray attributes =
                getContext().obtainStyledAttributes(attrs, R.styleable.CircleMenuView, 0, 0);
            dayKey = attributes.getString(0);
            attributes.recycle();
        }
        if (dayKey == null) {
            dayKey = "day1";
        }
        // The service registered under the controller's class name must be an AppState, or this
        // cast throws.
        presenter =
            (AppState) ServiceLocator.getService(ForecastController.class.getName());
        selectedPeriodLabel = (TextView) findViewById(R.id.circle_menu_selected_period);
        selectedPeriodLabel.setTypeface(typeface);

        String todayText = "";
        String todayDescription = "";

        // Every branch does the same for its day. The first three characters of the day title,
        // upper-cased, become the short name, so the title needs at least three characters or
        // substring throws. The first run of digits becomes the day number, left empty when there
        // is none. A title such as "Monday 12" would give "MON" and "12". The period label uses
        // the translated day string at index key number minus one, so day1 uses 0 and day7 uses 6.
        if (dayKey.equals("day1")) {
            String date_temp = DayNameTranslator.getDayTitle(ForecastDay.DAY_ONE, presenter.getTitle()).substring(0, 3);
            todayText = date_temp.toUpperCase();
            todayDescription = DayNameTranslator.getDayTitle(ForecastDay.DAY_ONE, presenter.getTitle());
            // find() takes only the first digit run; later digits in the title are ignored.
            Pattern digitsPattern = Pattern.compile("\\d+");
            Matcher digitsMatcher = digitsPattern.matcher(todayDescription);
            todayDescription = "";
            if (digitsMatcher.find()) {
                todayDescription = digitsMatcher.group();
            }
            selectedPeriodLabel.setText(DayNameTranslator.translate(DayNameTranslator.getDayString(0, presenter.getTitle()), getResources()));
        } else if (dayKey.equals("day2")) {
            String date_temp = DayNameTranslator.getDayTitle(ForecastDay.DAY_TWO, presenter.getTitle()).substring(0, 3);
            todayText = date_temp.toUpperCase();
            todayDescription = DayNameTranslator.getDayTitle(ForecastDay.DAY_TWO, presenter.getTitle());
            Pattern digitsPattern = Pattern.compile("\\d+");
            Matcher digitsMatcher = digitsPattern.matcher(todayDescription);
            todayDescription = "";
            if (digitsMatcher.find()) {
                todayDescription = digitsMatcher.group();
            }

            selectedPeriodLabel.setText(DayNameTranslator.translate(DayNameTranslator.getDayString(1, presenter.getTitle()), getResources()));
        } else if (dayKey.equals("day3")) {
            String date_temp = DayNameTranslator.getDayTitle(ForecastDay.DAY_THREE, presenter.getTitle()).substring(0, 3);
            todayText = date_temp.toUpperCase();
            todayDescription = DayNameTranslator.getDayTitle(ForecastDay.DAY_THREE, presenter.getTitle());
            Pattern digitsPattern = Pattern.compile("\\d+");
            Matcher digitsMatcher = digitsPattern.matcher(todayDescription);
            todayDescription = "";
            if (digitsMatcher.find()) {
                todayDescription = digitsMatcher.group();
            }

            selectedPeriodLabel.setText(DayNameTranslator.translate(DayNameTranslator.getDayString(2, presenter.getTitle()), getResources()));
        } else if (dayKey.equals("day4")) {
            String date_temp = DayNameTranslator.getDayTitle(ForecastDay.DAY_FOUR, presenter.getTitle()).substring(0, 3);
            todayText = date_temp.toUpperCase();
            todayDescription = DayNameTranslator.getDayTitle(ForecastDay.DAY_FOUR, presenter.getTitle());
            Pattern digitsPattern = Pattern.compile("\\d+");
            Matcher digitsMatcher = digitsPattern.matcher(todayDescription);
            todayDescription = "";
            if (digitsMatcher.find()) {
                todayDescription = digitsMatcher.group();
            }

            selectedPeriodLabel.setText(DayNameTranslator.translate(DayNameTranslator.getDayString(3, presenter.getTitle()), getResources()));
        } else if (dayKey.equals("day5")) {
            String date_temp = DayNameTranslator.getDayTitle(ForecastDay.DAY_FIVE, presenter.getTitle()).substring(0, 3);
            todayText = date_temp.toUpperCase();

            todayDescription = DayNameTranslator.getDayTitle(ForecastDay.DAY_FIVE, presenter.getTitle());
            Pattern digitsPattern = Pattern.compile("\\d+");
            Matcher digitsMatcher = digitsPattern.matcher(todayDescription);
            todayDescription = "";
            if (digitsMatcher.find()) {
                todayDescription = digitsMatcher.group();
            }

            selectedPeriodLabel.setText(DayNameTranslator.translate(DayNameTranslator.getDayString(4, presenter.getTitle()), getResources()));
        } else if (dayKey.equals("day6")) {
            String date_temp = DayNameTranslator.getDayTitle(ForecastDay.DAY_SIX, presenter.getTitle()).substring(0, 3);
            todayText = date_temp.toUpperCase();
            todayDescription = DayNameTranslator.getDayTitle(ForecastDay.DAY_SIX, presenter.getTitle());
            Pattern digitsPattern = Pattern.compile("\\d+");
            Matcher digitsMatcher = digitsPattern.matcher(todayDescription);
            todayDescription = "";
            if (digitsMatcher.find()) {
                todayDescription = digitsMatcher.group();
            }

            selectedPeriodLabel.setText(DayNameTranslator.translate(DayNameTranslator.getDayString(5, presenter.getTitle()), getResources()));
        } else if (dayKey.equals("day7")) {
            String date_temp = DayNameTranslator.getDayTitle(ForecastDay.DAY_SEVEN, presenter.getTitle()).substring(0, 3);
            todayText = date_temp.toUpperCase();
            todayDescription = DayNameTranslator.getDayTitle(ForecastDay.DAY_SEVEN, presenter.getTitle());
            Pattern digitsPattern = Pattern.compile("\\d+");
            Matcher digitsMatcher = digitsPattern.matcher(todayDescription);
            todayDescription = "";
            if (digitsMatcher.find()) {
                todayDescription = digitsMatcher.group();
            }

            selectedPeriodLabel.setText(DayNameTranslator.translate(DayNameTranslator.getDayString(6, presenter.getTitle()), getResources()));
        }
        clickAnimation = AnimationUtils.loadAnimation(getContext(),
            R.anim.image_click);
        presenter =
            (AppState) ServiceLocator.getService(ForecastController.class.getName());
        TextView dayNameView = (TextView) findViewById(R.id.calendar_menu_day_name);
        dayNameView.setTypeface(typeface);
        TextView periodNameView = (TextView) findViewById(R.id.circle_menu_selected_period);
        // The upper-cased short name goes through translateDayName before display, so the
        // translator receives the three-letter form.
        dayNameView.setText(DayNameTranslator.translateDayName(todayText, getResources()));
        TextView dayNumberView = (TextView) findViewById(R.id.calendar_menu_day_number);
        dayNumberView.setText(todayDescription);
        morningIcon = findViewById(R.id.circle_menu_morning);
        noonIcon = findViewById(R.id.circle_menu_noon);
        eveningIcon = findViewById(R.id.circle_menu_evening);
        nightIcon = findViewById(R.id.circle_menu_night);
        // Each period icon gets its own listener object that holds this view.
        morningIcon.setOnClickListener(new MorningClickListener(this));
        noonIcon.setOnClickListener(new NoonClickListener(this));
        eveningIcon.setOnClickListener(new EveningClickListener(this));
        nightIcon.setOnClickListener(new NightClickListener(this));
        // Tapping the day name or number opens the detail panel of this day.
        dayNameView.setOnClickListener(this);
        dayNumberView.setOnClickListener(this);
        // Registers with the controller at construction. onAttachedToWindow registers again and
        // onDetachedFromWindow removes the listener.
        presenter.addUpdateListener(this);
    }

    /**
     * Enum identity comparison against the period the controller stores for this view's day.
     */
    public boolean isSelected(DayPeriod period) {
        return presenter.getPeriodFor(getDay()) == period;
    }

    /**
     * The tracking event is counted before the period is stored, once per call, even when the
     * period is unchanged.
     */
    public void select(DayPeriod period) {
        presenter.countEvents(TrackingEvent.PERIOD_SELECTION);
        presenter.setPeriod(getDay(), period);
    }

    /**
     * Maps dayKey to the ForecastDay enum; any key other than day2-day7, including day1, yields
     * DAY_ONE.
     */
    private ForecastDay getDay() {
        ForecastDay aDay = ForecastDay.DAY_ONE;
        if (dayKey.equals("day2")) {
            aDay = ForecastDay.DAY_TWO;
        } else if (dayKey.equals("day3")) {
            aDay = ForecastDay.DAY_THREE;
        } else if (dayKey.equals("day4")) {
            aDay = ForecastDay.DAY_FOUR;
        } else if (dayKey.equals("day5")) {
            aDay = ForecastDay.DAY_FIVE;
        } else if (dayKey.equals("day6")) {
            aDay = ForecastDay.DAY_SIX;
        } else if (dayKey.equals("day7")) {
            aDay = ForecastDay.DAY_SEVEN;
        }
        return aDay;
    }

    public CircleMenuView(Context context) {
        super(context);
        init(null);
    }

    public CircleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircleMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach so controller updates reach this view again.
        presenter.addUpdateListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.removeUpdateListener(this);
    }

    @Override
    public void onClick(View view) {
        // Shared by the day name and day number views. It plays the tap animation on the tapped
        // view, then makes this view's day the controller's selected day.
        view.startAnimation(clickAnimation);
        presenter.setSelectedDay(getDay());
    }

    /**
     * The period icons are found in init before this listener is registered, so run always has
     * them.
     */
    @Override public void run() {
        // All four icons are reset to their unselected images first, so at most one shows as
        // selected. getPeriodFor must return non-null, since equals is called on its result. A
        // period outside the four cases leaves every icon unselected and the label unchanged.
        resetView();
        ForecastDay aDay = getDay();
        DayPeriod aPeriod = presenter.getPeriodFor(aDay);
        if (aPeriod.equals(DayPeriod.EVENING)) {
            selectedPeriodLabel.setText(getResources().getString(R.string.evening_string));
            ((ImageView) eveningIcon).setImageResource(R.drawable.sunset_selected);
        } else if (aPeriod.equals(DayPeriod.NIGHT)) {
            selectedPeriodLabel.setText(getResources().getString(R.string.night_string));
            ((ImageView) nightIcon).setImageResource(R.drawable.night_selected);
        } else if (aPeriod.equals(DayPeriod.MORNING)) {
            selectedPeriodLabel.setText(getResources().getString(R.string.morning_string));
            ((ImageView) morningIcon).setImageResource(R.drawable.sunrize_selected);
        } else if (aPeriod.equals(DayPeriod.NOON)) {
            selectedPeriodLabel.setText(getResources().getString(R.string.day_string));
            ((ImageView) noonIcon).setImageResource(R.drawable.sunday_selected);
        }
    }

    /**
     * The casts require each of the four icon views in the layout to be an ImageView.
     */
    private void resetView() {
        ((ImageView) morningIcon).setImageResource(R.drawable.sunrize);
        ((ImageView) noonIcon).setImageResource(R.drawable.sunday);
        ((ImageView) eveningIcon).setImageResource(R.drawable.sunset);
        ((ImageView) nightIcon).setImageResource(R.drawable.night);
    }
}
