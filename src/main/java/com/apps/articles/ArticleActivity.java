/*
 * Shows one article screen. onCreate reads the images, country, subcategory and counts from the
 * launching Intent, sets up to five swipeable images with a page indicator, and sizes the body
 * text from a shared preference. It then requests the full article as a JSON array through Ion and
 * hands the result to ArticleLoadCallback. Banner and rectangle ads come from AdMob or Facebook,
 * chosen in loadAds from the app state's per-network load counts, and are destroyed in onDestroy.
 * The comments button exists only after onCreateOptionsMenu runs, so updateCommentsCount and
 * onClick depend on that call, and both skip article data while the article field is still null.
 */
package com.apps.articles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.seltevex.MeteoMaroc;
import com.seltevex.germanyweather.R;

import java.util.Locale;

import app.weather.AdConfig;
import app.weather.AdNetwork;
import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.ServiceLocator;
import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public class ArticleActivity extends androidx.appcompat.app.AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, ArticleCallback, View.OnClickListener{

    /**
     * The two body text views always get the same typeface and font size, both in onCreate and in
     * onSharedPreferenceChanged.
     */
    TextView bodyText;
    TextView bodyText2;
    TextView categoryText;
    /**
     * The article id sent in the details request is the ARTICLE_ID extra as text, "0" when the
     * extra is absent, and it is replaced by the last path segment when the Intent carries a data
     * URI.
     */
    private String articleId;
    /**
     * Both counts start from the COMMENTS_NUMBER and LIKES_NUMBER extras, 0 when absent, and are
     * overwritten from the article in updateCommentsCount once the article is set.
     */
    int commentsCount = 0, likesCount = 0;

    /**
     * The AdMob banner is built in code and added to adviewLayout, and the rectangle is found in
     * the layout as adbig. Both exist after onCreate whether or not banners are enabled.
     */
    com.google.android.gms.ads.AdView admobBannerView, admobRectangleView;
    private int startPage = 1;
    String articleImageText;
    String articleImageUrl, articleImageUrl0, articleImageUrl1, articleImageUrl2, articleImageUrl3;
    private View commentsButton;
    /**
     * The Facebook views are created only in loadAds, so they stay null when banners are disabled,
     * and onDestroy checks for that.
     */
    AdView bannerAdView, rectangleAdView;
    LinearLayout bannerContainer, rectangleContainer;
    View adContainer;
    /**
     * Indicator dot size in density-independent units. The shape drawables use it as is, while
     * PageControl gets it scaled by screen density: at density 2.0 it gets 18 pixels, and at 1.5
     * it gets 13, because 13.5 is truncated.
     */
    private int indicatorSize = 9;
    /**
     * Null-checked in onClick and updateCommentsCount.
     */
    Article article;
    Menu optionsMenu;
    boolean bannerShown = false, rectangleShown = false, hideRectangleAds = false;
    boolean useFacebookBanner = false, useAdmobRectangle = false, adsDisabled = false;
    boolean adLoaded = false, facebookBannerLoaded = false, adsLoaded = false;

    /**
     * Hides the rectangle container and the AdMob rectangle separately, each only when its own
     * flag is set.
     */
    final void hideAds() {

        if (hideRectangleAds) {
            rectangleContainer.setVisibility(View.GONE);
        }
        if (useAdmobRectangle) {
            admobRectangleView.setVisibility(View.GONE);
        }
    }

    /**
     * ArticleCallback hook that turns the window's indeterminate progress indicator on.
     */
    @Override
    public void onComplete() {
        setProgressBarIndeterminateVisibility(true);
    }

    // Loads the banner and rectangle ads from the network with the higher priority
    private void loadAds() {

        // The service registered under ForecastController's class name is cast to AppState, which
        // supplies the shared AdMob request and the per-network load counts.
        final ServiceLocator serviceLocator = ServiceLocator.instance;
        final AppState appState = (AppState) ServiceLocator.getService(ForecastController.class.getName());

        final com.google.android.gms.ads.AdRequest adRequest = appState.getAdRequest();

        bannerAdView = new AdView(this, "", AdSize.BANNER_HEIGHT_50);
        rectangleAdView = new AdView(this, "", AdSize.RECTANGLE_HEIGHT_250);

        // AdMob is picked only when its load count is strictly below Facebook's. Counts of 2 and 3
        // pick AdMob, while equal counts such as 3 and 3 pick Facebook. The rectangle repeats the
        // same comparison, so both slots use the same network unless the counts change between the
        // two checks.
        if(appState.countAdLoads(AdNetwork.ADMOB)
                < appState.countAdLoads(AdNetwork.FACEBOOK)) {
            admobBannerView.setAdListener(new AdmobBannerListener(this));
            admobBannerView.loadAd(adRequest);
        } else {
            bannerAdView.setAdListener(new FacebookBannerListener(this));
            bannerAdView.loadAd();
        }
        bannerContainer.addView(bannerAdView);
        if(appState.countAdLoads(AdNetwork.ADMOB)
                < appState.countAdLoads(AdNetwork.FACEBOOK)) {
            admobRectangleView.setAdListener(new AdmobRectangleListener(this));
            admobRectangleView.loadAd(adRequest);
        } else {
            rectangleAdView.setAdListener(new ArticleAdListener(this));
            rectangleAdView.loadAd();
        }
        rectangleContainer.addView(rectangleAdView);
    }

    /**
     * Takes both counts from the article when it is set, getMaxItems into commentsCount and
     * getItemsPerRow into likesCount, and shows likesCount in the menu's comments_count view.
     * commentsButton is assigned in onCreateOptionsMenu, so that call must come first.
     */
    final void updateCommentsCount() {
        final TextView countText = (TextView) commentsButton.findViewById(R.id.comments_count);
        if (article != null) {
            commentsCount = article.getMaxItems();
            likesCount = article.getItemsPerRow();
        }
        countText.setText(String.valueOf(likesCount));
        countText.setVisibility(View.VISIBLE);
    }

    /**
     * Only the comments action view reacts. With an enabled article it starts SubmitArticleTask
     * with no arguments, otherwise it shows the not_allowed_like message; clicks before the
     * article is set do nothing.
     */
    @Override public void onClick(final View view) {
        if (view == commentsButton && article != null) {
            if (article.isEnabled()) {
                new SubmitArticleTask(article).execute(new String[0]);
            } else {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.not_allowed_like),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Request progress bar
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // The window feature request above has to come before setContentView, because Android
        // refuses feature requests once content has been added.
        setContentView(R.layout.article_layout);
        setProgressBarIndeterminateVisibility(true);

        final Drawable myImage = getResources().getDrawable(R.drawable.mybackactionbar);
        getSupportActionBar().setBackgroundDrawable(myImage);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");

        final ServiceLocator serviceLocator = ServiceLocator.instance;
        final AppState appState = (AppState) ServiceLocator.getService(ForecastController.class.getName());
        admobRectangleView = (com.google.android.gms.ads.AdView) findViewById(R.id.adbig);
        admobBannerView = new com.google.android.gms.ads.AdView(MeteoMaroc.getAppContext());
        admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        final AdConfig bannerConfig = appState.getPreferences();
        // The configured app id is used only when it is non-null and non-empty; otherwise the ad
        // unit id comes from a string resource.
        if (bannerConfig != null && bannerConfig.getAppId() != null && !"".equals(bannerConfig.getAppId())) {
            admobBannerView.setAdUnitId(bannerConfig.getAppId());
        } else {
            admobBannerView.setAdUnitId(getString(R.string.ad_article_top_rectangle_bloc_id_admob));
        }
        ((RelativeLayout) ArticleActivity.this.findViewById(R.id.adviewLayout)).addView(admobBannerView);
        adContainer = (RelativeLayout) findViewById(R.id.adviewLayout);
        adContainer.setBackground(null);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered so that onSharedPreferenceChanged can resize the body text while this screen
        // is open.
        prefs.registerOnSharedPreferenceChangeListener(this);
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        rectangleContainer = (LinearLayout) findViewById(R.id.rectangle_banner_container);

        // The containers are looked up just above because loadAds adds views to them. With banners
        // disabled, the whole ad layout is hidden and no Facebook views are created.
        if(!appState.isBannersEnabled()) adContainer.setVisibility(View.GONE);
        else loadAds();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        final ImageView imageView = (ImageView) findViewById(R.id.articleimage);

        final Intent intent0 = getIntent();

        articleImageUrl = intent0.getStringExtra("ARTICLE_IMAGE");

        final com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> imageLoader = com.koushikdutta.ion.Ion.with(this.getBaseContext());
        imageLoader.load(articleImageUrl);
        ((com.koushikdutta.ion.builder.Builders.Any.B) imageLoader).intoImageView(imageView);

        articleImageText = intent0.getStringExtra("ARTICLE_IMAGE_TEXT");

        // The main image view is shown only for a non-null, non-empty ARTICLE_IMAGE.
        if (articleImageUrl != null && !"".equals(articleImageUrl)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // The swipe view's pages are trimmed below to match the extra images supplied.
        // removeViews(1,4) reaches index 4, so the switcher holds at least five pages.
        final PageControl pageControl = (PageControl) findViewById(R.id.page_control);
        final SwipeView imageSwitcher = (SwipeView) findViewById(R.id.real_view_switcher);

        // Two oval dots of the same size: orange for the active page and dark blue for the others.
        Shape paintable = new OvalShape();
        paintable.resize(indicatorSize, indicatorSize);
        Shape paintableOff = new OvalShape();
        paintableOff.resize(indicatorSize, indicatorSize);

        ShapeDrawable sd20 = new ShapeDrawable(paintable);
        ShapeDrawable sd_off = new ShapeDrawable(paintableOff);

        sd20.setBounds(0, 0, indicatorSize, indicatorSize);
        sd_off.setBounds(0, 0, indicatorSize, indicatorSize);

        sd20.setShape(paintable);
        sd_off.setShape(paintableOff);
        // set color
        sd20.getPaint().setColor(Color.rgb(255,141,0));
        sd_off.getPaint().setColor(Color.rgb(11,36,97));
        // set indicator size
        pageControl.setIndicatorSize((int) (indicatorSize
                * getResources().getDisplayMetrics().density));

        // Without ARTICLE_IMAGE0 the switcher is cut to its first page, since removeViews(1,4)
        // drops indices 1 to 4, and the page indicator is hidden.
        articleImageUrl0 = intent0.getStringExtra("ARTICLE_IMAGE0");

        if (articleImageUrl0 != null && !"".equals(articleImageUrl0)) {
            ((ImageView) ArticleActivity.this.findViewById(
                    R.id.articleimage1)).setVisibility(View.VISIBLE);

            final com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> image1Loader = com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
            image1Loader.load(articleImageUrl0);
            ((com.koushikdutta.ion.builder.Builders.Any.B) image1Loader).intoImageView((ImageView) ArticleActivity.this.findViewById(R.id.articleimage1));

            ((ImageView) ArticleActivity.this.findViewById(
                    R.id.articleimage1)).setOnClickListener(new FirstImageClickListener(this));
        } else {
            ((ImageView) ArticleActivity.this.findViewById(R.id.articleimage1)).setVisibility(View.GONE);
            imageSwitcher.removeViews(1,4);
            pageControl.setVisibility(View.GONE);
        }

        articleImageUrl1 = intent0.getStringExtra("ARTICLE_IMAGE1");

        if (articleImageUrl1 != null && !"".equals(articleImageUrl1)) {
            ((ImageView) ArticleActivity.this.findViewById(
                    R.id.articleimage2)).setVisibility(View.VISIBLE);

            final com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> image2Loader = com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
            image2Loader.load(articleImageUrl1);
            ((com.koushikdutta.ion.builder.Builders.Any.B) image2Loader).intoImageView((ImageView) ArticleActivity.this.findViewById(R.id.articleimage2));

            ((ImageView) ArticleActivity.this.findViewById(
                    R.id.articleimage2)).setOnClickListener(new SecondImageClickListener(this));
        } else {
            // A missing ARTICLE_IMAGE1 keeps pages 0 and 1. The page-count guard skips this when
            // an earlier step already removed those pages.
            if (imageSwitcher.getPageCount() > 2) imageSwitcher.removeViews(2,3);
        }

        articleImageUrl2 = intent0.getStringExtra("ARTICLE_IMAGE2");

        if (articleImageUrl2 != null && !"".equals(articleImageUrl2)) {
            ((ImageView) ArticleActivity.this.findViewById(
                    R.id.articleimage3)).setVisibility(View.VISIBLE);

            final com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> image3Loader = com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
            image3Loader.load(articleImageUrl2);
            ((com.koushikdutta.ion.builder.Builders.Any.B) image3Loader).intoImageView((ImageView) ArticleActivity.this.findViewById(R.id.articleimage3));

            ((ImageView) ArticleActivity.this.findViewById(
                    R.id.articleimage3)).setOnClickListener(new ThirdImageClickListener(this));
        } else {
            // With five pages, ARTICLE_IMAGE0 and ARTICLE_IMAGE1 set and ARTICLE_IMAGE2 missing,
            // removeViews(3,2) leaves pages 0 to 2. The ARTICLE_IMAGE3 check then sees 3 pages,
            // not more than 4, and removes nothing.
            if (imageSwitcher.getPageCount() > 3) imageSwitcher.removeViews(3,2);
        }

        articleImageUrl3 = intent0.getStringExtra("ARTICLE_IMAGE3");

        if (articleImageUrl3 != null && !"".equals(articleImageUrl3)) {
            ((ImageView) ArticleActivity.this.findViewById(
                    R.id.articleimage4)).setVisibility(View.VISIBLE);

            final com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> image4Loader = com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
            image4Loader.load(articleImageUrl3);
            ((com.koushikdutta.ion.builder.Builders.Any.B) image4Loader).intoImageView((ImageView) ArticleActivity.this.findViewById(R.id.articleimage4));

            ((ImageView) ArticleActivity.this.findViewById(
                    R.id.articleimage4)).setOnClickListener(new FourthImageClickListener(this));
        } else {
            if (imageSwitcher.getPageCount() > 4) imageSwitcher.removeViews(4,1);
        }

        // The indicator is linked only after trimming, so it reflects the remaining page count.
        imageSwitcher.setPageControl(pageControl);
        // set drawable
        pageControl.setActiveDrawable(sd20);
        pageControl.setInactiveDrawable(sd_off);

        imageView.setOnClickListener(new ImageOpenListener(this));

        final Typeface boldFont = Typeface.createFromAsset(getAssets(), "RobotoB.ttf");
        final TextView myTextView = (TextView) findViewById(R.id.artcile_country);
        myTextView.setTypeface(boldFont);
        myTextView.setText(intent0.getStringExtra("ARTICLE_COUNTRY"));
        categoryText = (TextView) findViewById(R.id.artcile_category);
        categoryText.setText(intent0.getStringExtra("ARTICLE_SUBCATEGORY"));
        categoryText.setTypeface(boldFont);
        commentsCount = intent0.getIntExtra("COMMENTS_NUMBER", 0);
        likesCount = intent0.getIntExtra("LIKES_NUMBER", 0);
        bodyText = (TextView) findViewById(R.id.text);

        final Typeface normalFont = Typeface.createFromAsset(getAssets(), "RobotoR.ttf");
        bodyText.setTypeface(normalFont);
        // Font size in sp comes from the shared preference, or 16 when unset; later changes arrive
        // through onSharedPreferenceChanged.
        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getInt("moobilesoftarticlefontsize", 16));
        bodyText2 = (TextView) findViewById(R.id.text2);
        bodyText2.setTypeface(normalFont);
        bodyText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getInt("moobilesoftarticlefontsize", 16));
        intent0.getIntExtra("ARTICLE_ID", 0);
        articleId = String.valueOf(getIntent().getIntExtra("ARTICLE_ID",0));

        Intent intent = getIntent();
        intent.getAction();
        Uri data = intent.getData();

        // A data URI, when present, overrides the id with its last path segment; that segment is
        // also printed and shown in a toast.
        if(data != null) {
            articleId = String.valueOf(data.getLastPathSegment());
            System.out.println("INTENT BIG :" + data.getLastPathSegment());
            Toast.makeText(this, data.getLastPathSegment(), Toast.LENGTH_LONG).show();
        }

        final String usrid = prefs.getString("germanyusrid", "germanyusrid");

        // Appends the article id, the stored user id, the default locale's display language (for
        // example "English") and a fixed lang=EN to the controller's articleDetailsUrl.
        final String articlesUrl = ((ForecastController)appState).articleDetailsUrl + "&articleid=" + articleId  + "&usrid=" + usrid + "&phonelang=" + Locale.getDefault().getDisplayLanguage() + "&lang=EN";
        final com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> builder = com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
        builder.load(articlesUrl);
        final com.koushikdutta.ion.builder.RequestBuilder timeoutBuilder = (com.koushikdutta.ion.builder.Builders.Any.B) builder;
        // The request gives up after 10 seconds, and the parsed JSON array or the error goes to
        // ArticleLoadCallback.
        timeoutBuilder.setTimeout(10000);
        ((com.koushikdutta.ion.builder.Builders.Any.B) timeoutBuilder).asJsonArray().setCallback(new ArticleLoadCallback(this));
    }

    /**
     * Takes the comments button from the com_actions item's action view. This is the first point
     * where updateCommentsCount and onClick can use it.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.article_activity_actions, menu);
        optionsMenu = menu;
        commentsButton =  androidx.core.view.MenuItemCompat.getActionView(menu.findItem(R.id.com_actions)).findViewById(R.id.comments_button);
        commentsButton.setVisibility(View.VISIBLE);
        commentsButton.setOnClickListener(this);
        updateCommentsCount();
        return true;
    }

    /**
     * Destroys each ad view that exists. The Facebook ones are null when loadAds never ran, hence
     * each check before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (bannerAdView !=null) {
            bannerAdView.destroy();
        }
        if (admobBannerView != null) {
            admobBannerView.destroy();
        }
        if (rectangleAdView != null) {
            rectangleAdView.destroy();
        }
        if (admobRectangleView != null) {
            admobRectangleView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Up navigation acts as back. change_text_size asks the main activity, when the app state and
     * that activity are available, to show its text-size dialog for this screen. Both items are
     * consumed even when no dialog opens, and other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    return true;
                case R.id.change_text_size:
                    final ServiceLocator serviceLocator = ServiceLocator.instance;
                    final AppState appState = (AppState) ServiceLocator.getService(ForecastController.class.getName());
                    if (appState != null && appState.getMainActivity() != null) {
                        appState.getMainActivity().showTextSizeDialog(ArticleActivity.this);
                    }
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the font-size key is handled; its new value, 16 sp when unset, is applied to both body
     * text views together.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (key.equals("moobilesoftarticlefontsize")) {
            final int fontSize = sharedPreferences.getInt("moobilesoftarticlefontsize", 16);
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            bodyText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }
}
