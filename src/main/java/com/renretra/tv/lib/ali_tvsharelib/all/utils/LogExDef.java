/*
 * Defines log levels, a writer interface with a Logcat-backed writer, and a Builder whose
 * applyDefaults fills in any setting left unset.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class LogExDef
{
    /**
     * The same as LogCat
     */
    public enum LogLvl
    {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
    }

    /**
     * To write log.
     */
    public interface ILogWriter
    {
        void writeLog(LogLvl level, String tag, String msg);
    }

    public static class LogcatWriter implements ILogWriter
    {
        @Override
        public void writeLog(LogLvl level, String tag, String msg)
        {
            // Each level maps to the android.util.Log call of the same name, and a null level
            // writes nothing.
            if (LogLvl.VERBOSE == level)
            {
                Log.v(tag, msg);
            }
            else if (LogLvl.DEBUG == level)
            {
                Log.d(tag, msg);
            }
            else if (LogLvl.INFO == level)
            {
                Log.i(tag, msg);
            }
            else if (LogLvl.WARN == level)
            {
                Log.w(tag, msg);
            }
            else if (LogLvl.ERROR == level)
            {
                Log.e(tag, msg);
            }
        }
    }

    public static class Builder
    {
        List<ILogWriter> writers = new LinkedList<>();
        boolean enabled;
        String tag;
        LogLvl level;

        /**
         * If not set, will have default value
         */
        public Builder setTag(String tag)
        {
            // Null or invalid tags are ignored, which keeps any tag set earlier.
            if (StringUtils2.isValidStr(tag))
            {
                this.tag = tag;
            }
            return this;
        }

        public Builder setVerbose(boolean b)
        {
            // Turning verbose off raises the threshold to WARN rather than turning output off.
            level = b ? LogLvl.VERBOSE : LogLvl.WARN;
            return this;
        }

        void applyDefaults()
        {
            if (!StringUtils2.isValidStr(tag))
            {
                tag = "LogEx";
            }

            if (level == null)
            {
                // A builder that never called setVerbose logs at VERBOSE.
                level = LogLvl.VERBOSE;
            }

            {
                // The Logcat writer is added only when the list is empty, so any writer already
                // present replaces the default.
                if (writers.isEmpty())
                {
                    writers.add(new LogcatWriter());
                }
            }
        }
    }
}
