/*
 * Decides which popup dialog an activity shows and when. The constructor takes all registered
 * popups, keeps the resumable ones for later rounds, hooks each to a shared listener that tracks
 * the popup on screen, drops those skipped at start and sorts the rest by ascending priority
 * value. start shows a valid queued entry if there is one, otherwise loads popups one by one until
 * one says it should show; that entry is queued and shown at once only in the foreground. onResume
 * repeats this with the resumable list, and insertPopUp queues an entry and cancels a running load
 * so the queue is served instead.
 */
package com.dalroria.android.popup.base;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.activity.ChildBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 弹窗管理：按优先级依次加载弹窗数据，并展示可展示的弹窗
 **/

public class PopupManager {
    private ChildBaseActivity activity;
    /**
     * Set by cancelLoading and read at the next data callback in loadPopup, which then reports
     * onCancel and clears it.
     */
    private boolean loadingCancelled; //取消标识位
    private List<BasePopup> popups; //所有弹窗入口集合
    /**
     * Filled before the skip-on-start removal, so it can hold popups that the start round never
     * loads.
     */
    private List<BasePopup> resumablePopups; //待恢复的弹窗入口集合
    public ShowHideListener showHideListener;
    /**
     * Set and cleared only through showHideListener; showIfEmpty checks it so nothing is shown
     * over a visible popup.
     */
    private BasePopup currentPopup; //当前正在展示的弹窗
    /**
     * Re-sorted on every add, so the queue runs from the lowest priority value, the most
     * important, upward.
     */
    private List<Entry> pendingPopups = new ArrayList<>();  //待展示的弹窗
    public boolean loading;
    public boolean started;

    public static class Entry<T> {
        public BasePopup popup;
        public IPopupData popupData;

        public Entry( BasePopup popup , IPopupData popupData ){
            this.popup =popup;
            this.popupData =popupData;
        }
    }

    public PopupManager( ChildBaseActivity activity ){
        this.activity =activity;
        //获取所有类型弹窗显示的入口
        popups =new com.dalroria.android.popup.PopupRegistry().getPopups();
        //创建待恢复的弹窗集合
        resumablePopups =new ArrayList<>();
        showHideListener =new ShowHideListener(){

            /**
             * 收到弹窗展示的回调，则记录当前展示的弹窗
             * @param popUp 弹窗
             */
            @Override
            public void onShow( BasePopup popUp ){
                Logger2.e("PopupManager" , "pop on show " + popUp);
                currentPopup =popUp;
            }

            /**
             * 弹窗消失的回调，清空当前展示的弹窗记录
             * @param popUp 弹窗
             */
            @Override
            public void onHide( BasePopup popUp ){
                Logger2.e("PopupManager" , "pop onHide " + popUp);
                // Only the recorded popup clears the field, so a late hide from an older popup
                // does not wipe a newer one.
                if( currentPopup ==popUp ){
                    currentPopup =null;
                }
            }
        };

        for( BasePopup popup : popups ){
            //弹窗是否需要恢复，
            if( popup.isResumable() ){
                resumablePopups.add(popup);
            }
            popup.showHideListener =showHideListener;
        }

        Iterator<BasePopup> ite = popups.iterator();
        //移除启动时不加载的弹窗
        while( ite.hasNext() ){
            if( ite.next().skipOnStart() ){
                ite.remove();
            }
        }
        // Ascending by getPriority: a popup with priority 0 sorts before one with 2, and loadPopup
        // walks the list in that order.
        Collections.sort(popups , new Comparator(){

            public int compare( Object a , Object b ){
                return comparePopups( (BasePopup) a , (BasePopup) b );
            }

            public int comparePopups( BasePopup a , BasePopup b ){
                //判断弹层优先级,0级最高，依次逐级降低
                return a.getPriority() > b.getPriority() ? 1 : -1;
            }
        });
    }

    public void cancelLoading(){
        loadingCancelled =true;
    }

    public void showIfEmpty(){
        Logger2.e("PopupManager" , "showIfEmpty");
        // Nothing is shown before start or while a popup is on screen.
        if( started && currentPopup ==null ){
            showNextPending();
        }
    }

    public void addPending( Entry entry ){
        pendingPopups.add( entry );
        Collections.sort(pendingPopups , new Comparator(){

            @Override
            public int compare( Object a , Object b ){
                return compareEntries( (Entry) a , (Entry) b );
            }

            public int compareEntries( Entry entry1 , Entry entry2 ){
                //判断弹层优先级,0级最高
                return entry1.popup.getPriority() > entry2.popup.getPriority() ? 1 : -1;
            }
        });
    }

    public void removePending( Entry entry ){
        pendingPopups.remove(entry);
    }

    public void start(){
        Logger2.e("PopupManager" , "start ");
        started =true;
        // A queued entry that is still valid wins over a fresh load; the round over the start list
        // begins only when none is shown.
        if( !showNextPending() ){
            loadPopups( activity , popups );
        }
    }

    public interface PopupCallback<T extends IPopupData>{
        void onData( T data );
    }

    public interface IPopupData{
        boolean shouldShow();
    }

    public interface Callback{
        void onFinish( boolean found , BasePopup popUp , IPopupData data );

        void onCancel();
    }

    /**
     * The list passed in is the one walked: start passes the start list and onResume the resumable
     * list.
     */
    private void loadPopups( ChildBaseActivity activity , List<BasePopup> resumablePopups ){
        loading =true;
        loadPopup(0, new Callback() {
            @Override
            public void onFinish( boolean found , BasePopup popUp , IPopupData data ){
                Logger2.e("PopupManager" , "loadData onFinish popUp=" + popUp);
                loading =false;
                if (found) {
                    // A found entry is always queued; it is shown right away only in the
                    // foreground, otherwise it waits for onResume.
                    if (activity.isForeground()) { //如果当前Activity为前台
                        Logger2.e("PopupManager" , "onFinish popUp.show popUp=" + popUp);
                        addPending( new Entry( popUp , data ) );

                        showNextPending();
                    } else {//当前Activity不为前台
                        //如果弹窗判断通过，则将该任务加入等待展示的集合，等待Activity回前台时候继续处理
                        Logger2.e("PopupManager" , "onFinish pendingPop popUp=" + popUp);
                        addPending( new Entry( popUp,data));
                    }
                }
            }

            @Override
            public void onCancel(){
                Logger2.e("PopupManager" , "loadData onCancel ");
                // Clearing loading first lets later resumes start new rounds; the queue now holds
                // any entry added through insertPopUp.
                loading =false;
                //从等待展示的集合中，到合适的弹窗继续优先展示
                showNextPending();
            }
        } , resumablePopups );
    }

    /**
     * 展示下个等待展示的弹层
     *
     * @return 是否显示成功
     */
    private boolean showNextPending(){
        //获取能显示的弹窗
        Entry entry = getTopPending();
        //获取到合适展示的弹窗则展示
        boolean ret = entry != null && activity != null && !activity.isFinishing();
        if (ret) {
            entry.popup.show( activity, entry.popupData);
            // The entry leaves the queue once show has been called, so it is shown only once.
            removePending(entry);
        }
        Logger2.e("PopupManager" , "showFromPending ret=" + ret);
        return ret;
    }

    private Entry getTopPending(){
        Iterator<Entry> ite =pendingPopups.iterator();
        //遍历获取当前能展示的弹窗
        while( ite.hasNext() ){
            Entry popEntry =ite.next();
            //判断当前弹窗能否展示
            if( popEntry.popup.isValid( popEntry.popupData ) ){
                return popEntry;
            }

            //弹窗不能展示，则删除当前弹窗
            Logger2.e("PopupManager" , "getTopPending invalid so delete popUp=" + popEntry.popup);
            ite.remove();
        }
        return null;
    }

    public void onResume(){
        if( !started ){
            //如果PopupManager没有start，则直接返回
            Logger2.e("PopupManager" , "onResume not started. so do nothing");
            return;
        }
        // While a round is loading, resume does nothing; the round's callback handles showing when
        // it ends.
        if( loading ){
            //如果弹窗正在加载，则不弹
            Logger2.e("PopupManager" , "onResume isLoading. so do nothing");
        } else {
            if( !showNextPending() ){
                //没有合适展示的弹窗，则从头开始继续拉取数据。
                loadPopups( activity , resumablePopups );
            }
        }
    }

    public void onDestroy(){
        if( !ListUtil.isEmpty(popups) ){
            for( BasePopup popUp : popups ){
            }
        }
    }

    public void insertPopUp( Entry item ){
        Logger2.e("PopupManager" , "insertPopUp");
        addPending(item);
        // Outside a loading round the entry just waits in the queue until start, onResume or
        // showIfEmpty shows it.
        if( started && loading ){
            Logger2.e("PopupManager" , "cancelLoading");
            //如果已启动且正在加载，则取消当前加载，优先展示插入的弹窗
            cancelLoading();
        }
    }

    /**
     * 单个加载，给多个加载用的
     *
     * @param idx       当前开始的索引位置
     * @param callback  结果回调
     * @param popupList 所有弹窗事件
     */
    private void loadPopup( int idx , Callback callback , List<BasePopup> popupList ){
        // popupList must not be empty, since get(0) on an empty list throws.
        final BasePopup popUp = popupList.get(idx);
        //判断是否还有下一个
        boolean hasNext = idx < popupList.size() - 1;
        Logger2.e("PopupManager" , "loadData popUp=" + popUp);
        //获取当前弹窗信息，准备展示
        popUp.loadData( new PopupCallback() {
            @Override
            public void onData( IPopupData data ){
                // Cancellation is checked only when a popup's data arrives, so the request in
                // flight still completes; the flag is then reset so the next round starts
                // uncancelled.
                if( loadingCancelled ){
                    //拦截了loadPopup进程，则退出
                    callback.onCancel();
                    loadingCancelled =false;
                } else if( data.shouldShow() ){
                    callback.onFinish( true , popUp , data );
                } else { //告知不展示此弹窗
                    Logger2.e("PopupManager" , "not should show popUp=" + String.valueOf(popUp));
                    //判断当前页面是否还有下一个弹窗
                    if( hasNext ){
                        //不展示此弹层则加载下一个弹层
                        loadPopup( idx + 1 , callback , popupList );
                    } else {
                        //没有可展示的弹窗，结束加载
                        callback.onFinish( false , null , null );
                    }
                }
            }
        });
    }
}
