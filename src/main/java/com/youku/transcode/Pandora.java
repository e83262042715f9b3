/*
 * Declares the configuration keys and the callback interface for a transcoder whose work runs in
 * native methods. Each key is a four-character string packed by FourCcUtil into an Integer, and
 * keys index the HashMap handed to init with each setting as a String value. OnTransCodeListener
 * declares callbacks for start, progress, finish, log messages and errors.
 */
package com.youku.transcode;

import java.util.HashMap;

public class Pandora  {
	private static final String TAG = "Pandora";

	// keys
	public static final Integer KEY_INPUT_PATH = FourCcUtil.fourCcToInt("ipth");
	public static final Integer KEY_OUTPUT_PATH = FourCcUtil.fourCcToInt("opth");
	public static final Integer KEY_OUTPUT_WIDTH = FourCcUtil.fourCcToInt("owdt");
	public static final Integer KEY_OUTPUT_HEIGHT = FourCcUtil.fourCcToInt("ohet");
	public static final Integer KEY_OUTPUT_FRAME_RATE = FourCcUtil.fourCcToInt("ofrt");
	public static final Integer KEY_OUTPUT_BITRATE = FourCcUtil.fourCcToInt("obrt");
	public static final Integer KEY_OUTPUT_MUX_BITRATE = FourCcUtil.fourCcToInt("ombn");
	public static final Integer KEY_OUTPUT_MEDIA_FORMAT = FourCcUtil.fourCcToInt("omed");
	public static final Integer KEY_OUTPUT_CODEC = FourCcUtil.fourCcToInt("ocoy");
	public static final Integer KEY_HW_DECODER = FourCcUtil.fourCcToInt("hwdd");
	public static final Integer KEY_HW_ENCODER = FourCcUtil.fourCcToInt("hwed");
	public static final Integer KEY_CLEAR_FRAME = FourCcUtil.fourCcToInt("clrf");
	public static final Integer KEY_OUTPUT_FRAME_TIMESTAMP = FourCcUtil.fourCcToInt("ofts");
	public static final Integer KEY_REMUX_RATE = FourCcUtil.fourCcToInt("rmrt");

	/**
	 * OnTranscodeListener
	 *
	 */
	public interface OnTransCodeListener{
		public void onTransCodeStart();
		public void onTransCodeProgress(int nProgress);
		public void onTransCodeFinish();
		public void onTransCodeLog(Object obj);
		public void onTransCodeError(String errorMsg);
	}

	/**
	 * native method begin
	 */
	private native int     start();
	/**
	 * configs maps the KEY_ constants to string settings; weakThiz is passed straight through to
	 * native code.
	 */
	private native void    init(HashMap<Integer, String> configs, Object weakThiz);
	private native void    release();
	private native void    cancel();
	/**
	 * native method over
	 */
}
