/*
 * Broadcasts delete-mode events to two groups of listeners. IDeleteAction listeners also receive a
 * delete status and, for tab changes, a flag; IPageDelete listeners receive only a position.
 * Listeners join with the add methods and leave with the remove methods, and each notify method
 * calls every listener of its group in registration order. Both lists are public static fields, so
 * they are shared by every instance. getInstance hands out one lazily created instance and is the
 * only synchronized method.
 */
package com.yc.module.common.usercenter;

import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

/**
 * 多重观察者模式
 */
public class PageDeleteNotifier {
    private transient static IpChange $ipChange;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PageDeleteNotifier instance = null;

    public interface IDeleteAction {
        void onDeleteClick(int deleteStatus, int position);
        void onClearClick(int deleteStatus, int position);
        void onCancelClick(int deleteStatus, int position);
        void onTabChanged(boolean tabChange, int deleteStatus, int position);
    }

    public interface IPageDelete {
        void onDeleteClick(int position);
        void onClearClick(int position);
        void onCancelClick(int position);
    }

    /**
     * Adding ignores null but not duplicates, so a listener added twice is called twice per event
     * and must be removed twice.
     */
    public static ArrayList<IDeleteAction> deleteActions = new ArrayList<IDeleteAction>();
    public static ArrayList<IPageDelete> pageDeletes = new ArrayList<IPageDelete>();

    public synchronized static PageDeleteNotifier getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22567")) {
            return (PageDeleteNotifier) change.ipc$dispatch("22567", new Object[0]);
        }
        if (instance == null) {
            instance = new PageDeleteNotifier();
        }
        return instance;
    }

    /*
     * 全局删除操作的监听
     */
    public void addDeleteAction(IDeleteAction deleteAction) throws RemoteException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22590")) {
            change.ipc$dispatch("22590", new Object[]{this, deleteAction});
            return;
        }
        // Re-creates the list if it was set to null from outside, which the public non-final field
        // allows.
        if (deleteActions == null) {
            deleteActions = new ArrayList<IDeleteAction>();
        }
        if (deleteAction != null) {
            deleteActions.add(deleteAction);
        }
    }

    public void removeDeleteAction(IDeleteAction deleteAction) throws RemoteException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22597")) {
            change.ipc$dispatch("22597", new Object[]{this, deleteAction});
            return;
        }
        if (deleteActions == null) {
            return;
        }
        // remove drops only the first entry that equals the argument.
        if (deleteAction != null && deleteActions.contains(deleteAction)) {
            deleteActions.remove(deleteAction);
        }

    }

    public void notifyDeleteClick(int deleteStatus, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22576")) {
            change.ipc$dispatch("22576", new Object[]{this, deleteStatus, position});
            return;
        }
        // Listeners must not add or remove listeners from inside a callback. The for-each loop
        // uses the ArrayList iterator, which throws ConcurrentModificationException when the list
        // changes during iteration.
        if (deleteActions != null && !deleteActions.isEmpty()) {
            for (IDeleteAction deleteAction : deleteActions) {
                deleteAction.onDeleteClick(deleteStatus, position);
            }
        }
    }

    public void notifyClearClick(int deleteStatus, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22573")) {
            change.ipc$dispatch("22573", new Object[]{this, deleteStatus, position});
            return;
        }
        if (deleteActions != null && !deleteActions.isEmpty()) {
            for (IDeleteAction deleteAction : deleteActions) {
                deleteAction.onClearClick(deleteStatus, position);
            }
        }
    }

    public void notifyCancelClick(int deleteStatus, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22571")) {
            change.ipc$dispatch("22571", new Object[]{this, deleteStatus, position});
            return;
        }
        if (deleteActions != null && !deleteActions.isEmpty()) {
            for (IDeleteAction deleteAction : deleteActions) {
                deleteAction.onCancelClick(deleteStatus, position);
            }
        }
    }

    public void notifyTabChanged(boolean tabChange, int deleteStatus, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22587")) {
            change.ipc$dispatch("22587", new Object[]{this, tabChange, deleteStatus, position});
            return;
        }
        // tabChange, the delete status and the position reach every listener unchanged.
        if (deleteActions != null && !deleteActions.isEmpty()) {
            for (IDeleteAction deleteAction : deleteActions) {
                deleteAction.onTabChanged(tabChange, deleteStatus, position);
            }
        }
    }


    /*
     * 每个页面，针对自己页面进行删除操作的监听
     */
    public void addPageDelete(IPageDelete pageDelete) throws RemoteException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22593")) {
            change.ipc$dispatch("22593", new Object[]{this, pageDelete});
            return;
        }
        // Same rules as addDeleteAction: the list is re-created when null, null is ignored and
        // duplicates are kept.
        if (pageDeletes == null) {
            pageDeletes = new ArrayList<IPageDelete>();
        }
        if (pageDelete != null) {
            pageDeletes.add(pageDelete);
        }
    }

    public void removePageDelete(IPageDelete pageDelete) throws RemoteException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22600")) {
            change.ipc$dispatch("22600", new Object[]{this, pageDelete});
            return;
        }
        if (pageDeletes == null) {
            return;
        }
        // Drops only the first equal entry, as removeDeleteAction does.
        if (pageDelete != null && pageDeletes.contains(pageDelete)) {
            pageDeletes.remove(pageDelete);
        }
    }

    public void notifyPageDeleteClick(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22584")) {
            change.ipc$dispatch("22584", new Object[]{this, position});
            return;
        }
        // Page listeners get only the position. The same rule applies: a callback must not change
        // the list while the loop runs.
        if (pageDeletes != null && !pageDeletes.isEmpty()) {
            for (IPageDelete pageDelete : pageDeletes) {
                pageDelete.onDeleteClick(position);
            }
        }
    }

    public void notifyPageClearClick(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22582")) {
            change.ipc$dispatch("22582", new Object[]{this, position});
            return;
        }
        if (pageDeletes != null && !pageDeletes.isEmpty()) {
            for (IPageDelete pageDelete : pageDeletes) {
                pageDelete.onClearClick(position);
            }
        }
    }

    public void notifyPageCancelClick(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22580")) {
            change.ipc$dispatch("22580", new Object[]{this, position});
            return;
        }
        if (pageDeletes != null && !pageDeletes.isEmpty()) {
            for (IPageDelete pageDelete : pageDeletes) {
                pageDelete.onCancelClick(position);
            }
        }
    }

}
