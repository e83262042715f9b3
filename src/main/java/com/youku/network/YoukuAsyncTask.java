/*
 * Runs one background computation per instance on a shared thread pool and delivers its progress,
 * result or cancellation to overridable callbacks through one static handler. execute moves the
 * task from PENDING to RUNNING, calls onPreExecute on the calling thread, stores the parameters in
 * the worker and submits the future. The worker calls doInBackground, and the future's done hook
 * posts a message. The handler turns that message into onProgressUpdate, onCancelled or finish,
 * which calls onPostExecute and only then marks the task FINISHED.
 */
package com.youku.network;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.youku.middlewareservice.provider.task.NamedThreadPoolExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class YoukuAsyncTask<Params, Progress, Result> {
	private static final int MAXIMUM_POOL_SIZE = 10;
	private static final int KEEP_ALIVE = 60;
	private static final LinkedBlockingQueue<Runnable> sWorkQueue =
			new LinkedBlockingQueue<>(5);
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "YoukuAsyncTask #" + mCount.getAndIncrement());
		}
	};
	/**
	 * Five core and ten maximum threads with a SynchronousQueue, which holds nothing: once ten
	 * threads are busy, a further execute cannot wait and goes to the executor's rejection
	 * handling; idle threads above five end after 60 seconds.
	 */
	private static final ThreadPoolExecutor sExecutor = new
			NamedThreadPoolExecutor(
			"YoukuAsyncTask",
			5,
			MAXIMUM_POOL_SIZE,
			KEEP_ALIVE,
			TimeUnit.SECONDS,
			new SynchronousQueue<>()
	);

	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;
	private static final int MESSAGE_CANCELLED = 0x3;

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that initializes this class; every callback after onPreExecute runs on that thread.
	 */
	private static final InternalHandler sHandler = new InternalHandler();

	private final WorkerCallable<Params, Result> mWorker;
	private final FutureTask<Result> mFuture;

	private volatile YoukuAsyncTask.Status mStatus;

	protected YoukuAsyncTask() {
		mStatus = YoukuAsyncTask.Status.PENDING;
		mWorker = new WorkerCallable<Params, Result>() {
			@Override
			public Result call() throws Exception {
				// Lowers the pool thread's priority before the subclass work runs.
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				return YoukuAsyncTask.this.doInBackground(this.mParams);
			}
		};
		mFuture = new FutureTask<Result>(mWorker) {
			@Override
			protected void done() {
				Object result = null;

				try {
					// get() does not block here because done runs only after the future has
					// completed.
					result = this.get();
				} catch (InterruptedException e) {
					// An interrupt leaves result null, and that null is still posted as the
					// result.
					Log.w("HttpCommunication.YoukuAsyncTask", e);
				} catch (ExecutionException e) {
					// An exception from doInBackground is rethrown on the pool thread with its
					// cause, so no result or cancellation message is posted.
					throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
				} catch (CancellationException e) {
					// Cancellation reaches onCancelled only: onPostExecute is skipped and mStatus
					// stays RUNNING, so a later execute throws.
					sHandler.obtainMessage(MESSAGE_CANCELLED, new YoukuAsyncTask.TaskResult(YoukuAsyncTask.this, (Object[]) null)).sendToTarget();
					return;
				} catch (Throwable e) {
					throw new RuntimeException("An error occured while executing doInBackground()", e);
				}

				// The result is wrapped in a one-element array, which the handler unwraps as
				// mData[0].
				sHandler.obtainMessage(MESSAGE_POST_RESULT, new YoukuAsyncTask.TaskResult(YoukuAsyncTask.this, new Object[]{result})).sendToTarget();
			}
		};
	}

	public final boolean isCancelled() {
		return this.mFuture.isCancelled();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return this.mFuture.cancel(mayInterruptIfRunning);
	}

	public final YoukuAsyncTask<Params, Progress, Result> execute(Params... params) {
		// Only a PENDING task runs, so each instance can be executed once.
		if (this.mStatus != YoukuAsyncTask.Status.PENDING) {
			switch (this.mStatus) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task: the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
				default:
					break;
			}
		}

		this.mStatus = YoukuAsyncTask.Status.RUNNING;
		this.onPreExecute();
		// The parameters are set before submission, so the worker has them when call runs.
		this.mWorker.mParams = params;
		sExecutor.execute(this.mFuture);
		return this;
	}

	protected final void publishProgress(Progress... values) {
		// Called from the worker thread; onProgressUpdate then receives the same array on the
		// handler's thread.
		sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new YoukuAsyncTask.TaskResult(this, values)).sendToTarget();
	}

	private void finish(Result result) {
		this.onPostExecute(result);
		// The status turns FINISHED only after onPostExecute returns.
		this.mStatus = YoukuAsyncTask.Status.FINISHED;
	}

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... progress) {
	}

	protected void onCancelled() {
	}

	public static enum Status {
		PENDING,
		RUNNING,
		FINISHED
	}

	private abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] mParams;
	}

	private static class InternalHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			YoukuAsyncTask.TaskResult result = (YoukuAsyncTask.TaskResult) msg.obj;
			switch (msg.what) {
				case MESSAGE_POST_RESULT:
					result.task.finish(result.mData[0]);
					break;
				case MESSAGE_POST_PROGRESS:
					result.task.onProgressUpdate(result.mData);
					break;
				case MESSAGE_CANCELLED:
					result.task.onCancelled();
			}

		}
	}

	private static class TaskResult<Data> {
		final YoukuAsyncTask task;
		final Data[] mData;

		TaskResult(YoukuAsyncTask task, Data... data) {
			this.task = task;
			this.mData = data;
		}
	}
}
