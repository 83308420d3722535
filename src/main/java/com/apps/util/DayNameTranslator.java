package com.apps.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.weather.AdNetwork;
import app.weather.AppState;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.SpeedUnit;
import app.weather.ValueKind;
import app.weather.WeatherCondition;
import app.weather.WindDirection;

import com.apps.articles.ArticleCategory;
import com.seltevex.germanyweather.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates, day names, condition and wind codes, units and the icons that go with them.
 * A day's date key is the base date (AppState.getTitle(), yyyy-MM-dd) plus the day's offset,
 * DAY_ONE being the base date itself. Day names are English; translate/localize turn their
 * first three letters into the short day name of a locale.
 */
public class DayNameTranslator {

	/**
	 * Constants declared before DAY_ONE clamp to 0 and so map to the base date.
	 */
	private static int offset(ForecastDay day) {
		return Math.max(0, day.ordinal() - ForecastDay.DAY_ONE.ordinal());
	}

	/**
	 * A base date that does not parse prints its stack trace, and the calendar keeps the current
	 * time, so the result counts from today.
	 */
	private static String format(String pattern, String baseDate, int offset) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(baseDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Adding days rolls over month and year ends.
		cal.add(Calendar.DAY_OF_MONTH, offset);
		// Locale.ENGLISH keeps day names English whatever the device locale; localize() relies on
		// that.
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(cal.getTime());
	}

	// date keys

	public static String formatDay(ForecastDay day, AppState state) {
		return format("yyyy-MM-dd", state.getTitle(), offset(day));
	}

	/**
	 * translate, translateDay and resolveDay only delegate to formatDay.
	 */
	public static String translate(ForecastDay day, AppState state) {
		return formatDay(day, state);
	}

	public static String translateDay(ForecastDay day, AppState state) {
		return formatDay(day, state);
	}

	public static String resolveDay(ForecastDay day, AppState state) {
		return formatDay(day, state);
	}

	/** The night of a day is the 00 h entry of the next date. */
	public static String toNightName(String dateKey) {
		// dateKey must be yyyy-MM-dd; a key that does not parse counts one day from today.
		return format("yyyy-MM-dd", dateKey, 1);
	}

	/** A day label of the data (DAY_ONE..DAY_SEVEN) or a date key. */
	public static ForecastDay toForecastDay(String label) {
		// Enum names are tried before date keys.
		for (ForecastDay day : ForecastDay.values())
			if (day.name().equals(label))
				return day;
		// Date keys follow the current base date, so the same key maps to another day once the
		// base date changes.
		AppState state = (AppState) ServiceLocator.get(ForecastController.class.getName());
		for (int i = 0; i < 7; i++)
			if (formatDay(dayOf(i), state).equals(label))
				return dayOf(i);
		// Labels that match neither a name nor one of the seven date keys give NONE.
		return ForecastDay.NONE;
	}

	public static ForecastDay dayOf(int index) {
		// index 0 is DAY_ONE; an index outside the enum throws ArrayIndexOutOfBoundsException.
		return ForecastDay.values()[ForecastDay.DAY_ONE.ordinal() + index];
	}

	public static ForecastDay nextDay(ForecastDay day) {
		// Relies on the day constants being declared consecutively; DAY_SEVEN has no next day.
		return day == ForecastDay.DAY_SEVEN ? ForecastDay.NONE : ForecastDay.values()[day.ordinal() + 1];
	}

	public static ForecastDay toNightDay(ForecastDay day) {
		// The night of a day is the next date's 00 h entry, hence nextDay.
		return nextDay(day);
	}

	// day names

	public static String getDayName(int index, String baseDate) {
		// index is the day offset from baseDate; the name is English, e.g. "Monday".
		return format("EEEE", baseDate, index);
	}

	public static String getDayName(ForecastDay day, String baseDate) {
		return getDayName(offset(day), baseDate);
	}

	public static String getDayName(ForecastDay day, AppState state) {
		return getDayName(day, state.getTitle());
	}

	/**
	 * dayName, translateDay(String) and getDayString only delegate to getDayName.
	 */
	public static String dayName(ForecastDay day, String baseDate) {
		return getDayName(day, baseDate);
	}

	public static String translateDay(ForecastDay day, String baseDate) {
		return getDayName(day, baseDate);
	}

	public static String getDayString(int index, String baseDate) {
		return getDayName(index, baseDate);
	}

	/** Day name and day of month, e.g. "Sunday 13". */
	public static String getDayTitle(ForecastDay day, String baseDate) {
		return format("EEEE d", baseDate, offset(day));
	}

	public static String localize(String dayName, Locale locale) {
		// getShortWeekdays is indexed by Calendar.SUNDAY..SATURDAY, so slot 0 holds no weekday and
		// the loop starts at 1.
		String[] english = new DateFormatSymbols(Locale.ENGLISH).getShortWeekdays();
		String[] local = new DateFormatSymbols(locale).getShortWeekdays();
		// Only the first three letters count, case-insensitively: "monday" and "MON" both match;
		// shorter input never matches and comes back unchanged.
		for (int i = 1; i < english.length; i++)
			if (dayName.regionMatches(true, 0, english[i], 0, 3))
				return local[i].toUpperCase(locale);
		return dayName;
	}

	public static String translate(String dayName, Resources resources) {
		return localize(dayName, resources.getConfiguration().locale);
	}

	public static String translateDayName(String dayName, Resources resources) {
		return translate(dayName, resources);
	}

	public static String getPeriodLabel(DayPeriod period, Context context) {
		// Every period other than morning, evening and night gets the day label.
		switch (period) {
		case MORNING:
			return context.getString(R.string.morning_string);
		case EVENING:
			return context.getString(R.string.evening_string);
		case NIGHT:
			return context.getString(R.string.night_string);
		default:
			return context.getString(R.string.day_string);
		}
	}

	public static boolean isDaytime(DayPeriod period) {
		return !AlarmUtils.isNightPeriod(period);
	}

	// codes of the data

	/** The data's condition code is the constant's name, with "_night" appended at night. */
	public static WeatherCondition toWeatherCondition(String code) {
		// "_night" is removed wherever it occurs; valueOf is case-sensitive and throws
		// IllegalArgumentException for a code matching no constant.
		return WeatherCondition.valueOf(code.replace("_night", ""));
	}

	/** The data's wind code is the constant's position in WindDirection. */
	public static WindDirection toWindDirection(int code) {
		// The code is an ordinal: an out-of-range code throws, and reordering WindDirection
		// changes the mapping.
		return WindDirection.values()[code];
	}

	/** Character i of the order code ("AAFA"): F is Facebook, any other AdMob. */
	public static AdNetwork toAdNetwork(String code, int i) {
		// An i past the end of code throws StringIndexOutOfBoundsException.
		return code.charAt(i) == 'F' ? AdNetwork.FACEBOOK : AdNetwork.ADMOB;
	}

	// units

	public static int convertTemperature(int celsius) {
		// celsius * 9 stays an int and /5f makes it a float: 21 gives 189 / 5 + 32 = 69.8, rounded
		// to 70.
		return Math.round(celsius * 9 / 5f + 32);
	}

	public static int toMph(int kmh) {
		// 1.609 km per mile: 15 km/h gives 9.32, rounded to 9.
		return Math.round(kmh / 1.609f);
	}

	// icons and backgrounds

	public static int getConditionIcon(WeatherCondition condition, boolean day) {
		// day only matters for MOSTLY_SUNNY and CLEAR; conditions without a case get cloudynewpng.
		switch (condition) {
		case MOSTLY_SUNNY:
		case CLEAR:
			return day ? R.drawable.clearsun : R.drawable.clearmoon;
		case PARTLY_CLOUDY:
		case QUITE_CLOUDY:
			return R.drawable.smallcloudnew;
		case MOSTLY_CLOUDY:
		case CLOUDY:
			return R.drawable.cloudgrey;
		case THUNDERSTORM:
		case chancetstorms:
		case chancetstormswithout:
		case chancetstorms_question:
		case HEAVY_RAIN_STORM:
			return R.drawable.smallthunder;
		case HEAVY_RAIN:
			return R.drawable.nuagesombre5250;
		case CHANCE_OF_SNOW:
		case SNOW:
		case SNOW_QUESTION:
		case SLEET:
		case Flurries:
		case chancesleet:
		case chanceflurries:
		case SNOW_SHOWERS:
		case SNOW_SHOWERS_QUESTION:
		case SNOW_MIXED:
			return R.drawable.smallsnow;
		case FOG:
		case HAZY:
		case MIST:
			return R.drawable.fogsmall;
		case DUST_LOW:
			return R.drawable.dust_low;
		case DUST_LOW_QUESTION:
			return R.drawable.dust_low_question;
		case DUST_HIGH:
			return R.drawable.dust_high;
		case DUST_HIGH_QUESTION:
			return R.drawable.dust_high_question;
		default:
			return R.drawable.cloudynewpng;
		}
	}

	public static int getIconResource(String code, boolean night) {
		// night is inverted into the day flag; an unknown code throws in toWeatherCondition.
		return getConditionIcon(toWeatherCondition(code), !night);
	}

	/** Umbrellas by precipitation probability, as WeatherWidget draws them. */
	public static int getPopIcon(int pop) {
		// Bands: 51–79, 25–50, 1–24 and exactly 0; 80 and above, and any negative value, fall
		// through to umberllafull32.
		if (pop < 80 && pop > 50)
			return R.drawable.umberlla2out332;
		else if (pop <= 50 && pop >= 25)
			return R.drawable.umberlla5032;
		else if (pop < 25 && pop > 0)
			return R.drawable.umberlla1out32;
		else if (pop == 0)
			return R.drawable.umberllaempty32;
		return R.drawable.umberllafull32;
	}

	public static int getHumidityIcon(int humidity) {
		// The threshold is inclusive: 80 gets goutefortepluie4829.
		return humidity >= 80 ? R.drawable.goutefortepluie4829 : R.drawable.goutepluie;
	}

	public static int getWindIcon(int speed) {
		return R.drawable.arrow1;
	}

	public static int getLevelBackground(int level) {
		// Level 1 and below, 0 and negatives included, is yellow; 2 is orange; 3 and above red.
		if (level <= 1)
			return R.drawable.badge_yellow;
		return level == 2 ? R.drawable.badge_orange : R.drawable.badge_red;
	}

	/**
	 * Names match exactly and case-sensitively; unknown or null names get FORECAST's background.
	 */
	public static int getCategoryBackground(String category) {
		for (ArticleCategory c : ArticleCategory.values())
			if (c.name().equals(category))
				return getCategoryBackground(c);
		return getCategoryBackground(ArticleCategory.FORECAST);
	}

	public static int getCategoryBackground(ArticleCategory category) {
		// Categories without a case get blue.
		switch (category) {
		case ALERT:
			return R.drawable.badge_orange;
		case DISASTER:
			return R.drawable.badge_red;
		case NEWS:
			return R.drawable.badge_green;
		default:
			return R.drawable.badge_blue;
		}
	}

	public static int getCategoryIcon(ArticleCategory category) {
		switch (category) {
		case ALERT:
			return R.drawable.windalert38;
		case DISASTER:
			return R.drawable.floodicon38;
		case NEWS:
			return R.drawable.transparentimage;
		default:
			return R.drawable.weathericon50;
		}
	}

	// layout

	public static float getScale(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** The period menu sits in the top right corner of the map, or bottom right on a landscape map. */
	public static ViewGroup.LayoutParams getMapLayoutParams(String orientation, Resources resources) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Any orientation other than "landscape", in any case, is placed top right.
		params.addRule(orientation.equalsIgnoreCase("landscape") ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
		// 10 dp in pixels: 30 px at density 3.
		int margin = (int) (10 * resources.getDisplayMetrics().density);
		params.setMargins(margin, margin, margin, margin);
		return params;
	}

	// text

	/** English text of a condition, from the constant's name: CHANCE_OF_RAIN gives "Chance of rain". */
	public static String getConditionText(WeatherCondition condition, String lang) {
		// Question suffixes of either case go first: chancesleet gives "Chance of sleet",
		// DUST_LOW_QUESTION gives "Light dust", Flurries stays "Flurries".
		String name = condition.name().replace("_QUESTION", "").replace("_question", "");
		if (name.startsWith("chancetstorms"))
			name = "CHANCE_OF_THUNDERSTORMS";
		else if (name.startsWith("chance"))
			name = "CHANCE_OF_" + name.substring(6);
		else if (name.startsWith("DUST"))
			name = name.endsWith("LOW") ? "LIGHT_DUST" : "HEAVY_DUST";
		name = name.replace('_', ' ').toLowerCase(Locale.ENGLISH);
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * The forecast sentence of a period, e.g. "Partly cloudy, 3 to 8°C, wind 15 km/h from the
	 * north-west.", in °F and mph when the settings ask for them. time is "12:00:00" for the day
	 * and "00:00:00" for the night, where a sunny code reads as clear.
	 */
	public static String describe(WeatherCondition condition, int temperature, int temperature2, int windSpeed,
			WindDirection direction, String time, String lang) {
		// Night is only a time starting with "00"; every other time counts as day.
		if (time.startsWith("00") && condition == WeatherCondition.MOSTLY_SUNNY)
			condition = WeatherCondition.CLEAR;
		// NORTH_WEST becomes "from the north-west".
		String wind = direction == WindDirection.VARIABLE ? "variable"
				: "from the " + direction.name().replace('_', '-').toLowerCase(Locale.ENGLISH);
		AppState state = (AppState) ServiceLocator.get(ForecastController.class.getName());
		// Both units are read from the registered AppState on every call; getTheme() == F selects
		// Fahrenheit.
		boolean f = state.getTheme() == ValueKind.F, mph = state.getUnits() == SpeedUnit.MPH;
		// The two temperatures may arrive in either order; the sentence always runs low to high.
		int low = Math.min(temperature, temperature2), high = Math.max(temperature, temperature2);
		return getConditionText(condition, lang) + ", " + (f ? convertTemperature(low) : low) + " to "
				+ (f ? convertTemperature(high) + "°F" : high + "°C") + ", wind "
				+ (mph ? toMph(windSpeed) + " mph " : windSpeed + " km/h ") + wind + ".";
	}
}
