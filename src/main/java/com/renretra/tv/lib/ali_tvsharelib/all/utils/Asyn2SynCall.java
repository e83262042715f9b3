/*
 * Declares only a run callback that receives the caller and a nullable result list, plus a private
 * four-value state enum.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Turn Asyn to Syn
 */
public class Asyn2SynCall
{
    public interface ITargetThreadRun
    {
        void run(Asyn2SynCall caller, @Nullable List<Object> ret);
    }

    private enum Stat
    {
        IDLE, POSTING, WORKING, DONE
    };

}
