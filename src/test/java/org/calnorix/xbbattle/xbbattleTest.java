package org.calnorix.xbbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.PowerManager;
import android.content.pm.ActivityInfo;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class xbbattleTest {

	private static String log(String tag, int index) {
		return ShadowLog.getLogsForTag(tag).get(index).msg;
	}

	@Test
	public void launchWithGles20SetsUpTheGame() throws Exception {
		Activity activity = Launch.launch(0x20000).create().get();

		assertFalse(activity.isFinishing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals("init org.calnorix.xbbattle.dk", log("JPushInterface", 0));
		assertEquals("init ONLINE_Game app YOUR_APP_ID", log("DkPlatform", 0));
		assertEquals("screen orientation 0", log("DkPlatform", 1));
		assertEquals("package name: org.calnorix.xbbattle.dk", log("Cocos2dxActivity", 0));
		assertNotNull(shadowOf(activity.getSystemService(TelephonyManager.class)).getListener());

		FrameLayout frame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, frame.getChildCount());
		Cocos2dxEditText text = (Cocos2dxEditText) frame.getChildAt(0);
		Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) frame.getChildAt(1);
		assertEquals(2, (int) ReflectionHelpers.getField(view, "mEGLContextClientVersion"));
		assertTrue(ReflectionHelpers.getField(view, "mRenderer") instanceof Cocos2dxRenderer);
		assertSame(text, ReflectionHelpers.getField(view, "textField"));
	}

	@Test
	public void launchWithoutGles20Finishes() throws Exception {
		Activity activity = Launch.launch(0).create().get();

		assertTrue(activity.isFinishing());
		assertEquals("don't support gles2.0", log("activity", 0));
		assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void pauseAndResumeFollowTheForeground() throws Exception {
		ActivityController<? extends Activity> game = Launch.launch(0x20000).setup();
		ShadowApplication app = shadowOf(game.get().getApplication());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertEquals(PowerManager.FULL_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));

		game.pause();
		assertFalse(Cocos2dxActivity.isBackgroundMusicPlaying());
		assertFalse(lock.isHeld());
		assertEquals(HeartService.class.getName(), app.getNextStartedService().getComponent().getClassName());

		game.resume();
		assertTrue(Cocos2dxActivity.isBackgroundMusicPlaying());
		assertTrue(lock.isHeld());
		assertEquals(HeartService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void onlyRingingPausesTheMusic() throws Exception {
		Activity activity = Launch.launch(0x20000).setup().get();
		ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));

		telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(Cocos2dxActivity.isBackgroundMusicPlaying());
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(Cocos2dxActivity.isBackgroundMusicPlaying());
	}
}
