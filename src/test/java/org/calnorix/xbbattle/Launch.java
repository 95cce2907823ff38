/*
 * Builds a controller for the app's launcher activity after making Robolectric's ActivityManager
 * report a chosen GL ES version, and start drives that controller through setup.
 */
package org.calnorix.xbbattle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game from its launcher intent on an ES 2.0 device and prints the log (see README). */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		// 0x20000 holds major version 2 in the upper 16 bits and minor version 0 in the lower 16
		// bits.
		launch(0x20000).setup();
	}

	/**
	 * The activity is not created yet, so callers pick create or setup; the version is set first
	 * because the game already reads it during onCreate.
	 */
	static ActivityController<? extends Activity> launch(int reqGlEsVersion) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = reqGlEsVersion;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(info);
		// A package with no launcher activity gives a null intent, and the next statement then
		// throws a NullPointerException.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}
}
