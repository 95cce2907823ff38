/*
 * Each of xbbattle's two native calls logs its name and argument under the tag game.
 */
package org.calnorix.xbbattle;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the game's native library "game" (the cocos2d-x C++ game, not rebuilt): under
 * Robolectric it takes xbbattle's native calls and logs each one.
 */
@Implements(xbbattle.class)
public class ShadowGame extends ShadowActivity {

	static final String TAG = "game";

	@Implementation
	protected static void nativeLoginResult(boolean result) {
		Log.d(TAG, "nativeLoginResult(" + result + ")");
	}

	@Implementation
	protected static void nativeOpenLoading() {
		Log.d(TAG, "nativeOpenLoading()");
	}
}
