/*
 * Gives a player seekable, byte-counted reads over a local source, with subclasses supplying the
 * raw stream through openInputStream2. open resolves a total size into length, read copies bytes
 * into caller buffers and advances bytesRead, and seek moves forward by skipping or backward by
 * rewinding to the start. length, bytesRead and stream are the shared state; open must succeed
 * before read or seek do anything, and close ends the session.
 */
package com.youku.alixplayer.localstream;

import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

abstract class AbstractStreamProtocol implements IStreamProtocol {

	/**
	 * Stays -1 until open finds a size; the query, the descriptor and then available() are tried
	 * in that order, and each step is skipped once a positive size is known.
	 */
	private long length = -1;
	/**
	 * Current byte position in the stream, advanced by read and skip; seek measures relative
	 * targets and skip distances from it, and sets it to 0 when the stream is rewound.
	 */
	private long bytesRead = 0;
	private InputStream stream;
	private String sourceUrl;

	@Override
	public int open(String url) {
		Log.d("LocalStreamProtocol", "[LocalStream]open:" + url);

		sourceUrl = url;
		// If the subclass cannot open the url, open returns -1 before any size lookup.
		stream = openInputStream2(sourceUrl);
		if (stream == null) {
			return -1;
		}
		try {
			loadSizeFromQuery(url);
			loadSizeFromDescriptor(url);
			if (length <= 0) {
				// When available() reports 0, the size is set to Integer.MAX_VALUE instead.
				length = stream.available() == 0 ? Integer.MAX_VALUE : stream.available();
				Log.d("LocalStreamProtocol", "[LocalStream]open 3 : available=" + length);
			}
			if (stream.markSupported()) {
				// The mark is set at position 0 with the size as read limit, so a backward seek
				// can reset to the start.
				stream.mark((int) length);
			}
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Uses the application context held by StreamProtocolFactory, so init must have run first; any
	 * exception is only printed and leaves length unchanged.
	 */
	private void loadSizeFromQuery(String url) {
		if (length > 0) {
			return;
		}
		Cursor cursor = null;
		try {
			cursor = StreamProtocolFactory.getAppContext().getContentResolver().query(Uri.parse(url), null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

				if (!cursor.isNull(sizeIndex)) {
					length = cursor.getLong(sizeIndex);
					Log.d("LocalStreamProtocol", "[LocalStream]open 2 : available=" + length);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Reads the size from the channel of a read-only descriptor; on failure length keeps its
	 * earlier value and open falls back to available().
	 */
	private void loadSizeFromDescriptor(String url) {
		if (length > 0) {
			return;
		}
		ParcelFileDescriptor descriptor = null;
		FileInputStream inputStream = null;
		try {
			descriptor = StreamProtocolFactory.getAppContext().getContentResolver().openFileDescriptor(Uri.parse(url), "r");
			inputStream = new FileInputStream(descriptor.getFileDescriptor());
			FileChannel channel = inputStream.getChannel();
			length = channel.size();
			channel.close();
			inputStream.close();
			Log.d("LocalStreamProtocol", "[LocalStream]open 3 : available=" + length);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (descriptor != null) {
					descriptor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public long getSize() {
		Log.d("LocalStreamProtocol", "[LocalStream]getSize:" + length);
		return length;
	}

	@Override
	public int read(ByteBuffer dst, int bytesOffset, int maxLen) {
		if (stream == null) {
			return -3;
		}
		int len = 0;
		try {
			((Buffer) dst).clear();
			// clear() resets position and limit but read writes straight into the backing array at
			// arrayOffset()+bytesOffset, so dst must be array-backed and callers rely on the
			// returned count; -1 at end of stream is passed back and not added to bytesRead.
			len = stream.read(dst.array(), dst.arrayOffset() + bytesOffset, maxLen);
			if (len > 0) {
				bytesRead += len;
			}
			return len;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// -3 is the single failure code for read, also used when no stream is open.
		return -3;
	}

	@Override
	public int seek(long offset, int whence) {
		if (stream != null) {
			try {
				Log.d("LocalStreamProtocol", "[LocalStream]seek pos:" + offset + ", whence" + whence);
				long seekPosition = resolveSeekPosition(offset, whence);
				// Example: with bytesRead 1000, SEEK_SET 400 gives -600, so the stream is rewound
				// to 0 and then 400 bytes are skipped.
				long targetSkipLen = seekPosition - bytesRead;
				if (targetSkipLen < 0) {
					if (stream.markSupported()) {
						Log.d("LocalStreamProtocol", "[LocalStream]mark supported, reset.");
						stream.reset();
					} else {
						Log.d("LocalStreamProtocol", "[LocalStream]mark unsupported, close and reopen:" + sourceUrl);
						stream.close();
						stream = openInputStream2(sourceUrl);
						if (stream == null) {
							Log.e("LocalStreamProtocol", "[LocalStream]reopen mInputStream == null.");
							return -4;
						}
					}
					// Reset and reopen both leave the stream at offset 0, so the full target
					// becomes the skip distance.
					bytesRead = 0;
					targetSkipLen = seekPosition;
				}
				long skippedLen = 0;
				do {
					Log.d("LocalStreamProtocol", "[LocalStream]need skip len:" + targetSkipLen + ", already skip len:" + skippedLen);
					skippedLen = stream.skip(targetSkipLen);
					// skip may return 0 before the end; reading one byte tells a stalled skip
					// (count it and go on) from end of stream (stop).
					if (skippedLen <= 0 && targetSkipLen > 0) {
						if (stream.read() < 0) {
							break;
						}
						skippedLen = 1;
					}
					bytesRead += skippedLen;
					targetSkipLen -= skippedLen;
				} while (targetSkipLen > 0);
				// Also returned when end of stream cut the skip short; bytesRead then holds the
				// position actually reached.
				return 0;
			} catch (Throwable e) {
				Log.d("LocalStreamProtocol", "[LocalStream]seek EXCEPTION!!!");
			}
		}
		Log.d("LocalStreamProtocol", "[LocalStream]seek failed!!");
		return -4;
	}

	@Override
	public void close() {
		Log.d("LocalStreamProtocol", "[LocalStream]close");
		if (stream != null) {
			try {
				Log.d("LocalStreamProtocol", "[LocalStream]close1");
				stream.close();
				Log.d("LocalStreamProtocol", "[LocalStream]close2");
			} catch (Throwable e) {
			}
			// Nulling the stream makes later read calls return -3 and seek calls return -4.
			stream = null;
		}
	}

	// whence: 0 = SEEK_SET, 1 = SEEK_CUR, 2 = SEEK_END
	private long resolveSeekPosition(long offset, int whence) {
		// Any whence other than 0, 1 or 2 treats offset as absolute.
		long ret = offset;
		if (whence == 0) {
			Log.d("LocalStreamProtocol", "[LocalStream]getSeekPosition SEEK_SET:" + offset);
		} else if (whence == 1) {
			ret = offset + bytesRead;
			Log.d("LocalStreamProtocol", "[LocalStream]getSeekPosition SEEK_CUR:" + ret);
		} else if (whence == 2) {
			// Example: length 5000 and offset -100 give 4900.
			ret = length + offset;
			Log.d("LocalStreamProtocol", "[LocalStream]getSeekPosition SEEK_END:" + ret);
		}
		Log.d("LocalStreamProtocol", "[LocalStream]getSeekPosition:" + ret);
		return ret;
	}

	/**
	 * Must return a stream positioned at the start, or null on failure; called by open and by a
	 * backward seek when mark is unsupported.
	 */
	abstract protected InputStream openInputStream2(String url);

}
