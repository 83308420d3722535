/*
 * Supplies drawables for img tags when HTML is rendered into a TextView. Each request returns a
 * LevelListDrawable at once, showing a placeholder icon at level 0, and starts an AsyncTask that
 * downloads the source URL off the main thread. When a bitmap arrives, it is added as level 1 and
 * the drawable is resized. The drawable is then switched to level 1, and the text is set again so
 * the view lays out with the new size.
 */
package com.apps.articles;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.seltevex.germanyweather.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ArticleImageGetter implements Html.ImageGetter {

    private Activity activity;
    private TextView textView;

    public ArticleImageGetter(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    String sampleHtml = "this is a test of <b>ImageGetter</b> it contains two images: <br/><img src=\"http://developer.android.com/assets/images/dac_logo.png\"><br/>and<br/><img src=\"http://developer.android.com/assets/images/icon_search.png\">";
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = activity.getResources().getDrawable(R.drawable.composer_icn_plus_normal);
        d.addLevel(0, 0, empty);
        // Sizing to the placeholder lets the text lay out a placeholder-sized image before the
        // download finishes.
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        // Source and drawable travel as untyped params, and doInBackground casts them back in this
        // order.
        new ImageLoadTask().execute(source, d);

        return d;
    }

    class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable drawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            drawable = (LevelListDrawable) params[1];

            try {
                InputStream is = new URL(source).openStream();
                // The stream is closed once decoded. A null result,
                // from decode failure or error, leaves the placeholder.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                return bitmap;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                drawable.addLevel(1, 1, d);
                // Width follows the TextView and height the raw bitmap, so a bitmap 400 px tall in
                // a 1080 px view is drawn at 1080 by 400.
                drawable.setBounds(0, 0, textView.getWidth(), bitmap.getHeight());
                drawable.setLevel(1);
                CharSequence t = textView.getText();
                // Setting the same text again forces a new layout, so the resized drawable is
                // measured.
                textView.setText(t);
            }
        }
    }
}
