/*
 * Tracks Wi-Fi and mobile connectivity broadcasts as one integer state code and passes each change
 * to three listener lists. registerReceiver lazily creates the singleton and registers it on the
 * application from AppInfo2. onReceive maps each CONNECTED or DISCONNECTED Wi-Fi or mobile event
 * to a code and calls setState. setState tells state listeners first, then connect listeners for
 * codes 2 and 3. When the state leaves Wi-Fi (code 2), it schedules a 3 second check on the main
 * looper that reports the drop either as a switch to mobile or as a plain disconnect.
 */
package com.yc.sdk.module;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yc.foundation.util.AppInfo2;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetWorkChangReceiver extends BroadcastReceiver {
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built receiver.
     */
    private static volatile NetWorkChangReceiver instance;

    private CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
    private CopyOnWriteArrayList<WifiDisconnectCallback> wifiDisconnectCallbacks = new CopyOnWriteArrayList<WifiDisconnectCallback>();
    private CopyOnWriteArrayList<ConnectCallback> connectCallbacks = new CopyOnWriteArrayList<ConnectCallback>();

    /**
     * Bound to the main looper, so the delayed Wi-Fi check always runs on the main thread,
     * whichever thread called setState.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The field starts at 0, which matches no code, so the first Wi-Fi or mobile broadcast always
     * counts as a change and notifies listeners.
     */
    private int state;//3:数据连上，2:wifi连上  1：wifi断开  4:数据断开

    /**
     * Nothing is received until this runs; it registers the same singleton that getInstance
     * returns, so listeners added through getInstance see every event.
     */
    public static void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//动态注册BroadcastReceiver
        Application application = AppInfo2.getApplication();
        application.registerReceiver(getInstance(), intentFilter);
    }
    public static NetWorkChangReceiver getInstance(){
        if (instance == null) {
            synchronized (NetWorkChangReceiver.class) {
                if (instance == null) {
                    instance = new NetWorkChangReceiver();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Only CONNECTED and DISCONNECTED states of Wi-Fi or mobile change the state; other
            // network types and intermediate states such as CONNECTING are logged and otherwise
            // ignored.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                Log.e("NetWorkChangReceiver","info.state="+info.getState()+" info.type="+info.getType());
                if (NetworkInfo.State.CONNECTED == info.getState()) {//网络状态为开启
                    if ((info.getType() == ConnectivityManager.TYPE_WIFI)
                            || (info.getType() == ConnectivityManager.TYPE_MOBILE)) {
                        Log.e("NetWorkChangReceiver", "CONNECTIVITY_ACTION " + getNetTypeName(info.getType()) + "连上");
                        if (info.getType()==ConnectivityManager.TYPE_WIFI){
                            setState(2);
                        }else {
                            setState(3);
                        }
                    }

                } else if (NetworkInfo.State.DISCONNECTED == info.getState()) {//网络状态为关闭
                    if (info.getType() == ConnectivityManager.TYPE_WIFI
                            || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.e("NetWorkChangReceiver", "CONNECTIVITY_ACTION " + getNetTypeName(info.getType()) + "断开");
                        if (info.getType()==ConnectivityManager.TYPE_WIFI){
                            setState(1);
                        }else {
                            setState(4);
                        }
                    }
                }
            }
        }
    }
    public void addConnectCallback(ConnectCallback callback){
        connectCallbacks.add(callback);
    }
    public void removeConnectCallback(ConnectCallback callback){
        connectCallbacks.remove(callback);
    }
    public void addCallback(Callback callback){
        callbacks.add(callback);
    }
    public void removeCallback(Callback callback){
        callbacks.remove(callback);
    }
    public void addWifiDisconnectCallback(WifiDisconnectCallback callback){
        wifiDisconnectCallbacks.add(callback);
    }
    public void removeWifiDisconnectCallback(WifiDisconnectCallback callback){
        wifiDisconnectCallbacks.remove(callback);
    }

    /**
     * Setting the same code again does nothing. For example, going from Wi-Fi up (2) to Wi-Fi down
     * (1) notifies (2,1) and posts the check. If mobile connects within 3 seconds, the state
     * becomes 3 and onMobileConnect fires, and the check then sees 3 and reports isSwitch=true. If
     * nothing connects, the check sees 1 and reports false.
     */
    private void setState(int newState){
        int oldState=state;
        if (oldState!=newState){
            state=newState;
            notifyStateChange(oldState);
            // The runnable reads state when it runs, not when it is posted. If Wi-Fi comes back
            // within 3 seconds the state is 2 again, no branch matches, and no disconnect callback
            // fires.
            if (oldState==2){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state==1){//3s后仍没有切换到有网络的状态，则wifi断开
                            notifyWifiDisconnect(false);
                        }else if (state==4){// wifi断开且断开4g
                            notifyWifiDisconnect(false);
                        }else if (state==3){//wifi断开3s后处于数据状态，证明wifi到数据的自动切换，而不是手动开启
                            notifyWifiDisconnect(true);
                        }
                    }
                }, 3000);
            }
            // This is checked after notifyStateChange, so connect listeners always hear about a
            // change after state listeners do.
            if (state==2){
                notifyConnect(true);
            }else if (state==3){
                notifyConnect(false);
            }
        }
    }
    private void notifyStateChange(int oldState){
        Log.e("NetWorkChangReceiver", "statechange:oldState="+oldState+" nowState="+state);
        for (int i=0;i< callbacks.size();i++){
            callbacks.get(i).onStateChange(oldState,state);
        }
    }

    /**
     * A single flag chooses which ConnectConnectCallback method every listener gets: true calls
     * onWifiConnect, false calls onMobileConnect.
     */
    private void notifyConnect(boolean isWifi){
        Log.e("NetWorkChangReceiver", "connectCallback:isWifi="+isWifi);
        for (int i=0;i<connectCallbacks.size();i++){
            if (isWifi){
                connectCallbacks.get(i).onWifiConnect();
            }else{
                connectCallbacks.get(i).onMobileConnect();
            }
        }
    }
    private void notifyWifiDisconnect(boolean isSwitch){
        Log.e("NetWorkChangReceiver", isSwitch?"wifi切4g":"wifi断开且无4g");
        for (int i=0;i<wifiDisconnectCallbacks.size();i++){
            wifiDisconnectCallbacks.get(i).onStateChange(isSwitch);
        }
    }

    /**
     * 获取网络类型名称
     */
    private String getNetTypeName(int type) {
        String typeName = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            typeName = "4G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            typeName = "WIFI网络";
        }
        return typeName;
    }
    public interface Callback{
        void onStateChange(int oldState,int newState);
    }
    public interface ConnectCallback {
        void onWifiConnect();  //wifi连接
        void onMobileConnect();//移动网络连接
    }
    public interface WifiDisconnectCallback {
        void onStateChange(boolean isSwitch);  //wifi断开，isSwitch为true表示自动切换到移动网络
    }
}
