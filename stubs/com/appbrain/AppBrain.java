/*
 * Stand-in for the AppBrain ad service, which is not rebuilt here: only the members that the game
 * calls. init does nothing, and no interstitial is ever shown.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {

	public static void init(Context context) {
	}

	public static AppBrain getAds() {
		return new AppBrain();
	}

	// no ad to show
	public boolean showInterstitial(Context context) {
		// The argument is ignored; the library's showInterstitial returns true when it shows an
		// ad.
		return false;
	}
}
