/*
 * Holds one process-wide partial wake lock, created lazily with the application context, which
 * keeps the CPU running while it is acquired. Release also drops the lock reference, so after a
 * release any further acquire and release calls on this singleton do nothing.
 */
package com.pa.happycatch.modle.manager;

import android.content.Context;
import android.os.PowerManager;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.utils.LogUtils;

public class WakeLockManager {
	private static WakeLockManager instance;
	private PowerManager.WakeLock wakeLock = null;
	private static final String tag = WakeLockManager.class.getSimpleName();

	private WakeLockManager(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK 
				| PowerManager.ON_AFTER_RELEASE,"come_in_lv_home");
	}

	public static WakeLockManager getInstance(){
		synchronized (WakeLockManager.class) {
			if (instance == null) {
				instance = new WakeLockManager(MainApplication.getInstance());
			}
			return instance;
		}
	}

	public void acquireWakeLock(){
		if(wakeLock != null){
			wakeLock.acquire();
			LogUtils.info(tag, "Acquire wakelock");
		}
	}
	public void releaseWakeLock(){
		if(wakeLock != null){
			wakeLock.release();
			wakeLock = null;
			LogUtils.info(tag, "Release wakelock");
		}
	}

}
