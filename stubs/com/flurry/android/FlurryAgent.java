package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the analytics service: sessions are opened and closed, nothing is reported.
 */
public final class FlurryAgent {

	public static void init(Context context, String apiKey) {
	}

	public static void onStartSession(Context context) {
	}

	public static void onEndSession(Context context) {
	}
}
