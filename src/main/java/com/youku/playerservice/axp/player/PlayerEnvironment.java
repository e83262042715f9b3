/*
 * Decides, through one eagerly created instance, whether playback uses the system player or the
 * player whose library RemoteSoLoader loads. The constructor reads the remote-player switch once.
 * If the switch is on and the library is not yet loaded, it starts on the system player and
 * registers a loader listener. That listener flips the choice and opens a one-shot latch when
 * loading succeeds or fails. checkPlayerEnv starts the library check and may block briefly on that
 * latch, after which shouldUseSystemPlayer and isCurrentSystemPlayer read the resulting choice.
 */
package com.youku.playerservice.axp.player;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayermanager.AlixPlayerManager;
import com.youku.arch.solid.Status;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.support.SupportConfig;
import com.youku.phone.boot.AppStartType;
import com.youku.phone.boot.LaunchStatus;
import com.youku.player.init.RemoteSoLoader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PlayerEnvironment {
    private static transient IpChange $ipChange;
    /**
     * Written only by the constructor from the remote config; it is static, yet the instance
     * methods read it to decide whether any library check applies.
     */
    private static boolean useRemotePlayer;
    private static final PlayerEnvironment instance = new PlayerEnvironment();
    /**
     * Optional override recorded by setCurrentSystemPlayer. While it is null,
     * isCurrentSystemPlayer falls back to useSystemPlayer, and nothing in this class resets it to
     * null.
     */
    private volatile Boolean currentIsSystemPlayer;
    /**
     * Has a count of one, so the first success or failure callback opens it for good. Later
     * countDown calls do nothing, and later awaits return at once.
     */
    private final CountDownLatch loadLatch = new CountDownLatch(1);
    /**
     * Volatile because the listener callbacks write it while other callers read it without
     * locking.
     */
    private volatile boolean useSystemPlayer;

    private PlayerEnvironment() {
        Object remoteSetting = null;
        try {
            // Any failure reading the config is swallowed, and the switch is then treated as off.
            remoteSetting = SupportConfig.get("PLAYER_REMOTE", false);
        } catch (Throwable e2) {
        }
        if (remoteSetting != null) {
            useRemotePlayer = ((Boolean) remoteSetting).booleanValue();
        } else {
            useRemotePlayer = false;
        }
        if (useRemotePlayer) {
            AppInfoProvider2.getAppContext();
            // Chooses the non-system player only if its library is already loaded; otherwise it
            // starts on the system player and waits for the listener.
            setUseSystemPlayer(!RemoteSoLoader.playerSoLoaded);
            if (this.useSystemPlayer) {
                // Falls back to the system player until the remote player .so is loaded
                RemoteSoLoader.playerSoListener = new RemoteSoLoader.PlayerSoLoadedListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void successful() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "14913")) {
                            ipChange.ipc$dispatch("14913", new Object[]{this});
                            return;
                        }
                        PlayerEnvironment.this.setUseSystemPlayer(false);
                        Log.e("PlayerLib", "countDown successful");
                        // The flag is set before the latch opens, so a thread woken from
                        // checkPlayerEnv sees the final choice.
                        PlayerEnvironment.this.loadLatch.countDown();
                    }

                    @Override
                    public void fail(Throwable th) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "14907")) {
                            ipChange.ipc$dispatch("14907", new Object[]{this, th});
                            return;
                        }
                        // A failed load keeps the system player, yet it still opens the latch so
                        // no waiter blocks on it.
                        PlayerEnvironment.this.setUseSystemPlayer(true);
                        Log.e("PlayerLib", "countDown:" + th.getLocalizedMessage());
                        PlayerEnvironment.this.loadLatch.countDown();
                    }

                    @Override
                    public void loading(Status status) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "14910")) {
                            ipChange.ipc$dispatch("14910", new Object[]{this, status});
                            return;
                        }
                        Log.e("PlayerLib", "status = " + status);
                        // An intermediate status keeps the system player and leaves the latch
                        // closed, so waiters block until success, failure or their timeout.
                        PlayerEnvironment.this.setUseSystemPlayer(true);
                    }
                };
                return;
            }
            return;
        }
        // With the remote switch off, the system player is not used and no listener is installed.
        this.useSystemPlayer = false;
    }

    public static PlayerEnvironment getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14997")) {
            return (PlayerEnvironment) ipChange.ipc$dispatch("14997", new Object[0]);
        }
        return instance;
    }

    public void checkPlayerEnv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14920")) {
            ipChange.ipc$dispatch("14920", new Object[]{this});
        } else if (useRemotePlayer) {
            Log.e("PlayerLib", "needCheckSo, LaunchStartType = " + String.valueOf(LaunchStatus.instance.startType()));
            RemoteSoLoader.checkPlayerSo();
            try {
                // Blocks only while still on the system player and only when the start type is
                // neither APP_START_TYPE_USER nor APP_START_TYPE_UN_KNOW, so those starts never
                // wait here.
                if (!(!this.useSystemPlayer || LaunchStatus.instance.startType() == AppStartType.APP_START_TYPE_USER || LaunchStatus.instance.startType() == AppStartType.APP_START_TYPE_UN_KNOW)) {
                    // The wait is bounded to one second. On timeout the boolean result is ignored,
                    // and whatever the listener has set so far stands.
                    this.loadLatch.await(1000, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e2) {
                e2.printStackTrace();
                // Restores the interrupt status that the exception cleared, so code further up can
                // still see it.
                Thread.currentThread().interrupt();
            } finally {
                Log.e("PlayerLib", "unlock\uff1a" + this.useSystemPlayer);
            }
        }
    }

    public void setUseSystemPlayer(boolean isUseSystemPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15010")) {
            ipChange.ipc$dispatch("15010", new Object[]{this, Boolean.valueOf(isUseSystemPlayer)});
            return;
        }
        this.useSystemPlayer = isUseSystemPlayer;
        // Keeps the player manager's single-cache setting in step with the choice: it is true
        // exactly when the system player is chosen.
        AlixPlayerManager.setUseSingleCache(isUseSystemPlayer);
    }

    public boolean shouldUseSystemPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15020")) {
            return ((Boolean) ipChange.ipc$dispatch("15020", new Object[]{this})).booleanValue();
        }
        Log.e("PlayerLib", "mUseSystemPlayer = " + this.useSystemPlayer);
        return this.useSystemPlayer;
    }

    @Deprecated
    public boolean isUsingSystemPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15028")) {
            return ((Boolean) ipChange.ipc$dispatch("15028", new Object[]{this})).booleanValue();
        }
        // Kept only as an alias with the same result as isCurrentSystemPlayer.
        return isCurrentSystemPlayer();
    }

    public boolean isCurrentSystemPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15002")) {
            return ((Boolean) ipChange.ipc$dispatch("15002", new Object[]{this})).booleanValue();
        }
        // An explicit value from setCurrentSystemPlayer takes precedence over the useSystemPlayer
        // default.
        if (this.currentIsSystemPlayer != null) {
            Log.e("PlayerLib", "after await, mCurrentIsSystemPlayer has value mCurrentIsSystemPlayer = " + this.currentIsSystemPlayer);
            return this.currentIsSystemPlayer.booleanValue();
        }
        Log.e("PlayerLib", "after await, mUseSystemPlayer = " + this.useSystemPlayer);
        return this.useSystemPlayer;
    }

    public void setCurrentSystemPlayer(boolean currentSystemPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15006")) {
            ipChange.ipc$dispatch("15006", new Object[]{this, Boolean.valueOf(currentSystemPlayer)});
            return;
        }
        this.currentIsSystemPlayer = currentSystemPlayer ? Boolean.TRUE : Boolean.FALSE;
    }
}
