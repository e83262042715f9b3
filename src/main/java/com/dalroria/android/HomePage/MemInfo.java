/*
 * Reports memory in kilobytes: the device total parsed from the first line of /proc/meminfo, and
 * the currently available amount from ActivityManager. Both methods are static and independent,
 * and their results share a unit, so they can be compared directly.
 */
package com.dalroria.android.HomePage;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfo {
    public static long getmemTolal()
    {
        long mTotal;
        String path="/proc/meminfo";
        String content=null;
        BufferedReader br=null;
        try{
            br=new BufferedReader(new FileReader(path),8);
            String line;
            // Only the first line is read, which in /proc/meminfo is the MemTotal entry.
            if((line=br.readLine())!=null){
                content=line;
            }

        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            if(br!=null){
                try{
                    br.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        // For "MemTotal:  2048000 kB" the text between ':' and the first 'k' is "  2048000 ",
        // which trims and parses to 2048000.
        int begin=content.indexOf(':');

        int last=content.indexOf('k');

        mTotal=Integer.parseInt(content.substring(begin+1,last).trim());
        return mTotal;
    }

    public static long getmemUnused(Context mContext){
        long mUnusedMem=0;
        ActivityManager am=(ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi=new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 当前系统的可用内存
        mUnusedMem=mi.availMem/1024;
        // availMem is in bytes, so the division by 1024 turns 1048576 into 1024 kilobytes.
        return mUnusedMem;
    }
}
