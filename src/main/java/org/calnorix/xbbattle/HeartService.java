/*
 * Has no binding interface, because onBind returns null, so it can only be started and stopped.
 */
package org.calnorix.xbbattle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Started by xbbattle's onPause and stopped by its onResume: it runs while the game is paused. */
public class HeartService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
