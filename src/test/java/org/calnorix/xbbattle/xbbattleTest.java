/*
 * Robolectric tests of xbbattle: each launches the game through Launch.launch, drives its
 * lifecycle, phone state or static entry points, then checks what the SDK and engine stubs and
 * ShadowGame log, or fields read by reflection. The log indexes assume each test starts with an
 * empty log.
 */
package org.calnorix.xbbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.entry.DkBaseUserInfo;

import java.util.List;
import java.util.stream.Collectors;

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

	/**
	 * Keeps only the message text of entries with this tag, in the order they were logged.
	 */
	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/**
	 * Full setup on an ES 2.0 device; the cast holds because the launcher activity is xbbattle.
	 */
	private static xbbattle launched() throws Exception {
		return (xbbattle) Launch.launch(0x20000).setup().get();
	}

	@Test
	public void launchWithGles20SetsUpTheGame() throws Exception {
		Activity activity = launched();

		assertFalse(activity.isFinishing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// The app's package name, org.calnorix.xbbattle.dk, differs from the Java package of these
		// classes.
		assertEquals("init org.calnorix.xbbattle.dk", logs("JPushInterface").get(0));
		assertEquals("init ONLINE_Game app YOUR_APP_ID", logs("DkPlatform").get(0));
		assertEquals("screen orientation 0", logs("DkPlatform").get(1));
		assertEquals("package name: org.calnorix.xbbattle.dk", logs("Cocos2dxActivity").get(0));
		// A non-null listener means the game registered for phone-state changes during setup.
		assertNotNull(shadowOf(activity.getSystemService(TelephonyManager.class)).getListener());

		// The content root holds one FrameLayout, with the text field first and the GL view
		// second.
		FrameLayout frame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, frame.getChildCount());
		Cocos2dxEditText text = (Cocos2dxEditText) frame.getChildAt(0);
		Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) frame.getChildAt(1);
		// GLSurfaceView keeps the version given to setEGLContextClientVersion in this private
		// field; 2 asks for an ES 2 context.
		assertEquals(2, (int) ReflectionHelpers.getField(view, "mEGLContextClientVersion"));
		assertTrue(ReflectionHelpers.getField(view, "mRenderer") instanceof Cocos2dxRenderer);
		// The view must hold the very EditText that was added to the frame.
		assertSame(text, ReflectionHelpers.getField(view, "textField"));
	}

	@Test
	public void launchWithoutGles20Finishes() throws Exception {
		// Only create runs, since with version 0 the game is already finishing when onCreate
		// returns, and no content view is set.
		Activity activity = Launch.launch(0).create().get();

		assertTrue(activity.isFinishing());
		assertEquals("don't support gles2.0", logs("activity").get(0));
		assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void pauseAndResumeFollowTheForeground() throws Exception {
		ActivityController<? extends Activity> game = Launch.launch(0x20000).setup();
		ShadowApplication app = shadowOf(game.get().getApplication());
		// The wake lock taken during setup is the latest one, and it must be a full wake lock.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertEquals(PowerManager.FULL_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));

		game.pause();
		assertFalse(Cocos2dxActivity.isBackgroundMusicPlaying());
		assertFalse(lock.isHeld());
		// getNextStartedService and getNextStoppedService take entries off queues, so each one
		// checks the single service started on pause or stopped on resume.
		assertEquals(HeartService.class.getName(), app.getNextStartedService().getComponent().getClassName());

		game.resume();
		assertTrue(Cocos2dxActivity.isBackgroundMusicPlaying());
		assertTrue(lock.isHeld());
		assertEquals(HeartService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void onlyRingingPausesTheMusic() throws Exception {
		ActivityController<? extends Activity> game = Launch.launch(0x20000).setup();
		ShadowTelephonyManager telephony = shadowOf(game.get().getSystemService(TelephonyManager.class));

		// Off-hook and then idle both reach the listener without turning the music off.
		telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(Cocos2dxActivity.isBackgroundMusicPlaying());
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(Cocos2dxActivity.isBackgroundMusicPlaying());
		game.pause().stop().destroy();
		// Zero flags after destroy means the listener was unregistered.
		assertEquals(0, telephony.getEventFlags());
	}

	@Test
	public void loginKeepsTheAccountAndReportsOnlyItsCodes() throws Exception {
		xbbattle activity = launched();
		// start_login signs in through the stub's dkLogin, which reports 1021 before it returns,
		// so the account is already in xbbattle's static fields.
		xbbattle.start_login();
		DkBaseUserInfo user = DkPlatform.getInstance().dkGetMyBaseInfo(activity);
		assertEquals(user.getUid(), ReflectionHelpers.getStaticField(xbbattle.class, "uid"));
		assertEquals(user.getSessionId(), ReflectionHelpers.getStaticField(xbbattle.class, "sessionId"));

		// Counting start_login's own 1021, three codes reach onLoginProcess, but only two results
		// reach the native side.
		activity.onLoginProcess(1106);
		activity.onLoginProcess(0);
		assertEquals(List.of("nativeLoginResult(true)", "nativeLoginResult(false)"), logs(ShadowGame.TAG));
	}

	@Test
	public void accountChangeSignsInThenOpensTheAccountPageOnTheMainLooper() throws Exception {
		launched();
		// Two account changes give one loading screen and one false result, plus one DkPlatform
		// entry after init and orientation.
		xbbattle.java_account_change();
		xbbattle.java_account_change();
		assertEquals(List.of("nativeOpenLoading()", "nativeLoginResult(false)"), logs(ShadowGame.TAG));
		assertEquals(3, logs("DkPlatform").size());
		// The account pages are posted to the main looper, so they reach the log only once idle
		// runs the queued tasks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("account page opened", "account page opened"), logs("DkPlatform").subList(3, 5));
	}

	@Test
	public void eachPaymentHasItsOwnOrderAndIsAnsweredUnpaid() throws Exception {
		launched();
		// java_open_pay returns the order id, and equal arguments still give a new one.
		String first = xbbattle.java_open_pay(10, "gold", 5, "desc");
		assertNotEquals(first, xbbattle.java_open_pay(10, "gold", 5, "desc"));
		// The stub answers unpaid before returning, and xbbattle logs that message under its own
		// canonical class name.
		assertTrue(logs(xbbattle.class.getCanonicalName())
				.contains("OnExitChargeCenterListener - msg: order " + first + " not paid"));
	}

	@Test
	public void closedLoginPageReportsFalse() throws Exception {
		launched().onLoginPageDestroyed();
		assertEquals(List.of("nativeLoginResult(false)"), logs(ShadowGame.TAG));
	}

	@Test
	public void invalidSessionLogsInAgainUnderTheFlowInProgress() throws Exception {
		xbbattle activity = launched();
		xbbattle.start_login();
		activity.onSessionInvalid();
		// The second true comes from the sign-in that the invalid session triggers.
		assertEquals(List.of("nativeLoginResult(true)", "nativeLoginResult(true)"), logs(ShadowGame.TAG));
		// After that repeat sign-in, the static uid must match the stub's current account.
		assertEquals(DkPlatform.getInstance().dkGetMyBaseInfo(activity).getUid(),
				ReflectionHelpers.getStaticField(xbbattle.class, "uid"));
	}
}
