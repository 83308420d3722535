// Stand-in for Facebook Audience Network's AdError: the "no fill" error every load answers with.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
