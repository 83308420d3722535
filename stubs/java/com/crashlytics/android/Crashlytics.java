// Stand-in for Crashlytics (com.crashlytics.android, not served here): reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
