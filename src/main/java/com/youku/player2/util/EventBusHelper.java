/*
 * Wraps synchronous requests on a player's kubus EventBus. Each method sends an Event and treats
 * response code 200 as success, returning the body as the caller's type; any other code or any
 * exception yields false or null. request and requestWithExtra funnel into requestOnBus, while the
 * ByName methods and requestBoolean call the bus themselves. Every path that reaches the bus
 * releases the event in a finally block, whether the request succeeds, fails or throws.
 */
package com.youku.player2.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Response;
import com.youku.oneplayer.PlayerContext;

import java.util.Map;

public class EventBusHelper {

    /**
     * Checked at the top of every method; when it supports that method's key, the call is routed
     * through it and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    public static boolean requestBooleanByName(PlayerContext playerContext,String eventName){
        if(AndroidInstantRuntime.support($ipChange, "31550")){
            return (boolean)$ipChange.ipc$dispatch("31550",new Object[]{playerContext,eventName});
        }
        // A fresh Event is built from the name alone, so no payload is attached, and the bus is
        // asked with a null extra.
        Event tempEvent = new Event(eventName);
        try {
            final Response response =playerContext.getEventBus().request(tempEvent,null);
            if(response.code==200){
                // A null or non-Boolean body makes this unboxing cast throw, and the catch turns
                // that into the false result.
                return (boolean)  response.body;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playerContext.getEventBus().release(tempEvent);
        }
        return false;
    }

    /**
     * Unlike requestBooleanByName, the caller's own event is sent and then released here.
     */
    public static boolean requestBoolean(PlayerContext playerContext,Event event){
        if(AndroidInstantRuntime.support($ipChange, "31551")){
            return (boolean)$ipChange.ipc$dispatch("31551",new Object[]{playerContext,event});
        }
        try {
            final Response response =playerContext.getEventBus().request(event,null);
            if(response.code==200){
                return (boolean)  response.body;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playerContext.getEventBus().release(event);
        }
        return false;
    }

    public static <T> T request(PlayerContext playerContext,Event event) {
        if(AndroidInstantRuntime.support($ipChange, "31543")){
            return (T)$ipChange.ipc$dispatch("31543",new Object[]{playerContext,event});
        }
        return requestWithExtra(playerContext,event,null);
    }

    public static <T> T requestWithExtra(PlayerContext playerContext, Event event, Object extra) {
        if (AndroidInstantRuntime.support($ipChange, "31545")) {
            return (T) $ipChange.ipc$dispatch("31545", new Object[]{playerContext, event, extra});
        }
        // A missing context or bus yields null without touching the bus, so the event is not
        // released on this path.
        if (playerContext == null || playerContext.getEventBus() == null) return null;
        return  requestOnBus(playerContext.getEventBus(),event,extra);
    }


    public static <T> T requestOnBus(EventBus mEventBus,Event event,Object expand){
        if(AndroidInstantRuntime.support($ipChange, "31547")){
            return (T)$ipChange.ipc$dispatch("31547",new Object[]{mEventBus,event,expand});
        }
        if (mEventBus == null) return null;
        try {
            // Any exception from the request is printed and mapped to null, and a non-200 code
            // also falls through to null.
            final com.youku.kubus.Response response = mEventBus.request(event, expand);
            if(response.code==200){
                // The (T) cast is unchecked, so a body of the wrong type surfaces as a
                // ClassCastException at the caller, not inside this try.
                return (T)  response.body;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mEventBus.release(event);
        }
        return null;
    }


    public static Map requestMapByName(PlayerContext playerContext,String eventName){
        if(AndroidInstantRuntime.support($ipChange, "31556")){
            return (Map)$ipChange.ipc$dispatch("31556",new Object[]{playerContext,eventName});
        }
        Event tempEvent = new Event(eventName);
        try {
            final Response response =playerContext.getEventBus().request(tempEvent,null);
            if(response.code==200){
                // The Map cast is checked here, so a body of another type is caught and ends as
                // null.
                return (Map)  response.body ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playerContext.getEventBus().release(tempEvent);
        }
        return null;
    }


}
