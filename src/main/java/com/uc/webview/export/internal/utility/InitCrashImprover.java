/*
 * Wraps a library-loading Runnable with three marker files in one directory, so a crash during
 * loading can be seen on a later start. run creates at most one marker, runs the loader, then
 * deletes the start and done markers. checkPreviousCrash reads which markers survived to decide
 * whether the last load failed or the fallback must run. flags is a static copy of the three
 * marker states. recordMarkerState fills it, and runForUCMobileWebkit writes it back to disk
 * before it runs a loader.
 */
package com.uc.webview.export.internal.utility;

import com.uc.webview.export.annotations.Reflection;
import com.uc.webview.export.internal.interfaces.IWaStat;
import com.uc.webview.export.utility.SetupTask;

import java.io.File;

public class InitCrashImprover implements Runnable{
	/**
	 * Indexes 0, 1 and 2 hold whether the start, load and done markers existed. Each entry is null
	 * until recordMarkerState runs.
	 */
	private static Boolean[] flags = new Boolean[3];
	private File startMarker;
	private File loadMarker;
	private File doneMarker;
	private boolean started = false;
	private Runnable loader;
	private boolean loadFailed = false;
	private Runnable fallbackTask;

	public InitCrashImprover(File path, Runnable loader, Runnable fallbackTask) {
		startMarker = new File(path, "b36ce8d879e33bc88f717f74617ea05a");
		loadMarker = new File(path, "bd89426940609c9ae14e5ae90827201b");
		doneMarker = new File(path, "51bfcd9dd2f1379936c4fbb3558a6e67");
		this.loader = loader;
		this.fallbackTask = fallbackTask;
	}
	
	@Reflection
	public static void runForUCMobileWebkit(File path, Runnable loader) {
		UCMPackageInfo loadedUCMPackageInfo = SetupTask.getLoadedUCMPackageInfo();
		if (loadedUCMPackageInfo != null) {
			// When a UCM package is loaded, the second element of its coreImplModule replaces the
			// given directory for the markers.
			path = new File(loadedUCMPackageInfo.coreImplModule.second);
		}
		// No fallback task is passed, so checkPreviousCrash on this instance would only throw,
		// without running a fallback.
		InitCrashImprover that = new InitCrashImprover(path, loader, null);
		
		// restore marker files from the recorded state.
		try {
			// Each marker is restored in its own try, so a failure on one does not stop the
			// others.
			if (flags[0]) {
				that.startMarker.createNewFile();
			} else {
				that.startMarker.delete();
			}
		} catch (Throwable t) {
			// empty.
		}
		
		try {
			if (flags[1]) {
				that.loadMarker.createNewFile();
			} else {
				that.loadMarker.delete();
			}
		} catch (Throwable t) {
			// empty.
		}
		
		try {
			if (flags[2]) {
				that.doneMarker.createNewFile();
			} else {
				that.doneMarker.delete();
			}
		} catch (Throwable t) {
			// empty.
		}
		
		that.run();
	}
	
	public final void recordMarkerState() {
		flags[0] = startMarker.exists();
		flags[1] = loadMarker.exists();
		flags[2] = doneMarker.exists();
	}
	
	/**
	 * A three-marker state means a crash: within 24 hours the fallback runs and code 1001 is
	 * thrown, and after 24 hours the start and load markers are deleted and false is returned. A
	 * load marker without both other markers returns false. Start and done without load sets
	 * loadFailed and returns true.
	 */
	public final boolean checkPreviousCrash() {
		if (loadMarker.exists()) {
			if (!startMarker.exists() || !doneMarker.exists()) {
				loadFailed = false;
			} else {
				// check crash time, expired after 24 hours.
				long crashed = Math.max(loadMarker.lastModified(), doneMarker.lastModified());
				// 24 * 3600 * 1000 is 86,400,000 ms, which fits in an int. crashed is the later of
				// the two modification times.
				if (System.currentTimeMillis() - crashed > 24 * 3600 * 1000) {
					try {
						loadMarker.delete();
					} catch (Throwable t) {
						// empty.
					}
					try {
						startMarker.delete();
					} catch (Throwable t) {
						// empty.
					}
					return false;
				}
				
				// start fallback flow.
				try {
					if (fallbackTask != null) {
						fallbackTask.run();
					}
				} catch (Throwable t) {
					// empty.
				}
				IWaStat.WaStat.stat("sdk_stp_lll", 2);
				throw new RuntimeException("1001:Fallback because last loadWebCoreLibrary in main thread has crashed.");
			}
		} else if (startMarker.exists() && doneMarker.exists()) {
			loadFailed = true;
		}

		return loadFailed;
	}
	
	@Override
	public void run() {
		// started makes each instance run its loader at most once.
		if (!started) {
			started = true;
			
			// The first missing marker in the order start, done, load is created. If the process
			// dies inside loader, the deletes below never run. One such crash leaves start, a
			// second leaves start and done, and a third leaves all three.
			try {
				if (!startMarker.exists()) {
					startMarker.createNewFile();
				} else if (!doneMarker.exists()) {
					doneMarker.createNewFile();
				} else if (!loadMarker.exists()) {
					loadMarker.createNewFile();
				}
			} catch (Throwable t) {
				// empty.
			}
			
			Throwable error = null;
			try {
				loader.run();
			} catch (Throwable t) {
				error = t;
			}
			
			
			// The load marker is not deleted here. Only the expiry branch of checkPreviousCrash or
			// the restore in runForUCMobileWebkit removes it.
			try {
				startMarker.delete();
			} catch (Throwable t) {
				// empty.
			}
			
			
			try {
				doneMarker.delete();
			} catch (Throwable t) {
				// empty.
			}
			
			// loadFailed comes from an earlier checkPreviousCrash call on this instance. Without
			// one it stays false and 0 is reported.
			if (loadFailed) {
				IWaStat.WaStat.stat("sdk_stp_lll", 1);
			} else {
				IWaStat.WaStat.stat("sdk_stp_lll", 0);
			}


			// The loader's error is rethrown, wrapped with code 1002, only after the markers are
			// removed and the stat is sent.
			if (error != null) {
				throw new RuntimeException("1002:Exception while running load or init.", error);
			}
		}
	}
}
