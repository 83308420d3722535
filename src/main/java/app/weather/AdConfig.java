/*
 * Holds ad and alert settings that Gson fills from JSON, with each field bound to the key named in
 * its SerializedName annotation. Every field carries @Expose, so a Gson instance that skips fields
 * without that annotation still reads all of them. The getters return the stored values unchanged,
 * with no parsing or defaults. A key missing from the JSON leaves its field at the Java default:
 * null for the String and Integer fields, and 0 for the two int fields. Renaming a SerializedName
 * value stops that field from being read from existing payloads.
 */
package app.weather;

public class AdConfig {

	public String getArticleListRectangle() {
		return articleListRectangle;
	}

	public String getArticleTopBanner() {
		return articleTopBanner;
	}

	/**
	 * A primitive int, so it returns 0 when the actionsadtrigger1 key is missing; that cannot be
	 * told apart from an explicit 0.
	 */
	public int getActionsAdTrigger1() {
		return actionsAdTrigger1;
	}

	public int getActionsAdTrigger2() {
		return actionsAdTrigger2;
	}

	public String getAd() {
		return ad;
	}

	public String getAdArticles() {
		return adArticles;
	}

	public String getAdBig() {
		return adBig;
	}

	/**
	 * Boxed Integer, so it returns null when adlaunchtimeout is absent; unboxing that result into
	 * an int throws NullPointerException.
	 */
	public Integer getAdLaunchTimeout() {
		return adLaunchTimeout;
	}

	public String getAdSmall() {
		return adSmall;
	}

	public String getALaunch() {
		return aLaunch;
	}

	public String getAlertBriefDescription() {
		return alertBriefDescription;
	}

	public String getAlertBriefTitle() {
		return alertBriefTitle;
	}

	public String getAlertTextForeign() {
		return alertTextForeign;
	}

	public String getAppId() {
		return appId;
	}

	public String getBigAddId() {
		return bigAddId;
	}

	public String getBigAdPriority() {
		return bigAdPriority;
	}

	/**
	 * Returned as the raw JSON string; no date parsing happens here.
	 */
	public String getDate() {
		return date;
	}

	public String getFanBig() {
		return fanBig;
	}

	public String getFLaunch() {
		return fLaunch;
	}

	/**
	 * Returned as the raw JSON string; nothing here checks or converts it.
	 */
	public String getHour() {
		return hour;
	}

	public String getInterstitial() {
		return interstitial;
	}

	public String getMainPageBannerBottom() {
		return mainPageBannerBottom;
	}

	public String getRestBanner() {
		return restBanner;
	}

	public String getSeason() {
		return season;
	}

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("fanbig")
	private String fanBig;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("alaunch")
	private String aLaunch;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("flaunch")
	private String fLaunch;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("adbig")
	private String adBig;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("adsmall")
	private String adSmall;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("adarticles")
	private String adArticles;

	/**
	 * Primitive int fields keep 0 when their key is absent from the JSON.
	 */
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("actionsadtrigger1")
	private int actionsAdTrigger1;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("actionsadtrigger2")
	private int actionsAdTrigger2;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("alerttextforeign")
	private String alertTextForeign;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("appid")
	private String appId;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("bigaddid")
	private String bigAddId;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("date")
	private String date;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("season")
	private String season;

	/**
	 * The only boxed numeric field, so it can be null after deserialization.
	 */
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("adlaunchtimeout")
	private Integer adLaunchTimeout;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("ad")
	private String ad;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("bigadpriority")
	private String bigAdPriority;

	/**
	 * These keys are upper case while most others are lower case; the JSON must match each
	 * spelling exactly.
	 */
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("MAIN_PAGE_BANNER_BOTTOM")
	private String mainPageBannerBottom;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("INTERSITIEL")
	private String interstitial;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("REST_BANNER")
	private String restBanner;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("ARTICLE_TOP_BANNER")
	private String articleTopBanner;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("ARTICLE_LIST_RECTANGLE")
	private String articleListRectangle;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("alertbrieftitle")
	private String alertBriefTitle;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("alertbriefdescription")
	private String alertBriefDescription;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("hour")
	private String hour;

}
