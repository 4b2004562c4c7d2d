package cn.domob.android.ads;

/**
 * Stand-in for the Domob ad SDK, which is not part of this build: an ad service is not rebuilt
 * here. It holds only the call the app makes and shows no ads, so test mode changes nothing.
 */
public class DomobAdManager {
	public static void setIsTestMode(boolean isTestMode) {
	}
}
