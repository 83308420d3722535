/*
 * Four outcomes of an update: success, or failure from an old API version, data that is not up to
 * date, or another cause.
 */
package com.seltevex;

public enum UpdateStatus {


	SUCCESS,FAILED_API_VERSION_OLD,FAILED_DATA_NOT_UP_TO_DATE,FAILED
}
