/*
 * Callback with one method, onComplete, taking no arguments.
 */
package com.apps.articles;

public interface ArticleCallback {
    public void onComplete();
}
