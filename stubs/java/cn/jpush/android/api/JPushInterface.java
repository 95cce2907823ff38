/*
 * Logs the package name passed to init under the tag JPushInterface.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/** Stand-in for the JPush push SDK (a push service, not rebuilt): init only logs. */
public class JPushInterface {

	public static void init(Context context) {
		Log.d("JPushInterface", "init " + context.getPackageName());
	}
}
