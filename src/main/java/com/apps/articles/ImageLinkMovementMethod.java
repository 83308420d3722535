/*
 * Link handling for TextViews that opens a tapped URL span in ImageActivity instead of the default
 * link action. The shared singleton reads the Context stored by withContext, so withContext must
 * be called before touches arrive; other touches go to LinkMovementMethod.
 */
package com.apps.articles;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ImageLinkMovementMethod extends LinkMovementMethod {

	private static ImageLinkMovementMethod instance = new ImageLinkMovementMethod();
	/**
	 * Held weakly so the static field does not keep an activity alive; get returns null once the
	 * activity is collected.
	 */
	private static java.lang.ref.WeakReference<Context> context;

	public static ImageLinkMovementMethod withContext(Context ctx) {
		context = new java.lang.ref.WeakReference<Context>(ctx);
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {

		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts the touch to layout coordinates: a tap at x=50 with 10 padding and 5 scroll
			// maps to x=45.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

			if (link.length != 0) {
				String url = link[0].getURL();
				Intent intent = new Intent(context.get(), ImageActivity.class);
				intent.putExtra("ARTICLE_IMAGE", url);
				intent.putExtra("ARTICLE_IMAGE_TEXT", buffer.subSequence(buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0])).toString());
				context.get().startActivity(intent);
				return true;
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}
}
