/*
 * Drives the video comments flow end to end through Robolectric. openComments builds the player
 * from a tapped local article's intent and follows its comments button, and openForm follows the
 * comments screen's add action to the form. Robolectric only records the activities an app starts,
 * so each helper takes the recorded intent and builds the next activity itself. Each test posts
 * through the form with AsyncTask work run on the calling thread. It then refreshes the comments
 * list and reads the first row, so the form has to finish before the list is reloaded.
 */
package com.apps.comments;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.weather.ForecastController;
import com.apps.articles.NewsTest;
import com.apps.util.ServiceLocator;
import com.apps.videos.CustomYouTubeActivity;
import com.seltevex.TestServer;
import com.seltevex.germanyweather.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: the comments of a video article, opened from the player's comments button. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /** The video article's player, then its comments button. */
    private static CommentsActivity openComments() throws Exception {
        CustomYouTubeActivity video = Robolectric.buildActivity(CustomYouTubeActivity.class, NewsTest.tapLocalArticle(2)).setup().get();
        video.findViewById(R.id.comments_button).performClick();
        // getNextStartedActivity returns the intent the comments button asked for, and building
        // CommentsActivity from it is what actually opens the screen.
        return Robolectric.buildActivity(CommentsActivity.class, shadowOf(video).getNextStartedActivity()).setup().get();
    }

    /** The comments screen's add action. */
    private static CommentsFormActivity openForm(CommentsActivity comments) {
        // The add item is clicked through its action view rather than through clickMenuItem.
        shadowOf(comments).getOptionsMenu().findItem(R.id.add_comment_action).getActionView().performClick();
        return Robolectric.buildActivity(CommentsFormActivity.class, shadowOf(comments).getNextStartedActivity()).setup().get();
    }

    /**
     * Posting with every field empty must be refused with a toast while the form stays open. Once
     * the three fields are filled, the same action posts and the form finishes, and a refresh
     * shows the new comment in the first row.
     */
    @Test
    public void commentIsRefusedWithoutMessageThenPostedAndListed() throws Exception {
        CommentsActivity comments = openComments();
        ListView list = (ListView) comments.findViewById(R.id.articlesList);
        CommentsFormActivity form = openForm(comments);
        shadowOf(form).clickMenuItem(R.id.add_comment);
        assertEquals(form.getString(R.string.all_fields_required), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.comment_form_title_textfield)).setText("Gale");
        ((EditText) form.findViewById(R.id.comment_form_name_textfield)).setText("Ana");
        ((EditText) form.findViewById(R.id.comment_form_text_textfield)).setText("Roof tiles flew.");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the post runs at once
        // The post and its result run inside this click, and TestServer.await then waits for the
        // form to close itself.
        shadowOf(form).clickMenuItem(R.id.add_comment);
        TestServer.await(form::isFinishing);

        shadowOf(comments).clickMenuItem(R.id.update_comment_action);
        // The adapter count rises once the reload has answered, but rows exist only after the
        // later layout frame below.
        TestServer.await(() -> list.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list lays out on a later frame
        View row = list.getChildAt(0);
        assertEquals("Gale", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Roof tiles flew.", ((TextView) row.findViewById(R.id.comment_text)).getText().toString());
        // The name view carries more text after the name and two spaces, so only that prefix is
        // compared.
        assertTrue(((TextView) row.findViewById(R.id.comment_name)).getText().toString().startsWith("Ana  "));
    }

    /**
     * A post to a missing page must keep the form open and show the server-problem toast.
     * Resending the kept text must then succeed, and a tap on a row while a second refresh is
     * pending must not break the list.
     */
    @Test
    public void failedPostKeepsTheFormAndTheReloadingListTakesATap() throws Exception {
        CommentsActivity comments = openComments();
        ListView list = (ListView) comments.findViewById(R.id.articlesList);
        CommentsFormActivity form = openForm(comments);
        ((EditText) form.findViewById(R.id.comment_form_text_textfield)).setText("Hail at noon.");
        ForecastController controller = (ForecastController) ServiceLocator.getService(ForecastController.class.getName());
        String addCommentUrl = controller.addCommentUrl;
        // Only the controller's field changes, so the next post goes to a page the test server
        // does not have.
        controller.addCommentUrl = addCommentUrl.replace("addcom.php", "nothere.php"); // the server answers 404
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(form).clickMenuItem(R.id.add_comment);
        // The failed post has already run synchronously inside the click, so the real address can
        // be put back before the retry.
        controller.addCommentUrl = addCommentUrl;
        // Runs the main-thread work queued by the failed post, including the toast checked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.serverproblem_string), ShadowToast.getTextOfLatestToast());
        shadowOf(form).clickMenuItem(R.id.add_comment); // the kept text is sent again
        TestServer.await(form::isFinishing);

        shadowOf(comments).clickMenuItem(R.id.update_comment_action);
        TestServer.await(() -> list.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At least one row is laid out, which gives a real row to tap in the following steps.
        assertTrue(list.getChildCount() > 0);
        // This second refresh empties the list while its answer is still pending.
        shadowOf(comments).clickMenuItem(R.id.update_comment_action);
        View row = list.getChildAt(0); // a tap on a comment before the answer: the list must know it was emptied
        // The tap point is the middle of the first row in the list's coordinates: half its width
        // across, and its top plus half its height down.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event at now and an up event 50 ms later at the same point make one tap on the
        // list.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The reload must still fill the list after the tap.
        TestServer.await(() -> list.getAdapter().getCount() > 0);
    }
}
