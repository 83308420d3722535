package app.weather;

/**
 * Ad and alert settings read from JSON. Each field's key comes from its annotation, and the keys
 * mix lowercase and uppercase.
 */
public class AdConfig {

	public String getArticleListRectangle() {
		return articleListRectangle;
	}

	public String getArticleTopBanner() {
		return articleTopBanner;
	}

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

	public String getDate() {
		return date;
	}

	public String getFanBig() {
		return fanBig;
	}

	public String getFLaunch() {
		return fLaunch;
	}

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

	@b.b.g.a.a_2
	@b.b.g.a.c_2("fanbig")
	private String fanBig;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("alaunch")
	private String aLaunch;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("flaunch")
	private String fLaunch;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("adbig")
	private String adBig;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("adsmall")
	private String adSmall;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("adarticles")
	private String adArticles;

	/**
	 * Primitive trigger counts read as 0 when the key is absent, unlike the Integer timeout below,
	 * which stays null.
	 */
	@b.b.g.a.a_2
	@b.b.g.a.c_2("actionsadtrigger1")
	private int actionsAdTrigger1;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("actionsadtrigger2")
	private int actionsAdTrigger2;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("alerttextforeign")
	private String alertTextForeign;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("appid")
	private String appId;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("bigaddid")
	private String bigAddId;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("date")
	private String date;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("season")
	private String season;

	/**
	 * Kept as Integer so that a missing value can be told apart from zero; callers must handle
	 * null.
	 */
	@b.b.g.a.a_2
	@b.b.g.a.c_2("adlaunchtimeout")
	private Integer adLaunchTimeout;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("ad")
	private String ad;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("bigadpriority")
	private String bigAdPriority;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("MAIN_PAGE_BANNER_BOTTOM")
	private String mainPageBannerBottom;

	/**
	 * The JSON key is spelled INTERSITIEL and must match the payload exactly.
	 */
	@b.b.g.a.a_2
	@b.b.g.a.c_2("INTERSITIEL")
	private String interstitial;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("REST_BANNER")
	private String restBanner;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("ARTICLE_TOP_BANNER")
	private String articleTopBanner;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("ARTICLE_LIST_RECTANGLE")
	private String articleListRectangle;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("alertbrieftitle")
	private String alertBriefTitle;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("alertbriefdescription")
	private String alertBriefDescription;

	@b.b.g.a.a_2
	@b.b.g.a.c_2("hour")
	private String hour;

}
