/*
 * Four media kinds; the loader sets only IMAGE or VIDEO.
 */
package com.apps.articles;

public enum MediaType {

    IMAGE,

    VIDEO,

    FORECAST,

    ALERT
}
