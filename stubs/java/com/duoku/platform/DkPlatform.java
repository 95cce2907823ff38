/*
 * One shared instance keeps the account; init clears it, and each dkLogin makes a new numbered
 * account with a random session id.
 */
package com.duoku.platform;

import android.content.Context;
import android.util.Log;

import com.duoku.platform.entry.DkBaseUserInfo;

import java.util.UUID;

/**
 * Stand-in for the Duoku platform SDK (sign-in and billing service, not rebuilt). There is no
 * login page: dkLogin signs in a new account and reports 1021 (login succeeded). Payments are
 * never made: each one is answered unpaid.
 */
public class DkPlatform {

	private static final String TAG = "DkPlatform";
	private static final DkPlatform instance = new DkPlatform();
	private DkBaseUserInfo user;
	private int lastUid;

	public static DkPlatform getInstance() {
		return instance;
	}

	public void init(Context context, DkPlatformSettings settings) {
		user = null;
		Log.d(TAG, "init " + settings.gameCategory + " app " + settings.appId);
	}

	public void dkSetScreenOrientation(int orientation) {
		Log.d(TAG, "screen orientation " + orientation);
	}

	public void dkLogin(Context context, DkProCallbackListener.OnLoginProcessListener listener) {
		user = new DkBaseUserInfo(String.valueOf(++lastUid), UUID.randomUUID().toString());
		Log.d(TAG, "signed in uid " + user.getUid());
		listener.onLoginProcess(1021);
	}

	public boolean dkIsLogined() {
		return user != null;
	}

	public DkBaseUserInfo dkGetMyBaseInfo(Context context) {
		return user;
	}

	public void dkAccountManager(Context context) {
		Log.d(TAG, "account page opened");
	}

	public void dkUniPayForCoin(Context context, int exchangeRatio, String gamebiName, String orderId,
			int amount, String payDesc, DkProCallbackListener.OnExitChargeCenterListener listener) {
		listener.doOrderCheck(false, "order " + orderId + " not paid");
	}
}
