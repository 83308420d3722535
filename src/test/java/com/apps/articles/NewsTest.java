/*
 * Robolectric tests that launch the app through SplashActivity and MainActivity against
 * TestServer, then open news lists, articles, pictures and videos. startMain repeats the real
 * launch path, so these tests also exercise the splash requests. The helpers build on one another:
 * pick opens a drawer item, shownList waits for the list's articles, row renders one list row, and
 * openArticle waits for the article and its menu. Several tests change the shared controller's
 * sources between steps to force the fallbacks.
 */
package com.apps.articles;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.apps.comments.CommentsActivity;
import com.apps.util.ServiceLocator;
import com.apps.videos.CustomYouTubeActivity;
import com.google.android.material.navigation.NavigationView;
import com.seltevex.MainActivity;
import com.seltevex.SplashActivity;
import com.seltevex.TestServer;
import com.seltevex.germanyweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.weather.ForecastController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 news lists, J8 article, J11 picture view and J20 video article, from the started app. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** Starts the app as the launcher does; a pop-up text makes the main screen show its start-up pop-up. */
    public static MainActivity startMain(String popupText) throws Exception {
        // The server has to be running before the splash activity's onCreate sends its requests.
        TestServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the splash screen has started its next activity.
        TestServer.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Set only after the splash screen is done, because applyRemoteConfig writes "popuptext"
        // into the same setter and would overwrite an earlier value.
        if (popupText != null) api().setLanguage(popupText);
        // Builds the main screen from the exact intent the splash screen started, so the launch
        // action comes with it.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static ForecastController api() {
        return (ForecastController) ServiceLocator.get(ForecastController.class.getName());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The news list on screen once its articles arrived. */
    static ArticlesFragment shownList(MainActivity main) throws Exception {
        // Fragment commits are asynchronous, and flushing them makes the new list findable in the
        // content frame.
        main.getFragmentManager().executePendingTransactions();
        ArticlesFragment list = (ArticlesFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        // Articles arrive asynchronously, so this waits until the list holds at least one.
        TestServer.await(() -> list.articles.size() > 0);
        return list;
    }

    static ArticlesFragment pick(MainActivity main, int drawerItem) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        return shownList(main);
    }

    static String row(ArticlesFragment list, int position, int id) {
        ListView listView = (ListView) list.rootView.findViewById(R.id.articlesList);
        // A null convertView makes the adapter build a fresh row for the given position.
        return text(listView.getAdapter().getView(position, null, listView), id);
    }

    /** Taps a row of the local news list and returns the intent it started. */
    public static Intent tapLocalArticle(int position) throws Exception {
        MainActivity main = startMain(null);
        ((ListView) pick(main, R.id.drawer_news_local).rootView.findViewById(R.id.articlesList)).performItemClick(null, position, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    static ArticleActivity openArticle(Intent intent) throws Exception {
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // Waits for the menu as well, because likeButton reads its like view from optionsMenu.
        TestServer.await(() -> article.article != null && article.optionsMenu != null);
        return article;
    }

    static View likeButton(ArticleActivity article) {
        return article.optionsMenu.findItem(R.id.com_actions).getActionView();
    }

    @Test
    public void popUpAndDrawerOpenEachListWithItsOwnArticles() throws Exception {
        MainActivity main = startMain("<b>Storm news</b>");
        // The pop-up's follow button leads to the local news list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnfollow).performClick();
        ArticlesFragment local = shownList(main);
        assertEquals("Snow expected in Bavaria", row(local, 0, R.id.title));
        assertEquals("Germany", row(local, 0, R.id.artcile_country));
        assertEquals("Weather", row(local, 0, R.id.artcile_category));
        assertEquals("2026-12-13 07:00", row(local, 0, R.id.article_date));
        assertEquals("Frost across central Europe", row(pick(main, R.id.drawer_news_regional), 0, R.id.title));
        assertEquals("Record heat in Australia", row(pick(main, R.id.drawer_news_world), 0, R.id.title));
        // Going back to the regional list checks that switching lists reloads that list's own
        // articles.
        assertEquals("Frost across central Europe", row(pick(main, R.id.drawer_news_regional), 0, R.id.title));
    }

    @Test
    public void worldListFallsBackToItsFirestoreDocumentWhenTheServerFails() throws Exception {
        MainActivity main = startMain(null);
        // The first source fails, and the second, "fst", makes the world list read its Firestore
        // document.
        api().setFavoriteCityList(Arrays.asList(TestServer.start() + "/down", "fst"));
        assertEquals("Record heat in Australia", row(pick(main, R.id.drawer_news_world), 0, R.id.title));
    }

    @Test
    public void articleShowsGalleryAndTextAndTakesOneLike() throws Exception {
        Intent intent = tapLocalArticle(0);
        ArticleActivity article = openArticle(intent);
        // The first page of the view switcher holds the article's three pictures.
        assertEquals(3, ((ViewGroup) ((ViewGroup) article.findViewById(R.id.real_view_switcher)).getChildAt(0)).getChildCount());
        assertEquals("Germany", text(article.getWindow().getDecorView(), R.id.artcile_country));
        assertEquals("Weather", article.categoryText.getText().toString());
        assertTrue(article.bodyText.getText().toString().contains("First part of the article."));
        assertTrue(article.bodyText2.getText().toString().contains("Second part of the article."));
        PreferenceManager.getDefaultSharedPreferences(article).edit().putInt("moobilesoftarticlefontsize", 30).commit();
        // A font size of 30 in preferences is expected as 30 scaled pixels times scaledDensity.
        assertEquals(30 * article.getResources().getDisplayMetrics().scaledDensity, article.bodyText.getTextSize(), 0.1);
        assertEquals("0", text(likeButton(article), R.id.comments_count));
        // Runs AsyncTasks inline, so the like reaches the server before the article is opened
        // again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        likeButton(article).performClick();

        ArticleActivity again = openArticle(intent);
        assertEquals("1", text(likeButton(again), R.id.comments_count));
        likeButton(again).performClick();
        // The same install id cannot like twice and gets the not-allowed toast.
        assertEquals(again.getString(R.string.not_allowed_like), ShadowToast.getTextOfLatestToast());

        PreferenceManager.getDefaultSharedPreferences(again).edit().remove("germanyusrid").commit(); // another install: no id yet
        // Launching again makes SplashActivity store a new random id, so the next like counts as a
        // different install.
        startMain(null);
        likeButton(openArticle(intent)).performClick();
        assertEquals("2", text(likeButton(openArticle(intent)), R.id.comments_count));
    }

    @Test
    public void articleLinkReadsTheArticleIdFromItsAddress() throws Exception {
        startMain(null);
        // The article id is taken from the last segment of the link's path.
        ArticleActivity article = openArticle(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + TestServer.start() + "/article/301")));
        assertTrue(article.bodyText.getText().toString().contains("Record heat in Australia."));
    }

    @Test
    public void articlePictureOpensFullScreenWithItsCaption() throws Exception {
        ArticleActivity article = openArticle(tapLocalArticle(0));
        article.findViewById(R.id.articleimage1).performClick();
        // Opens the picture screen from the intent that tapping the image started.
        ImageActivity picture = Robolectric.buildActivity(ImageActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        assertEquals("Picture: Snow expected in Bavaria", picture.getActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, picture.findViewById(R.id.articleimage).getVisibility());
        assertTrue(picture.getIntent().getStringExtra("ARTICLE_IMAGE").endsWith("/images/green.png"));
    }

    @Test
    public void videoArticleOpensThePlayerWhoseButtonOpensItsComments() throws Exception {
        Intent intent = tapLocalArticle(2); // row 1 is the list's ad slot
        assertEquals(CustomYouTubeActivity.class.getName(), intent.getComponent().getClassName());
        CustomYouTubeActivity video = Robolectric.buildActivity(CustomYouTubeActivity.class, intent).setup().get();
        assertEquals("Gale on the North Sea coast", text(video.getWindow().getDecorView(), R.id.title));
        assertTrue(shadowOf((VideoView) video.findViewById(R.id.videoview)).getVideoURIString().endsWith("/images/orange.png"));
        video.findViewById(R.id.comments_button).performClick();
        Intent comments = shadowOf(video).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets the video article's id as a string extra.
        assertEquals("102", comments.getStringExtra("ARTICLE_ID"));
    }

    @Test
    public void firestoreOffFirstSourceGivesWayToTheServerAndARebuiltListKeepsOneRowPerArticle() throws Exception {
        MainActivity main = startMain(null);
        api().setDynamicTheme(false);
        // With the Firestore switch off, the "fst" first source gives way to the server.
        api().setFavoriteCityList(Arrays.asList("fst", TestServer.start()));
        ArticlesFragment world = pick(main, R.id.drawer_news_world);
        assertEquals("Record heat in Australia", row(world, 0, R.id.title));
        int count = world.articles.size();
        main.getFragmentManager().beginTransaction().detach(world).commit();
        main.getFragmentManager().executePendingTransactions();
        main.getFragmentManager().beginTransaction().attach(world).commit();
        main.getFragmentManager().executePendingTransactions();
        // Detaching and reattaching rebuilds the list's view, and the article count must not grow.
        assertEquals(count, world.articles.size());
    }

    @Test
    public void articleWithoutMorePicturesOrIdShowsItsPictureTextAndSource() throws Exception {
        startMain(null);
        // Passes the id as an int extra, with no further pictures in the article.
        ArticleActivity article = openArticle(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("ARTICLE_ID", 103));
        assertEquals(1, ((ViewGroup) ((ViewGroup) article.findViewById(R.id.real_view_switcher)).getChildAt(0)).getChildCount());
        // Calls the load callback directly with a one-item array, whose "source" field becomes the
        // article's subtitle.
        new ArticleLoadCallback(article).onCompleted(null, new com.google.gson.Gson().fromJson(
                "[{\"title\": \"Ice on the roads\", \"source\": \"Stub news\", \"field\": \"NEWS\", \"text\": \"<p>Ice on the roads.</p>\"}]",
                com.google.gson.JsonArray.class));
        assertEquals("Stub news", article.article.getSubtitle());
        assertTrue(article.bodyText.getText().toString().contains("Ice on the roads."));
    }
}
