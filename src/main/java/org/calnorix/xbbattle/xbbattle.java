/*
 * Runs a Cocos2d-x game in a landscape Android activity and connects the native game code to the
 * Duoku login and payment SDK, JPush, a phone-state listener and a wake lock. onCreate sets up
 * push and the SDK, then builds a frame layout holding an edit text and a GLES 2.0 surface, or
 * finishes if the device lacks GLES 2.0. Native code calls the static entry points start_login,
 * java_account_change and java_open_pay, which reach the activity through the static thisInstance
 * set in onCreate. Login outcomes arrive through the SDK listener methods and go back to native
 * code through nativeLoginResult, chosen by the static action field that records which entry point
 * began the login. onPause and onResume trade the wake lock for a HeartService and back.
 */
package org.calnorix.xbbattle;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class xbbattle extends Cocos2dxActivity  implements	
DkProCallbackListener.OnLoginProcessListener, DkProCallbackListener.OnLoginPageDestroyedListener,DkProCallbackListener.OnSessionInvalidListener{

	/**
	 * Assigned in onCreate; every static entry point passes it to the SDK as activity and
	 * listener, so they depend on onCreate having run first.
	 */
	public static xbbattle thisInstance;
	private static PowerManager mPowerManager;
	/**
	 * Created in onCreate as a full wake lock; onResume acquires it and onPause releases it.
	 */
	private static PowerManager.WakeLock mWakeLock;
	private static final String TAG = xbbattle.class.getCanonicalName();
	private Cocos2dxGLSurfaceView mGLView;
	Intent intent_service;
	
	static {
        // Loads the native game library when the class initializes, before any native method below
        // can be called.
        System.loadLibrary("game");
     }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JPushInterface.init(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		thisInstance = this;
		SharedPreferences prefs = getSharedPreferences("mycfg",
				Context.MODE_PRIVATE);
		prefs.getInt("mykey", 0);
		// Kept as a field so onPause starts and onResume stops the same service.
		intent_service=new Intent(thisInstance, HeartService.class);
		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = mPowerManager
				.newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG);
		
		DkPlatformSettings appInfo = new DkPlatformSettings();
        appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
        appInfo.setmAppid(appId);
        appInfo.setmAppkey(appKey);
        appInfo.setmApp_secret(appSecret);
        // The SDK is initialized with the application context and the static credentials before
        // any login or payment call can reach it.
        DkPlatform.getInstance().init(this.getApplicationContext(),appInfo);
        DkPlatform.getInstance().dkSetScreenOrientation(orient);
        createPhoneListener();
        if (detectOpenGLES20()) {
			super.setPackageName(getApplication().getPackageName());
			
			// Create GL view
			 ViewGroup.LayoutParams framelayout_params =
		                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                                           ViewGroup.LayoutParams.MATCH_PARENT);
		        FrameLayout framelayout = new FrameLayout(this);
		        framelayout.setLayoutParams(framelayout_params);

		        ViewGroup.LayoutParams edittext_layout_params =
		                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                                           ViewGroup.LayoutParams.WRAP_CONTENT);
		        Cocos2dxEditText edittext = new Cocos2dxEditText(this);
		        edittext.setLayoutParams(edittext_layout_params);

		        // The edit text goes in first, so the GL view added after it draws on top in the
		        // frame layout; setTextField later links the two for text input.
		        framelayout.addView(edittext);
				mGLView = new Cocos2dxGLSurfaceView(this);
				framelayout.addView(mGLView);
				// Requests a GLES 2.0 context, matching the version checked by detectOpenGLES20.
				mGLView.setEGLContextClientVersion(2);
				mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
				mGLView.setTextField(edittext);
				setContentView(framelayout);

		} else {
			Log.d("activity", "don't support gles2.0");
			finish();
		}
	}

	public static void acquireWakeLock() {
		mWakeLock.acquire();
	}

	public static void releaseWakeLock() {
		mWakeLock.release();
	}
	

	private void createPhoneListener() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only call-state changes are delivered; onDestroy unregisters the same listener with
		// LISTEN_NONE.
		telephony.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	
	// 监听层
	
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			 Log.d(TAG, "onCallStateChanged IN");
			// Only ringing changes behaviour, by pausing background music; idle and off-hook just
			// log.
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// 待机
				Log.d(TAG, "CALL_STATE_IDLE");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// 接电话
				Log.d(TAG, "CALL_STATE_OFFHOOK");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// 响铃
				Log.d(TAG, "CALL_STATE_RINGING");
				pauseBackgroundMusic();
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};
	
	/**
	 * Creates a random UUID as the order id, opens the SDK coin payment with it, and returns the
	 * id at once without waiting; the exit callback only logs its message.
	 */
	public static String java_open_pay(int exchangeRatio,String gamebiName,int amount,String payDesc) {
		final String orderId = UUID.randomUUID().toString();
		DkPlatform.getInstance().dkUniPayForCoin(
                thisInstance, exchangeRatio, gamebiName, orderId, amount, payDesc,
                new DkProCallbackListener.OnExitChargeCenterListener() {
                    @Override
                    public void doOrderCheck(boolean paid, String msg) {
                        Log.d(TAG, "OnExitChargeCenterListener - msg: " + msg);

                    }

                });
		return orderId;

	}
	/**
	 * Posting here runs dkAccountManager on this handler's looper instead of directly on the
	 * caller's thread.
	 */
	private static final Handler accountChangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DkPlatform.getInstance().dkAccountManager(thisInstance);
		}
	};

	/**
	 * When logged in, this goes straight to the account manager; otherwise it shows native loading
	 * and logs in, and the action value makes onLoginProcess open the account manager after
	 * success.
	 */
	public static void java_account_change() {
		action = "account_change";
		if (DkPlatform.getInstance().dkIsLogined()) {
			accountChangeHandler.obtainMessage().sendToTarget();
		} else {
			xbbattle.nativeOpenLoading();
			DkPlatform.getInstance().dkLogin(thisInstance, thisInstance);
		}
		
	}
	
	private static native void nativeLoginResult(boolean result);
	private static native void nativeOpenLoading();	
	
	@Override
	protected void onPause() {
		super.onPause();
		if (isBackgroundMusicPlaying()){
			pauseBackgroundMusic();
		}
		  releaseWakeLock();
		  startService(intent_service);	
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!isBackgroundMusicPlaying()){
			resumeBackgroundMusic();
		}
		acquireWakeLock();
		  stopService(intent_service);	
	}

	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	
	

	private boolean detectOpenGLES20() {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion holds the major version in the upper 16 bits, so 0x20000 means 2.0; a 3.0
		// device reporting 0x30000 also passes.
		if (info.reqGlEsVersion >= 0x20000)
			return true;
		else
			return false;
	}
	
	private static String exorderno = "";
	/**
	 * Holds "start_login" or "account_change" depending on which entry point last began a login;
	 * empty until one runs.
	 */
	private static String action = "";
	private static String uid = "";
	private static String sessionId = "";

	public static void setUid(String uid) {
		xbbattle.uid = uid;
	}

	public static void setSessionId(String sessionId) {
		xbbattle.sessionId = sessionId;
	}
	
	
	private static String appId ="YOUR_APP_ID";
    private static String appKey ="YOUR_APP_KEY";
    private static String appSecret = "YOUR_APP_SECRET";
	
    /**
     * Maps message codes to a native login result; any other code does nothing.
     */
    private Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what){
            case 10000:
            	xbbattle.nativeLoginResult(true);
                break; 
            case 20000:
                xbbattle.nativeLoginResult(false);
                break;
            }
        };
    };
    
    // 支付状态Handler
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            default:
                break;
            }
            
        };
    };
    
    /**
     * An instance field, so it is already set when onCreate passes it to the SDK.
     */
    int orient = DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
	
	public static void start_login(){
		action = "start_login";
		DkPlatform.getInstance().dkLogin(thisInstance, thisInstance);
	}
	
	@Override
	public void onSessionInvalid() {
		// Logs in again with this activity as listener, so the result arrives in onLoginProcess.
		DkPlatform.getInstance().dkLogin(this, this);				
	}

	@Override
	public void onLoginPageDestroyed() {
		nativeLoginResult(false);
	}

	@Override
	public void onLoginProcess(int code) {
	        // Only codes 1106 and 1021 are handled; 1106 reports failure to native code and any
	        // other code is ignored.
	        if (code == 1106) {
	        	nativeLoginResult(false);
	        } else if (code == 1021) {
	            // login succeeded
	            DkBaseUserInfo baseUserInfo = DkPlatform.getInstance().dkGetMyBaseInfo(this);

	            // These locals shadow the static fields; the setters below store them.
	            String uid = baseUserInfo.getUid();
	            String sessionId = baseUserInfo.getSessionId();

	            Log.d(TAG, "uid: " + uid);

	            setUid(uid);
	            setSessionId(sessionId);
	            // The reply depends on the stored action: start_login reports true, while
	            // account_change reports false and then reopens the account manager; an empty
	            // action stores the user info without telling native code.
	            if ("start_login".equals(action)){
	                nativeLoginResult(true);
	            } else if ("account_change".equals(action)) {
	            	nativeLoginResult(false);
	            	accountChangeHandler.obtainMessage().sendToTarget();
	            } 
	        }
	}

}
