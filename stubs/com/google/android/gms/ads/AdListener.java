// Stand-in for the ad service's AdListener: the service is not served here.
package com.google.android.gms.ads;

/**
 * The real AdListener has more callbacks.
 */
public abstract class AdListener {

	/** Runs on the main thread once an ad has finished loading. */
	public void onAdLoaded() {
	}
}
