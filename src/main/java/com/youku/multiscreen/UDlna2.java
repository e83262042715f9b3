/*
 * Exposes static JNI entry points into the udlna2 native library for DLNA device control. They
 * cover playback, seeking, volume and mute, queries keyed by a client uuid, cache reads and
 * subscription messages. The static initializer loads the library when the class is first
 * initialized, before any of these methods can run.
 */
package com.youku.multiscreen;

public class UDlna2 {

	private static final int DLNA_INFO_MUTE_CHANGE = 2001;
	private static final int DLNA_INFO_VOLUME_CHANGE = 2002;
	
	public static native void init();
	public static native void release();
	/**
	 * RuntimeException is unchecked, so declaring it does not force callers to catch it.
	 */
	public static native int start(String address, String title, String duration, int size) throws RuntimeException;
	public static native int pause();
	public static native int stop();
	public static native int seek(int progress);
	public static native int getCurrentPosition();
	public static native int getMediaDuration();
	public static native int volumeUP();
	public static native int volumeDown();
	public static native int getVolume();
	public static native int getMinVolume();
	public static native int getMaxVolume();
	public static native int setVolume(int progress);
	public static native String getCurrentURIFromClient(String uuid);
	public static native String getCurrentTransportStatus(String uuid);
	public static native String getCurrentTransportState(String uuid);
	public static native int getCurrentTransportPlaySpeed(String uuid);
	public static native String getClientNameList();
	
	public static native int getBack(int type);
	public static native String getCurrentURIFromCache();
	public static native int getVolumeFromCache();
	public static native int getTransportStateFromCache();
	public static native int getMuteFromCache();
	
	public static native int sendSearchPack();
	public static native int sendSubscribe();
	public static native int sendRenewSubscribe();
	public static native int sendUnSubscribe();
    public static native int setMute(boolean muteEnable);
    public static native int isMute();
	
	/**
	 * This is the only instance method here and takes an untyped Object. It and native_init are
	 * private, so only this class can call them.
	 */
	private final native void native_setup(Object obj);
	private static final native void native_init() throws RuntimeException;
	
	static {
		// If the library cannot be found, loadLibrary throws UnsatisfiedLinkError during class
		// initialization, and every native call here then fails.
		System.loadLibrary("udlna2");
	}
}
