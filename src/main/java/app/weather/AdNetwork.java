/*
 * Three ad network constants, with no data or behaviour.
 */
package app.weather;

public enum AdNetwork {
	FACEBOOK, ADMOB, MOPUB,
}
