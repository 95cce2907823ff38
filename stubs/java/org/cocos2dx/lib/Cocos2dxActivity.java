/*
 * Music state is one static flag that all instances share, and it stays false until
 * resumeBackgroundMusic runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's activity (engine, not rebuilt): it logs the package name
 * handed to the engine and keeps one flag for whether the background music plays.
 */
public class Cocos2dxActivity extends Activity {

	private static final String TAG = "Cocos2dxActivity";
	private static boolean backgroundMusicPlaying;

	protected void setPackageName(String packageName) {
		Log.d(TAG, "package name: " + packageName);
	}

	public static boolean isBackgroundMusicPlaying() {
		return backgroundMusicPlaying;
	}

	public static void pauseBackgroundMusic() {
		backgroundMusicPlaying = false;
		Log.d(TAG, "background music paused");
	}

	public static void resumeBackgroundMusic() {
		backgroundMusicPlaying = true;
		Log.d(TAG, "background music resumed");
	}
}
