/*
 * Coordinates picture-book zip downloads through one process-wide instance: callers start, pause,
 * resume or cancel a book's load, and the manager keeps per-book state and listener tasks in a
 * PbTaskManager, asks the server to authorize the book and supply a CDN address, then hands the
 * file to PicBookDownloadManager. Progress and results arrive on worker threads through a
 * BookDownloadNotifier callback and are posted as numbered messages to a main-looper Handler, so
 * task completion runs in handleMessage on the UI thread. A zip that finishes outside directory 2
 * is moved there on a pool thread before its task is reported done. init, run lazily by checkInit
 * from the public entry points, repairs database rows left by an interrupted process, deletes
 * stray files, creates the book directories and resumes unfinished downloads. Most methods first
 * consult a static IpChange hook and, when it claims the method's key, forward the call and skip
 * their own body.
 */
package com.youku.pbplayer.base.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.request.Item;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.LocalPicBookInfo;
import com.yc.main.db.PictureBookDao;
import com.yc.main.db.PictureBookDatabase;
import com.youku.pbplayer.base.api.PbMtopApi;
import com.youku.pbplayer.base.download.callback.CallbackDispatcher;
import com.youku.pbplayer.base.download.callback.IPbDownloadEnvCheck;
import com.youku.pbplayer.base.download.callback.IPbLoaderCallback;
import com.youku.pbplayer.base.download.inner.BookDownloadNotifier;
import com.youku.pbplayer.base.download.inner.PicBookDownloadManager;
import com.youku.pbplayer.base.dto.BookInfoDTO;
import com.youku.pbplayer.base.dto.DownloadDetailDTO;
import com.youku.pbplayer.core.file.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘本加载器，负责（并不限于）管理绘本下载进度、下载结果回调
 * 
 * 
 */
public final class PbLoaderManager implements IPbLoader, Handler.Callback {
	/**
	 * Receives the outcome of requestCdnCheck; changed is true only when the request succeeded and
	 * the returned address differs from the one passed in, with null treated as an empty string on
	 * both sides.
	 */
	public interface CdnChangedCallback {
		/**
		 * @param dto
		 *            最新的下载信息，请求失败时为 null
		 * @param changed
		 *            Cdn 地址是否发生过变化
		 */
		void onResult(DownloadDetailDTO dto, boolean changed);

	}

	/**
	 * Read at the start of most methods; when AndroidInstantRuntime reports support for the
	 * method's key, the arguments are passed to ipc$dispatch and the method's own code does not
	 * run.
	 */
	private static transient IpChange $ipChange;
	private static final String TAG = PbLoaderManager.class.getSimpleName();
	/**
	 * Created lazily under the class lock in getInstance and never reset.
	 */
	private static volatile PbLoaderManager sInstance;

	/**
	 * Bound to the main looper with this object as its callback, so every message posted from
	 * worker threads is handled in handleMessage on the UI thread.
	 */
	private Handler mUIHandler;
	/**
	 * Only the application context is kept, so the long-lived instance does not hold on to
	 * whatever context the first caller passed.
	 */
	private Context mContext;
	/**
	 * Per-book download state and listener tasks, touched by init, the public load calls and
	 * UI-thread message handling alike.
	 */
	private final PbTaskManager taskStore = new PbTaskManager();

	private PicBookDownloadManager bookDownloadManager;
	/**
	 * Set only as the last step of init, so if init throws before the end, the next checkInit runs
	 * it again.
	 */
	private volatile boolean initialized; // 是否已经初始化（是否完成 init）
	/**
	 * True once all three book directories were made without an exception; ensureDirs retries
	 * while it is false.
	 */
	private volatile boolean dirsCreated;
	/**
	 * Only the first caller's context is used; later calls return the same instance whatever
	 * context they pass.
	 */
	public static synchronized PbLoaderManager getInstance(Context context) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "977")) {
			return (com.youku.pbplayer.base.download.PbLoaderManager) change.ipc$dispatch("977",
					new Object[] { context });
		}
		if (sInstance == null) {
			sInstance = new PbLoaderManager(context);
		}
		return sInstance;
	}

	/**
	 * Field initializers run before this constructor body, so bookFinishCallback is already
	 * assigned when it is registered with the notifier below.
	 */
	private PbLoaderManager(Context context) {
		mContext = context.getApplicationContext();
		bookDownloadManager = PicBookDownloadManager.getInstance();
		mUIHandler = new Handler(Looper.getMainLooper(), this);

		// 注册下载完成回调
		BookDownloadNotifier.getInstance().addFinishCallback(bookFinishCallback);
	}

	/**
	 * Turns worker-thread notifier events into handler messages or direct task notifications; it
	 * never calls listeners itself except through the tasks in notifyDownloadStatusChange.
	 */
	private final BookDownloadNotifier.IBookFinishCallback bookFinishCallback = new BookDownloadNotifier.IBookFinishCallback() {
		private static transient IpChange $ipChange;

		@WorkerThread
		@Override
		public void notifyProgress(long bookId, int pageNum, long taskId, int totalPage) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "521")) {
				change.ipc$dispatch("521", new Object[] { this,
						bookId, pageNum, taskId, totalPage });
				return;
			}
			Logger2.debug(TAG, "download progress update, bookId:" + bookId + "; progress: "
					+ pageNum);
			// Message 1 carries pageNum in arg1, taskId truncated to int in arg2 and the book id
			// boxed as a Long in obj, which handleMessage unboxes.
			mUIHandler.obtainMessage(1, pageNum, (int) taskId, bookId)
					.sendToTarget();
		}

		@WorkerThread
		@Override
		public void notifyResult(long bookId, boolean isSuccess, int errorCode) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "615")) {
				change.ipc$dispatch("615", new Object[] { this, bookId,
						isSuccess, errorCode });
				return;
			}
			// The row is read on this worker thread and handed to taskStore before the outcome is
			// decided, so listeners see the latest book info even on failure.
			LocalPicBookInfo aLocalPicBookInfo = null;

			if (PictureBookDatabase.getInstance(mContext) != null) {
				aLocalPicBookInfo = PictureBookDatabase.getInstance(mContext).getPicBookDao()
						.getPicBookInfo(bookId);
			}
			saveBookInfo(bookId, aLocalPicBookInfo); // 补全 BookInfo（用于 UI 展示）

			// A reported success with no database row is handled like a failure and posts message
			// 4 with error code -1.
			if (isSuccess && aLocalPicBookInfo != null) {
				PbTaskManager.BookDownloadState entry = getTaskEntry(bookId);
				// When the book is not marked as downloading, a successful result posts no message
				// at all.
				if (entry.mIsDownloading) {
					// Cache type 2 means the zip already lives in directory 2, so message 3 ends
					// the task at once; any other type first needs the move, which ends with
					// message 5 or 6.
					if (aLocalPicBookInfo.mCacheType == 2) {
						Logger2.debug(TAG, "Download bookId:" + bookId
								+ " successfully, end!");
						mUIHandler.obtainMessage(3, bookId).sendToTarget();
					} else {
						Logger2.debug(TAG,
								"Download bookId:" + bookId
								+ " finished, start to move zip file to downloaded dir!");
						moveZipToDownloadedDir(aLocalPicBookInfo);
					}
				}

			} else {
				Logger2.debug(TAG, "Download bookId:" + bookId + " failed!");
				mUIHandler.obtainMessage(4, -1, 0, bookId).sendToTarget();
			}
		}

		/**
		 * 下载状态变化回调
		 */
		@Override
		public void notifyDownloadStatusChange(long aBookId, boolean isDownloading, int aReason) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "502")) {
				change.ipc$dispatch("502", new Object[] { this, aBookId,
						isDownloading, aReason });
				return;
			}
			// Tasks of both types for the book are told about the change, then the dispatcher is
			// notified once for each cache-type group, always with reason 0 instead of aReason.
			List<PbLoaderTask> tasks = getTasks(aBookId, 2);
			List<PbLoaderTask> tasks2 = getTasks(aBookId, 1);

			List<PbLoaderTask> finalTasks = new ArrayList<>();
			finalTasks.addAll(tasks);
			finalTasks.addAll(tasks2);

			for (PbLoaderTask task : finalTasks) {
				task.notifyStatusChange(isDownloading, aReason);
			}

			CallbackDispatcher.getInstance().notifyDownloadStatus(false, aBookId, isDownloading, 0);
			CallbackDispatcher.getInstance().notifyDownloadStatus(true, aBookId, isDownloading, 0);
		}
	};

	/**
	 * Repeated calls return at once after the first complete run.
	 */
	public void init() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1131")) {
			change.ipc$dispatch("1131", new Object[] { this });
			return;
		}
		if (initialized) {
			return;
		}

		// The download manager is initialized first so the resume calls at the end of this method
		// find it ready.
		bookDownloadManager.init(mContext);

		// ============================ 删除缓存中止的绘本文件
		PictureBookDao dao = PictureBookDatabase.getInstance(mContext) != null ? PictureBookDatabase
				.getInstance(mContext).getPicBookDao() : null;
		List<LocalPicBookInfo> listNeedDeleted = dao != null ? dao.getCacheTerminatedBooks() : null;
		if (listNeedDeleted != null) {
			for (LocalPicBookInfo localPicBookInfo : listNeedDeleted) {
				// Only rows that record a zip path have their file and row deleted; rows without a
				// path are left untouched here.
				if (!TextUtils.isEmpty(localPicBookInfo.mLocalZipPath)) {
					FileUtils2.deleteFile(localPicBookInfo.mLocalZipPath); // 删除之
					dao.delete(localPicBookInfo);
				}
			}
		}

		// ============================ 检测下载中止的绘本，修复数据或重新加载到下载中
		List<LocalPicBookInfo> listDownloadEnd = dao != null ? dao.getDownloadTerminatedBooks() : null;
		List<LocalPicBookInfo> listNeedResume = new ArrayList<LocalPicBookInfo>();
		if (listDownloadEnd != null) {
			for (LocalPicBookInfo localPicBookInfo : listDownloadEnd) {
				// A terminated row without a zip path has nothing to repair and is dropped.
				if (TextUtils.isEmpty(localPicBookInfo.mLocalZipPath)) {
					dao.delete(localPicBookInfo);
					continue;
				}

				// Status 1 marks a finished download, so the code reconciles the recorded path
				// with directory 2: file missing but present in directory 2 means the row is
				// pointed there; missing in both means the row is deleted; present outside type 2
				// means it is renamed into directory 2, or the row deleted if the rename fails;
				// present with type 2 only clears the downloading flag.
				if (localPicBookInfo.mDownloadStatus == 1) {
					String localZipPath = DownloadHelper
							.getBookDirectory(2)
							+ localPicBookInfo.mLocalZipFileName;
					File fileNewLocalZip = new File(localPicBookInfo.mLocalZipPath);
					if (!fileNewLocalZip.exists()) {
						File fileInDownloadDir = new File(localZipPath);
						if (fileInDownloadDir.exists()) { // 有之，表示：移到正确的目录后，没有保存 db，所以在这里就保存一次！
							Logger2.debug(TAG,
									"Last process be killed when zip moved to download dir, but not save db.");
							localPicBookInfo.mCacheType = 2;
							localPicBookInfo.mLocalZipPath = localZipPath;
							localPicBookInfo.mHasDownloadingTask = 0;
							dao.update(localPicBookInfo);
							continue;
						} else { // No 'zip' file found.
							dao.delete(localPicBookInfo); // 从数据库中删除该数据
							continue;
						}
					} else {
						if (localPicBookInfo.mCacheType != 2) {
							if (fileNewLocalZip.renameTo(new File(localZipPath))) {
								localPicBookInfo.mCacheType = 2;
								localPicBookInfo.mLocalZipPath = localZipPath;
								localPicBookInfo.mHasDownloadingTask = 0;
								dao.update(localPicBookInfo);
								continue;
							} else {
								dao.delete(localPicBookInfo);
								continue;
							}
						} else {
							localPicBookInfo.mHasDownloadingTask = 0;
							dao.update(localPicBookInfo);
						}
					}
				} else if (localPicBookInfo.mDownloadStatus == 0) {
					PbLoaderTask task = PbLoaderTask.obtainAt(localPicBookInfo.id,
							2, localPicBookInfo.mDownloadStartTime);
					taskStore.addTask(task.mTaskId, task);
					getTaskEntry(localPicBookInfo.id).mIsDownloading = true;

					listNeedResume.add(localPicBookInfo);
				} else if (localPicBookInfo.mDownloadStatus == 2) {
					PbLoaderTask task = PbLoaderTask.obtainAt(localPicBookInfo.id,
							2, localPicBookInfo.mDownloadStartTime);
					taskStore.addTask(task.mTaskId, task);
					getTaskEntry(localPicBookInfo.id).mIsDownloading = true;
					getTaskEntry(localPicBookInfo.id).paused = true;
				}
			}
		}

		// Runs after the repair so the keep list holds the updated paths; a zip renamed into
		// directory 2 above has its new path saved first and therefore survives.
		removeStaleFiles(dao); // 删除无效文件

		// 创建目录
		createDirs();

		// 续任务
		for (LocalPicBookInfo localPicBookInfo : listNeedResume) {
			bookDownloadManager.resumeBookDownload(localPicBookInfo, false);
		}

		// Marked last, so a partly failed run is retried by the next checkInit.
		this.initialized = true;
	}

	/**
	 * 删除无效文件。
	 * 
	 */
	private void removeStaleFiles(PictureBookDao dao) {
		// Keeps every zip and package path recorded in any row and deletes all other entries of
		// directory 2 through DownloadHelper.deleteExcluding.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "941")) {
			change.ipc$dispatch("941", new Object[] { this, dao });
			return;
		}

		if (dao == null) {
			return;
		}

		List<String> keepZipFilePathes = new ArrayList<String>();
		List<LocalPicBookInfo> allPictureBooks = dao.getAllPicBookInfo();
		if (allPictureBooks != null) {
			for (LocalPicBookInfo bookInfo : allPictureBooks) {
				if (!TextUtils.isEmpty(bookInfo.mLocalZipPath)) {
					keepZipFilePathes.add(bookInfo.mLocalZipPath);
				}
				if (!TextUtils.isEmpty(bookInfo.mLocalPackagePath)) {
					keepZipFilePathes.add(bookInfo.mLocalPackagePath);
				}
			}
		}

		DownloadHelper.deleteExcluding(new File(DownloadHelper.getBookDirectory(2)),
				keepZipFilePathes);
	}

	/**
	 * 创建目录
	 */
	private void createDirs() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1156")) {
			change.ipc$dispatch("1156", new Object[] { this });
			return;
		}
		// An exception from any of the three makeDirs calls leaves dirsCreated false and is only
		// logged, so ensureDirs can try again.
		try {
			FileUtils2.makeDirs(DownloadHelper.getBookDirectory(1));
			FileUtils2.makeDirs(DownloadHelper.getBookDirectory(2));
			FileUtils2.makeDirs(DownloadHelper.getBookDirectory(3));
			dirsCreated = true;
		} catch (Exception e) {
			dirsCreated = false;
			Logger2.error(TAG, "createDir fail : " + e.getMessage());
		}
	}

	/**
	 * 补创建目录
	 */
	public void ensureDirs() {
		// Public retry for directory creation; does nothing once createDirs has succeeded.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "922")) {
			change.ipc$dispatch("922", new Object[] { this });
			return;
		}
		if (dirsCreated)
			return;

		createDirs();
	}

	/**
	 * Lets each public entry point initialize on first use instead of requiring an explicit init
	 * call.
	 */
	private void checkInit() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "938")) {
			change.ipc$dispatch("938", new Object[] { this });
			return;
		}
		if (initialized) {
			return;
		}
		init();
	}

	/**
	 * 获取任务管理
	 */
	@Override
	public ITaskManager getTaskManager() {
		// Runs init first so tasks restored from the database are already in the store when the
		// caller gets it.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1100")) {
			return (com.youku.pbplayer.base.download.ITaskManager) change
					.ipc$dispatch("1100", new Object[] { this });
		}
		checkInit();
		return taskStore;
	}

	private void saveBookInfo(long bookId, LocalPicBookInfo aLocalPicBookInfo) {
		// Forwards the row, which may be null, to taskStore so listeners can refresh their book
		// display.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1189")) {
			change.ipc$dispatch("1189", new Object[] { this, bookId,
					aLocalPicBookInfo });
			return;
		}
		taskStore.notifyBookInfoUpdated(bookId, aLocalPicBookInfo);
	}

	private PbTaskManager.BookDownloadState getTaskEntry(long bookId) {
		// The returned state is dereferenced directly by every caller in this class.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1065")) {
			return (com.youku.pbplayer.base.download.PbTaskManager.BookDownloadState) change
					.ipc$dispatch("1065", new Object[] { this, bookId });
		}
		return taskStore.getBookState(bookId);
	}

	@NonNull
	private ArrayList<PbLoaderTask> getTasks(long bookId, @PbLoaderTask.TaskType int taskType) {
		// The returned list is indexed and iterated without a null check; besides types 1 and 2,
		// startDownload also passes 0.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "963")) {
			return (java.util.ArrayList<com.youku.pbplayer.base.download.PbLoaderTask>) change
					.ipc$dispatch("963", new Object[] { this, bookId, taskType });
		}
		return taskStore.getTasksByBook(bookId, taskType);
	}

	private void updateProgress(long bookId, int curr, int total) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1192")) {
			change.ipc$dispatch("1192", new Object[] { this, bookId, curr,
					total });
			return;
		}
		taskStore.notifyDownloadProgress(bookId, curr, total);
	}

	private void finishTask(long bookId, boolean success, int errorCode, String errorMsg) {
		// Does nothing unless the book is marked as downloading; otherwise listeners get the
		// result and the persistent downloading flag is cleared.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "925")) {
			change.ipc$dispatch("925", new Object[] { this, bookId,
					success, errorCode, errorMsg });
			return;
		}

		PbTaskManager.BookDownloadState downloadState = getTaskEntry(bookId);
		if (downloadState.mIsDownloading) {
			taskStore.notifyDownloadFinished(bookId, success, errorCode, errorMsg);
			updateDownloadingFlag(bookId, false);
		}

	}

	/**
	 * 更新下载状态
	 */
	private void updateDownloadingFlag(final long bookId, final boolean pendingDownloading) {
		// The database write runs on the AsyncTask pool; a book without a row is skipped, and the
		// start time is stamped with the current time both when setting and when clearing the
		// flag.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1341")) {
			change.ipc$dispatch("1341", new Object[] { this, bookId,
					pendingDownloading });
			return;
		}
		// 在线程池中更新数据库
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			private static transient IpChange $ipChange;

			@Override
			public void run() {
				IpChange change1 = $ipChange;
				if (AndroidInstantRuntime.support(change1, "316")) {
					change1.ipc$dispatch("316", new Object[] { this });
					return;
				}
				if (PictureBookDatabase.getInstance(mContext) != null) {
					PictureBookDao dao = PictureBookDatabase.getInstance(mContext)
							.getPicBookDao();

					LocalPicBookInfo pic = dao.getPicBookInfo(bookId);

					if (pic != null) { // 没有的，就不管了
						pic.mHasDownloadingTask = pendingDownloading ? 1 : 0;
						pic.mDownloadStartTime = System.currentTimeMillis();
						dao.update(pic);
					}
				}
			}
		});
	}

	/**
	 * 处理下载进度及下载、转移结果消息
	 * 
	 */
	@Override
	public boolean handleMessage(Message msg) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1118")) {
			return (java.lang.Boolean) change.ipc$dispatch("1118",
					new Object[] { this, msg });
		}
		// Every message posted in this class stores the book id as a boxed Long in obj.
		final long bookId = (long) msg.obj;
		Logger2.debug(TAG, "receive msg:" + msg.what + ", bookId:" + bookId);

		switch (msg.what) {
		case 1: { // 下载进度
			int pageNum = msg.arg1;
			// Both arguments are scaled by the book's ratio and truncated; for example, ratio 0.5
			// with arg1 37 and arg2 120 reports 18 and 60.
			final float ratio = getTaskEntry(bookId).ratio;
			updateProgress(bookId, (int) (msg.arg1 * ratio), (int) (msg.arg2 * ratio));
			break;
		}
		// Success after a download already in directory 2.
		case 3: // 下载成功
			finishTask(bookId, true, 0, null);
			Logger2.debug(TAG, "Download successed. BookId:" + bookId);
			break;
		// Failure from the notifier or from fetchDownloadDetail; arg1 holds the error code, -1 for
		// both posters here.
		case 4: // 下载失败
			finishTask(bookId, false, msg.arg1, null);

			Logger2.debug(TAG, "Download failed. BookId:" + bookId + "; errorCode:" + msg.arg1);
			break;

		// The zip was moved into directory 2 after downloading.
		case 5: // 转移 zip 成功
			finishTask(bookId, true, 0, null);
			Logger2.debug(TAG, "Move zip successed, bookId:" + bookId);
			break;
		// The move failed; moveZipToDownloadedDir posts -3 in arg1.
		case 6: // 转移 zip 失败
			finishTask(bookId, false, msg.arg1, null);
			Logger2.debug(TAG, "Move zip failed, bookId:" + bookId);
			break;
		}

		// Every message is reported as handled, including unknown codes.
		return true;
	}

	/**
	 * 开始下载
	 *
	 * @param cacheType
	 *            缓存类型
	 * @param bookInfo
	 *            绘本信息
	 * @param detail
	 *            绘本下载信息
	 * @param callback
	 *            下载回调
	 */
	private void startDownload(final int cacheType, final BookInfoDTO bookInfo,
			final DownloadDetailDTO detail, final IPbLoaderCallback callback) {
		// A null bookInfo returns without calling the listener.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "944")) {
			change.ipc$dispatch("944",
					new Object[] { this, cacheType, bookInfo, detail, callback });
			return;
		}
		checkInit();

		if (bookInfo == null) {
			return;
		}

		// The book is marked downloading before any network call, so loadForZip and the pause,
		// resume and cancel calls treat it as active at once.
		getTaskEntry(bookInfo.bookId).mIsDownloading = true;
		@PbLoaderTask.TaskType
		final int taskType = cacheType == 1 ? 1 : 2;

		final ArrayList<PbLoaderTask> downloadTasks = getTasks(bookInfo.bookId, taskType);
		// A task of the same type already exists, so the listener joins it and is told immediately
		// that the download is running; no new request is made.
		if (!downloadTasks.isEmpty()) { // 有了，直接附加上去
			PbLoaderTask exist = downloadTasks.get(0);
			exist.addListener(callback);

			if (callback != null) {
				callback.onDownloadStatusChange(true, 0);
			}
			CallbackDispatcher.getInstance().notifyDownloadStatus(
					cacheType == 1, bookInfo.bookId, true, 0);

			return;
		} else { // 以再生成一个子任务来接
			final ArrayList<PbLoaderTask> allTasks = getTasks(bookInfo.bookId, 0);
			// Some task for the book already exists, so a new task of this type is registered to
			// wait on the request already made, without a fresh authorization.
			if (!allTasks.isEmpty()) { // 只是任务列表为空，但是资源已请求
				PbLoaderTask task = PbLoaderTask.obtain(bookInfo.bookId, taskType);
				task.addListener(callback);
				taskStore.addTask(task.mTaskId, task); // 再次领取之
				return;
			}
		}

		// 没有更多任务了，请求资源
		final PbLoaderTask task = PbLoaderTask.obtain(bookInfo.bookId, taskType);
		task.addListener(callback);
		taskStore.addTask(task.mTaskId, task);

		// authorize
		PbMtopApi.fetchAuth(mContext, "picturebook", String.valueOf(bookInfo.bookId),
				new MtopResultCallback() {
					private static transient IpChange $ipChange;

					@Override
					public void onFinish(boolean isSuccess, Object data, MtopTask task,
							MtopException exception) {
						handleResult(isSuccess, (HLWBaseMtopPojo<JSONObject>) data, task, exception);
					}

					public void handleResult(boolean isSuccess,
							HLWBaseMtopPojo<JSONObject> data, MtopTask task, MtopException exception) {
						IpChange change1 = $ipChange;
						if (AndroidInstantRuntime.support(change1, "387")) {
							change1.ipc$dispatch("387", new Object[] {
									this, isSuccess, data, task, exception });
							return;
						}
						// Only an authFlag of "accept" continues; any other flag fails the task
						// with code -6 and the flag as its message, and an unsuccessful call fails
						// it with -1.
						if (isSuccess && data.getResult() != null) {
							String authFlag = data.getResult().getString("authFlag");
							if ("accept".equals(authFlag)) { // 服务端最终决定权，允许
								// A detail passed in, such as the fresh DTO from a CDN check,
								// skips the detail request.
								if (detail==null) { // 没有下载 url，请求之
									fetchDownloadDetail(cacheType, bookInfo);
								} else { // 如果有 url，则优先用这组 url 下载
									startDownloadFromCdn(cacheType,bookInfo.bookId,bookInfo,detail);
								}
							} else {
								finishTask(bookInfo.bookId, false, -6, authFlag);
							}
						} else { // 未传回结果，或执行结果不成功（后台 API 报错）
							finishTask(bookInfo.bookId, false, -1, null);
						}
					}
				});
	}

	@Override
	public synchronized void loadForZip(LocalPicBookInfo localPicBookInfo,
			final IPbLoaderCallback aListener, final IPbDownloadEnvCheck aEnvCheck) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1173")) {
			change.ipc$dispatch("1173", new Object[] { this,
					localPicBookInfo, aListener, aEnvCheck });
			return;
		}
		checkInit();

		boolean needStartDownload = false;
		int pendingTaskId = -1;
		if (localPicBookInfo == null) {
			Logger2.error(TAG, "loadForZip: input param LocalPicBookInfo is null!");
			pendingTaskId = -1;
		} else {
			// A finished type-2 book whose zip still exists is reported with id 0, which triggers
			// a CDN check before success; if the file is gone it falls through with -1 and
			// downloads again.
			if (localPicBookInfo.mCacheType == 2
					&& localPicBookInfo.mDownloadStatus == 1) {
				if (new File(localPicBookInfo.mLocalZipPath).exists()) {
					Logger2.debug(TAG,
							"loadForZip: zip file has been loadForZip already. bookId:" + localPicBookInfo.id);
					dispatchLoadResult(2, localPicBookInfo, aListener, aEnvCheck, 0, true);
					return;
				}
			} else { // 没有装载
				PbTaskManager.BookDownloadState downloadState = getTaskEntry(localPicBookInfo.id);
				// An active download that was paused is resumed here; an existing type-2 task is
				// reported by its id so the caller is told the download is running.
				if (downloadState.mIsDownloading) {
					if (downloadState.paused) {
						downloadState.paused = false;
						bookDownloadManager.resumeBookDownload(localPicBookInfo, false);
					}
					final ArrayList<PbLoaderTask> allTasks = getTasks(localPicBookInfo.id, 2);
					if (!allTasks.isEmpty()) { // 已有下载任务，等待其回调
						dispatchLoadResult(2, localPicBookInfo, aListener, aEnvCheck,
								allTasks.get(0).mTaskId, true);
						return;
					}
					// The book is marked downloading but has no type-2 task, so a new task is
					// created below.
					needStartDownload = true;
				} else {
					// With no zip on disk needStartDownload stays false and -1 leads to the
					// environment check; with a zip elsewhere it is moved into directory 2 and a
					// new task waits for message 5 or 6.
					if (TextUtils.isEmpty(localPicBookInfo.mLocalZipPath)
							|| !new File(localPicBookInfo.mLocalZipPath).exists()) {
						Logger2.debug(TAG,
								"loadForZip: have no illegal data, start to download. bookId:"
										+ localPicBookInfo.id);
					} else {
						Logger2.debug(
								TAG,
								"loadForZip: zip file has been downloaded to cache dir, begin to move dir. bookId:"
										+ localPicBookInfo.id);
						// getInstance returns this same instance.
						getInstance(mContext).moveZipToDownloadedDir(
								localPicBookInfo); // 将文件移到正确的地址
						needStartDownload = true;
					}
				}
			}

			// 新增监听器及相关注册
			if(needStartDownload) {
				getTaskEntry(localPicBookInfo.id).mIsDownloading = true;
				updateDownloadingFlag(localPicBookInfo.id, true);


				final PbLoaderTask task = PbLoaderTask.obtain(localPicBookInfo.id, 2);
				task.addListener(aListener);
				taskStore.addTask(task.mTaskId, task);
				pendingTaskId = task.mTaskId;
			} else {
				Logger2.debug(TAG, "loadForZip: should start download. bookId:" + localPicBookInfo.id);
				pendingTaskId = -1;
			}
		}

		// A null book also reaches here with -1, so only the environment check path runs.
		dispatchLoadResult(2, localPicBookInfo, aListener, aEnvCheck, pendingTaskId, true);
	}

	/**
	 * 分派适当的回调（根据当前状态，如果已经完成下载，走 Result 回调；如果需要下载，则走环境检测回调）
	 *
	 * @param cacheType 缓存类型
	 * @param localPicBookInfo 绘本数据，用于检查下载状态
	 * @param aListener 下载回调
	 * @param aEnvCheck 环境检测回调
	 * @param pendingTaskId 任务 ID，用于确定下载结果
	 * @param checkChanges 是否检查 Cdn 地址变化
	 */
	private void dispatchLoadResult(final int cacheType, final LocalPicBookInfo localPicBookInfo, final IPbLoaderCallback aListener, final IPbDownloadEnvCheck aEnvCheck, int pendingTaskId, boolean checkChanges) {
		// Chooses the callback: id 0 reports success, after an optional CDN check; a positive id
		// reports the download as running; any other id asks for an environment check before
		// downloading.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1122")) {
			change.ipc$dispatch("1122", new Object[] { this, cacheType, localPicBookInfo, aListener, aEnvCheck, pendingTaskId, checkChanges });
			return;
		}

		if (pendingTaskId == 0) { // 完成/等到回调
			if(checkChanges) {
				// A failed CDN request reports changed as false, so it is treated like an
				// unchanged address and the load succeeds.
				PbLoaderManager.requestCdnCheck(mContext, localPicBookInfo.id, localPicBookInfo.mCdnUrl, new PbLoaderManager.CdnChangedCallback() {
					private static transient IpChange $ipChange;

					@Override
					public void onResult(DownloadDetailDTO aDTO, boolean aChanged) {
						IpChange change1 = $ipChange;
						if (AndroidInstantRuntime.support(change1, "406")) {
							change1.ipc$dispatch("406", new Object[] { this, aDTO, aChanged });
							return;
						}
						// A changed address deletes the local row, tells listeners the info is
						// gone and starts a new download with the fresh DTO, so the detail request
						// is not repeated.
						if(aChanged) { // 更新，删除这本书，要求程序重新来过
							if (PictureBookDatabase.getInstance(mContext) != null) {
								PictureBookDatabase.getInstance(mContext).getPicBookDao().delete(localPicBookInfo);
							}
							if (aListener != null) {
								aListener.localPbInfoUpdated(null);
							}
							CallbackDispatcher.getInstance().notifyLocalInfoUpdated(localPicBookInfo.id, null);

							checkEnvAndDownload(cacheType, aListener, aEnvCheck, aDTO);
						} else { // 没更新，返回成功
							final boolean result = true;
							final int errorCode = 0;
							final String data = null;

							if (aListener != null) {
								aListener.onLoadResult(result, errorCode, data);
							}
							CallbackDispatcher.getInstance().notifyLoadResult(
									cacheType == 1, localPicBookInfo.id,
									result, errorCode, data);
						}
					}
				});
			} else {
				final boolean result = true;
				final int errorCode = 0;
				final String data = null;

				if (aListener != null) {
					aListener.onLoadResult(result, errorCode, data);
				}
				CallbackDispatcher.getInstance().notifyLoadResult(
						cacheType == 1, localPicBookInfo.id,
						result, errorCode, data);
			}
		} else if(pendingTaskId>0) { // 以及有正在下载了，让等到下载管理器的回调！
			if (aListener != null) {
				aListener.onDownloadStatusChange(true, 0);
			}
			CallbackDispatcher.getInstance().notifyDownloadStatus(
					cacheType == 1,
					localPicBookInfo.id, true, 0);
		} else { // 需要用新任务
			checkEnvAndDownload(cacheType, aListener, aEnvCheck, null);
		}
	}

	/**
	 * 环境检测，用户确认后走下载
	 *
	 * @param dto 曾请求过的下载信息，如果有
	 */
	private void checkEnvAndDownload(final int cacheType, final IPbLoaderCallback aListener, final IPbDownloadEnvCheck aEnvCheck, final DownloadDetailDTO dto) {
		// Without an environment checker nothing happens and the listener is never called; with
		// one, only the positive button with a non-null book starts the download, and any other
		// button is ignored.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "928")) {
			change.ipc$dispatch("928", new Object[] { this, cacheType, aListener, aEnvCheck, dto });
			return;
		}
		if (aEnvCheck != null) {

			aEnvCheck.onCheckEnv(new DialogInterface.OnClickListener() {
				private static transient IpChange $ipChange;

				@Override
				public void onClick(DialogInterface dialog, int which) {
					IpChange change1 = $ipChange;
					if (AndroidInstantRuntime.support(change1, "472")) {
						change1.ipc$dispatch("472", new Object[] { this, dialog, which });
						return;
					}
					BookInfoDTO bookInfo = aEnvCheck.getPicBookInfo();
					if (bookInfo != null && which == DialogInterface.BUTTON_POSITIVE) { // 确认
						startDownload(cacheType, bookInfo, dto, aListener);
					}
				}
			});
		}
	}

	/**
	 * 请求下载地址，然后开始下载绘本资源文件。
	 * 
	 * 这些信息来源于审核后
	 * 
	 * @param cacheType 缓存类型
	 * @param bookInfo 绘本信息  
	 */
	private void fetchDownloadDetail(final int cacheType, final BookInfoDTO bookInfo) {
		// Success is judged only by the presence of a result; a missing result posts message 4
		// with -1 so the failure is finished on the UI thread.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "958")) {
			change.ipc$dispatch("958", new Object[] { this, cacheType, bookInfo });
			return;
		}
		PbMtopApi.fetchDownloadDetail(mContext, bookInfo.bookId, new MtopResultCallback() {
			private static transient IpChange $ipChange;

			@Override
			public void onFinish(boolean isSuccess, Object data, MtopTask task,
			        MtopException exception) {
				handleResult(isSuccess, (HLWBaseMtopPojo<DownloadDetailDTO>) data, task, exception);
			}

			public void handleResult(boolean isSuccess,
			        HLWBaseMtopPojo<DownloadDetailDTO> data, MtopTask task, MtopException exception) {
				IpChange change1 = $ipChange;
				if (AndroidInstantRuntime.support(change1, "477")) {
					change1.ipc$dispatch("477", new Object[] { this,
							isSuccess, data, task, exception });
					return;
				}
				if (data != null && data.getResult() != null) {
					Logger2.debug(
					        TAG,
					        "getPicBookDownloadDetail mCdnUrl : " + data.getResult().cdnUrl);
					DownloadDetailDTO dto = ((DownloadDetailDTO) data.getResult());

					startDownloadFromCdn(cacheType,bookInfo.bookId,bookInfo,dto);
				} else { // 未传回结果，或执行结果不成功（后台 API 报错）
					Logger2.debug(TAG, "getPicBookDownloadDetail data is null. bookId:"
					        + bookInfo.bookId);
					mUIHandler.obtainMessage(4, -1, 0, bookInfo.bookId).sendToTarget();
				}
			}
		});
	}

	/**
	 * 从 Cdn 下载地址中获取绘本资源文件。
	 *
	 * 这些信息来源于审核后
	 *
	 * @param cacheType 缓存类型
	 * @param aBookId 绘本 ID
	 * @param bookInfo 绘本信息
	 * @param aDownloadDetailInfo 绘本下载信息
	 */
	private void startDownloadFromCdn(final int cacheType, final long aBookId,
			BookInfoDTO bookInfo, DownloadDetailDTO aDownloadDetailInfo) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1346")) {
			change.ipc$dispatch("1346", new Object[] { this, cacheType,
					aBookId, bookInfo, aDownloadDetailInfo });
			return;
		}
		// The zip is named from the book name and id and saved in directory 3; the row created
		// here records that location, so a later success must move it into directory 2.
		Logger2.debug(TAG, "startDownloadFromCDN begin. bookId:" + aBookId + "; aCacheType:"
				+ cacheType);
		final String fileUrl = aDownloadDetailInfo.cdnUrl;
		final String fileName = DownloadHelper.getNewZipName(bookInfo.bookName, aBookId);
		final String fileDir = DownloadHelper
				.getBookDirectory(3);
		Item item = PicBookDownloadManager.getInstance().createItem(fileUrl, fileName, null,
				bookInfo.zipFileSize);

		LocalPicBookInfo aLocalPicBookInfo = PicBookDownloadManager.getInstance().createBookInfo(
				bookInfo, fileUrl, aDownloadDetailInfo.secretKey, cacheType, fileDir, fileName);

		// Listeners receive the new row before the download begins.
		saveBookInfo(aBookId, aLocalPicBookInfo);

		// 下载
		long totalPageNum = bookInfo != null && bookInfo.zipFileSize > 0 ? bookInfo.zipFileSize : 0;

		PicBookDownloadManager.BookDownloadProcess process = bookDownloadManager.createProcess(aBookId, totalPageNum);
		bookDownloadManager.download(cacheType, process, aBookId, fileDir, item,
				aLocalPicBookInfo, cacheType == 1);

		// 刷新 downloading 标记
		if (cacheType == 2) {
			updateDownloadingFlag(aLocalPicBookInfo.id, true);

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppInfo2
					.getApplication());
			String KS_OLD_VERSION = "isOldVersion_";
			if (preferences.getBoolean(KS_OLD_VERSION + aLocalPicBookInfo.id, false)) {
				preferences.edit().remove(KS_OLD_VERSION + aLocalPicBookInfo.id).apply();
			}
		}
	}

	private void moveZipToDownloadedDir(final LocalPicBookInfo aLocalPicBookInfo) {
		// Runs on the AsyncTask pool so the file rename and database write stay off the caller's
		// thread.
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1180")) {
			change.ipc$dispatch("1180", new Object[] { this,
					aLocalPicBookInfo });
			return;
		}
		final Runnable task = new Runnable() {
			private static transient IpChange $ipChange;

			/**
			 * 将文件移到预定的下载（缓存）文件夹中
			 */
			@Override
			public void run() {
				IpChange change1 = $ipChange;
				if (AndroidInstantRuntime.support(change1, "633")) {
					change1.ipc$dispatch("633", new Object[] { this });
					return;
				}
				String localZipPath = DownloadHelper
						.getBookDirectory(2)
						+ aLocalPicBookInfo.mLocalZipFileName;

				File srcFile = new File(aLocalPicBookInfo.mLocalZipPath);

				// A missing source counts as a failed move, the same as a failed rename.
				boolean result = srcFile.exists() ? srcFile.renameTo(new File(localZipPath))
						: false;
				if (result) {
					// On success the row now points into directory 2 with type 2, matching what
					// init and loadForZip expect for a finished book.
					aLocalPicBookInfo.mCacheType = 2;
					aLocalPicBookInfo.mLocalZipPath = localZipPath;

					if (PictureBookDatabase.getInstance(mContext) != null) {
						PictureBookDatabase.getInstance(mContext).getPicBookDao()
								.update(aLocalPicBookInfo);
					}

					Logger2.debug(TAG, "moveZipToDownloadedDir success! bookId: "
							+ aLocalPicBookInfo.id);
					mUIHandler.obtainMessage(5, aLocalPicBookInfo.id)
							.sendToTarget();
				} else {
					// On failure the row is saved with cache type 1 and message 6 carries error
					// code -3.
					aLocalPicBookInfo.mCacheType = 1; // 移除失败，没有办法，只能回归

					if (PictureBookDatabase.getInstance(mContext) != null) {
						PictureBookDatabase.getInstance(mContext).getPicBookDao()
								.update(aLocalPicBookInfo);
					}

					Logger2.debug(TAG, "moveZipToDownloadedDir failed! bookId:"
							+ aLocalPicBookInfo.id);
					mUIHandler.obtainMessage(6, -3, 0,
							aLocalPicBookInfo.id).sendToTarget();
				}

				// 通知之
				PbLoaderManager.this.saveBookInfo(aLocalPicBookInfo.id, aLocalPicBookInfo);
			}
		};
		AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
	}

	@Override
	public void pauseLoadForZip(LocalPicBookInfo localPicBookInfo) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1201")) {
			change.ipc$dispatch("1201",
					new Object[] { this, localPicBookInfo });
			return;
		}
		checkInit();
		if (localPicBookInfo == null
				|| !getTaskEntry(localPicBookInfo.id).mIsDownloading) { // 没有对应下载任务
			Logger2.error(TAG, "PicBook: " + localPicBookInfo
					+ " \n is not downloading, you cannot pause its download task");
			return;
		}
		if (localPicBookInfo.mDownloadStatus != 1) {
			bookDownloadManager.pauseBookDownload(localPicBookInfo);
			getTaskEntry(localPicBookInfo.id).paused = true;
			List<PbLoaderTask> targetTask = getTasks(localPicBookInfo.id, 2);
			for (PbLoaderTask pbLoaderTask : targetTask) {
				pbLoaderTask.notifyDownloadStatus(false);
			}
			CallbackDispatcher.getInstance().notifyDownloadStatus(false, localPicBookInfo.id, false,
					0);
		}
	}

	@Override
	public void resumeLoadForZip(LocalPicBookInfo localPicBookInfo) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "1343")) {
			change.ipc$dispatch("1343",
					new Object[] { this, localPicBookInfo });
			return;
		}
		checkInit();
		if (localPicBookInfo == null
				|| !getTaskEntry(localPicBookInfo.id).mIsDownloading) { // 没有对应下载任务
			Logger2.error(TAG, "PicBook: " + localPicBookInfo
					+ " \n is not downloading, you cannot resume its download task");
			return;
		}
		if (localPicBookInfo.mDownloadStatus != 1) {
			bookDownloadManager.resumeBookDownload(localPicBookInfo, false);
			getTaskEntry(localPicBookInfo.id).paused = false;

			List<PbLoaderTask> targetTask = getTasks(localPicBookInfo.id, 2);
			for (PbLoaderTask pbLoaderTask : targetTask) {
				pbLoaderTask.notifyDownloadStatus(true);
			}
			CallbackDispatcher.getInstance().notifyDownloadStatus(false, localPicBookInfo.id, true,
					0);
		}

	}

	@Override
	public void cancelLoadForZip(LocalPicBookInfo localPicBookInfo) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "895")) {
			change.ipc$dispatch("895",
					new Object[] { this, localPicBookInfo });
			return;
		}
		checkInit();
		if (localPicBookInfo == null
				|| !getTaskEntry(localPicBookInfo.id).mIsDownloading) { // 没有对应下载任务
			Logger2.error(TAG, "PicBook: " + localPicBookInfo
					+ " \n is not downloading, you cannot cancel its download task");
			return;
		}

		if (localPicBookInfo.mDownloadStatus != 1) {
			// 取消下载
			bookDownloadManager.cancelBookDownload(localPicBookInfo);

			// 取消后通知
			finishTask(localPicBookInfo.id, false, -5, "绘本下载任务已取消");
		} else { // 已经完成，取消无用
			finishTask(localPicBookInfo.id, false, -5, "绘本下载任务已取消");
		}

	}

	@Override
	public void batchPauseLoadForZip(List<LocalPicBookInfo> localPicBookInfoList) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "879")) {
			change.ipc$dispatch("879", new Object[] { this,
					localPicBookInfoList });
			return;
		}
		checkInit();
		if (localPicBookInfoList == null)
			return;

		for (LocalPicBookInfo localPicBookInfo : localPicBookInfoList) {
			pauseLoadForZip(localPicBookInfo);
		}
	}

	@Override
	public void batchResumeLoadForZip(List<LocalPicBookInfo> localPicBookInfoList) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "882")) {
			change.ipc$dispatch("882", new Object[] { this,
					localPicBookInfoList });
			return;
		}
		checkInit();
		if (localPicBookInfoList == null)
			return;

		for (LocalPicBookInfo localPicBookInfo : localPicBookInfoList) {
			resumeLoadForZip(localPicBookInfo);
		}
	}

	@Override
	public void batchCancelLoadForZip(List<LocalPicBookInfo> localPicBookInfoList) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "876")) {
			change.ipc$dispatch("876", new Object[] { this,
					localPicBookInfoList });
			return;
		}
		checkInit();
		if (localPicBookInfoList == null)
			return;

		for (LocalPicBookInfo localPicBookInfo : localPicBookInfoList) {
			cancelLoadForZip(localPicBookInfo);
		}
	}

	public static void requestCdnCheck(Context aContext, long aId, final String cdnUrl,
			final CdnChangedCallback aCallback) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "897")) {
			change.ipc$dispatch("897", new Object[] { aContext, aId,
					cdnUrl, aCallback });
			return;
		}
		PbMtopApi.fetchDownloadDetail(aContext, aId, new MtopResultCallback() {
			private static transient IpChange $ipChange;

			@Override
			public void onFinish(boolean isSuccess, Object data, MtopTask task,
					MtopException exception) {
				handleResult(isSuccess, (HLWBaseMtopPojo<DownloadDetailDTO>) data, task, exception);
			}

			public void handleResult(boolean isSuccess,
					HLWBaseMtopPojo<DownloadDetailDTO> pojo, MtopTask task, MtopException exception) {
				IpChange change1 = $ipChange;
				if (AndroidInstantRuntime.support(change1, "638")) {
					change1.ipc$dispatch("638", new Object[] { this,
							isSuccess, pojo, task, exception });
					return;
				}
				boolean changed = false;
				DownloadDetailDTO data = null;
				if (isSuccess && pojo != null && pojo.getResult() != null) {
					data = (DownloadDetailDTO) pojo.getResult();
					// A null address in the response is replaced with an empty string in the
					// returned DTO itself, so callers never see a null cdnUrl; with both addresses
					// null the book counts as unchanged.
					data.cdnUrl = data.cdnUrl == null ? "" : data.cdnUrl;
					changed = !data.cdnUrl.equals(cdnUrl == null ? "" : cdnUrl);
				}
				if (aCallback != null) {
					aCallback.onResult(data, changed);
				}
			}
		});
	}

}
