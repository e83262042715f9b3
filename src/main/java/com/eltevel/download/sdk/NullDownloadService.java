/*
 * Implements each IDownloadService method shown here as a no-op that holds no state. Commands are
 * ignored, yes/no queries answer false, lookups answer null, and collection queries return new
 * empty containers.
 */
package com.eltevel.download.sdk;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NullDownloadService implements IDownloadService {

	@Override
	public IBinder asBinder() {
		// Null, since no Binder stands behind this object.
		return null;
	}

	@Override
	public void registerCallback(ICallback callback) throws RemoteException {
	}

	@Override
	public void unregisterCallback(ICallback callback) throws RemoteException {
	}

	@Override
	public void startAll() throws RemoteException {
	}

	@Override
	public void stopAll() throws RemoteException {
	}

	@Override
	public void start(String url) throws RemoteException {
	}

	@Override
	public void pause(String url) throws RemoteException {
	}

	@Override
	public void cancelAll() throws RemoteException {
	}

	@Override
	public void cancel(String url) throws RemoteException {
	}

	@Override
	public void remove(String url) throws RemoteException {
	}

	@Override
	public void clearAll() throws RemoteException {
	}

	@Override
	public void addTask(DownloadInfo info) throws RemoteException {

	}

	@Override
	public boolean addTasks(List<DownloadInfo> list) throws RemoteException {
		// False even for an empty list, because nothing is ever queued.
		return false;
	}

	@Override
	public boolean isDownloaded(String url) throws RemoteException {
		return false;
	}

	@Override
	public boolean isRunning() throws RemoteException {
		// Always idle, since start and startAll here do nothing.
		return false;
	}

	@Override
	public void setWifiOnly(boolean must) throws RemoteException {
	}

	@Override
	public String getCurrentUrl() throws RemoteException {
		// Null rather than an empty string, so callers must check before using it.
		return null;
	}

	@Override
	public DownloadInfo getDownloadInfo(String url) throws RemoteException {
		// Null for every url, including ones passed to addTask, which keeps nothing.
		return null;
	}

	@Override
	public List<DownloadInfo> getAllDownloads() throws RemoteException {
		// A new list per call, so a caller may add to it without affecting later calls.
		return new ArrayList<DownloadInfo>();
	}

	@Override
	public Map getStatusMap() throws RemoteException {
		return new HashMap();
	}

    @Override
    public void updateTask(DownloadInfo info) throws RemoteException {

    }
}
