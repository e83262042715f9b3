/*
 * Thin wrapper that owns one AliMediaPlayer and forwards split and translate jobs to it. Each job
 * method registers the caller's progress listener first, and end and release forward to the same
 * player.
 */
package com.youku.uplayer;

public class AudioSplit {
	AliMediaPlayer aliMediaPlayer;

	public AudioSplit() {
		super();
		aliMediaPlayer = new AliMediaPlayer();
	}

	public void start(String input, String out, int threadCount, OnAudioSplitProgressListener onAudioSplitProgressListener){
		// The listener is registered before the job is started so it is in place when the job
		// begins.
		aliMediaPlayer.setmOnAudioSplitProgressListener(onAudioSplitProgressListener);
		aliMediaPlayer.mediaSplitBegin(input, out, threadCount);
	}

	public void mediaTranslateBegin(int transform_mode, String input, String out, int threadCount, int bitrate, long startPos, long endPos, OnMediaEditorProgressListener onMediaEditorProgressListener){
		aliMediaPlayer.setMediaEditorProgressListener(onMediaEditorProgressListener);
		aliMediaPlayer.mediaTranslateBegin(transform_mode, input, out, threadCount, bitrate, startPos, endPos);
	}

	public void end(){
		aliMediaPlayer.mediaSplitEnd();
	}

	public void release(){
		aliMediaPlayer.release();
	}
}
