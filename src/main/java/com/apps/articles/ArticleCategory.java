/*
 * Four article categories; the loader maps unknown field values to FORECAST.
 */
package com.apps.articles;

public enum ArticleCategory {
    FORECAST,
    ALERT,
    DISASTER,
    NEWS
}
