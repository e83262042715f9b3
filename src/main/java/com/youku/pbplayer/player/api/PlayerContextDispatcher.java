/*
 * Fans out Android activity callbacks to every registered player context by calling the matching
 * method on that context's activity callback manager. Contexts enter and leave through
 * addPlayerContext and removePlayerContext, which share one HashSet with all the forwarding
 * methods. Callbacks that return nothing reach each context. The back-press and key callbacks stop
 * at the first context whose manager returns true and report true, or report false when none does.
 * Because the set is a HashSet, the order in which contexts are asked is unspecified and need not
 * match the order they were added.
 */
package com.youku.pbplayer.player.api;

import android.content.res.Configuration;
import android.view.KeyEvent;

import com.youku.pbplayer.player.PbPlayerContext;

import java.util.HashSet;
import java.util.Set;

/**
 * dispatch activity event to context
 */
public final class PlayerContextDispatcher implements
        ActivityLifeCycleListener, ConfigurationChangeListener,
        IPlayerContextRegister,
        WindowFocusChangeListener
{

    /**
     * Registered contexts; whether two contexts count as the same comes from PbPlayerContext's
     * equals and hashCode, and iteration order does not follow insertion.
     */
    protected Set<PbPlayerContext> mPlayerContexts = new HashSet<PbPlayerContext>();

    @Override
    public void addPlayerContext(PbPlayerContext playerContext)
    {
        // A context already in the set is left alone, so adding it twice still leaves one entry
        // and it is notified once per event.
        if (!mPlayerContexts.contains(playerContext))
        {
            mPlayerContexts.add(playerContext);
        }
    }

    @Override
    public void removePlayerContext(PbPlayerContext playerContext)
    {
        // Removing a context that was never added does nothing.
        if (mPlayerContexts.contains(playerContext))
        {
            mPlayerContexts.remove(playerContext);
        }
    }

    @Override
    public void onActivityCreate()
    {
        // With no registered contexts this and the other void forwarding methods return without
        // effect.
        for (PbPlayerContext context : mPlayerContexts)
        {
            context.getActivityCallbackManager().onCreate();
        }
    }

    @Override
    public void onActivityPause()
    {
        for (PbPlayerContext context : mPlayerContexts)
        {
            context.getActivityCallbackManager().onPause();
        }
    }

    @Override
    public void onActivityResume()
    {
        for (PbPlayerContext context : mPlayerContexts)
        {
            context.getActivityCallbackManager().onResume();
        }
    }

    @Override
    public void onActivityStart()
    {
        for (PbPlayerContext context : mPlayerContexts)
        {
            context.getActivityCallbackManager().onStart();
        }
    }

    @Override
    public void onActivityStop()
    {
        for (PbPlayerContext context : mPlayerContexts)
        {
            context.getActivityCallbackManager().onStop();
        }
    }

    @Override
    public void onActivityDestroy()
    {
        for (PbPlayerContext context : mPlayerContexts)
        {
            context.getActivityCallbackManager().onDestroy();
        }
    }

    @Override
    public boolean onBackPressed()
    {
        for (PbPlayerContext context : mPlayerContexts)
        {
            // The first manager that consumes the back press ends the loop; e.g. with contexts A
            // and B, if A's manager returns true, B's manager is never called and true is
            // returned.
            if (context.getActivityCallbackManager().onBackPressed())
            {
                return true;
            }
        }
        // Reached when the set is empty or no manager consumed the event, so the back press is
        // reported as unhandled.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        for (PbPlayerContext context : mPlayerContexts)
        {
            // Same short-circuit as onBackPressed: the key code and event go to each manager in
            // set order until one returns true, and false comes back if none does.
            if (context.getActivityCallbackManager().onKeyDown(keyCode, event))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        for (PbPlayerContext context : mPlayerContexts)
        {
            if (context.getActivityCallbackManager().onKeyUp(keyCode, event))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode)
    {
        for (PbPlayerContext context : mPlayerContexts)
        {
            // The manager's method for this callback is named onActivityMultiWindowModeChanged,
            // unlike the dispatcher's own override.
            context.getActivityCallbackManager().onActivityMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        for (PbPlayerContext context : mPlayerContexts)
        {
            context.getActivityCallbackManager().onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode)
    {
        for (PbPlayerContext context : mPlayerContexts)
        {
            context.getActivityCallbackManager().onPictureInPictureModeChanged(isInPictureInPictureMode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        for (PbPlayerContext context : mPlayerContexts)
        {
            // The same Configuration object is handed to every context's manager.
            context.getActivityCallbackManager().onConfigurationChanged(newConfig);
        }
    }


}
