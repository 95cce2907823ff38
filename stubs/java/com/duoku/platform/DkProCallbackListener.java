/*
 * Groups the four SDK callback interfaces.
 */
package com.duoku.platform;

/** Stand-in for the Duoku SDK's callbacks (sign-in and billing service, not rebuilt). */
public class DkProCallbackListener {

	public interface OnLoginProcessListener {
		void onLoginProcess(int code);
	}

	public interface OnLoginPageDestroyedListener {
		void onLoginPageDestroyed();
	}

	public interface OnSessionInvalidListener {
		void onSessionInvalid();
	}

	public interface OnExitChargeCenterListener {
		void doOrderCheck(boolean paid, String msg);
	}
}
