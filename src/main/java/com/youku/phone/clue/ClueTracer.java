/*
 * Static entry point for creating, registering and looking up root traces (RootSpan) and child
 * spans (ChildSpan). init wires the application, the activity tracker and scene setup, but only
 * when ClueConfig.isOpenClue is on. Every creator and lookup returns a shared empty object
 * (FakeTrace or FakeSpan) on bad input or a closed switch, so callers are not handed null. Real
 * traces and spans are stored by id in traceables, which is where the id and name lookups search.
 * The "WithConfig", "WithMap" and "Default" variants only build; the "start" and "Now" variants
 * also call start().
 */
package com.youku.phone.clue;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class ClueTracer {

    /**
     * Live traces and spans keyed by id. FakeTraceable objects are never put here.
     */
    static final LruCacheMonitor traceables = new LruCacheMonitor();
    /**用于分进程，当前进程的随机标识*/
    static String process = String.valueOf(android.os.Process.myPid())
            + System.currentTimeMillis()
            + ClueUtils.nextInt(1000)
            + ClueUtils.nextInt(1000)
            + ClueUtils.nextInt(1000);
    //用于分进程，当前进程名
    static String processName = "unKnow";

    /**
     * Set only by a successful init. DeviceSamplingManager reads device fields through it.
     */
    static Application application;
    /**
     * Null until init succeeds; until then the activity name getters return "unKnow".
     */
    static ActivityLifecycleTracker activityTracker;

    /**
     * Returns early and leaves all fields unset on a null builder, a null application or a closed
     * switch. Otherwise it initialises the reporter facade, stores the application and process
     * name, registers the lifecycle callbacks, and finally starts scene setup.
     */
    static void init(ClueBuilder builder){
        if(builder == null || builder.application == null){
            Log.e("Clue", "Clue init failed: builder or application is null!");
            return;
        }
        if(!ClueConfig.isOpenClue()){
            Log.e("Clue", "Clue closed!");
            return;
        }else {
            Log.e("Clue", "Clue open!");
        }
        ClueReporterFacade.init();
        application = builder.application;
        processName = ClueUtils.getProcessName(application);
        activityTracker = new ActivityLifecycleTracker();
        application.registerActivityLifecycleCallbacks(activityTracker);
        ScenesManager.startInit();

    }

    static void addTraceable(Span traceable){
        if(traceable == null){
            return;
        }
        //不添加空对象
        if(traceable instanceof FakeTraceable){
            return;
        }
        // Every insertion also calls scheduleCleanup on the cache.
        traceables.putCache(traceable.id, traceable);
        traceables.scheduleCleanup();
    }

    static void removeTraceable(Span traceable){
        if(traceable == null){
            return;
        }
        //不删除空对象，因为空对象本来就没放进去
        if(traceable instanceof FakeTraceable){
            return;
        }
        traceables.removeCache(traceable.id);
    }

    /**
     * 根据Id获取Traceable
     * 用于业务方获取Traceable
     * */
    public static <T extends Span> T getTraceableById(String id, Class<T> type) {
        if(TextUtils.isEmpty(id)){
            Log.e("Clue", "getTraceableById failed: clueId is empty!");
            return fallbackTraceable(type);
        }
        if(!ClueConfig.isOpenClue()){
            Log.e("Clue", "Clue closed!");
            return fallbackTraceable(type);
        }
        Span traceable = traceables.getCache(id);
        // The isInstance check makes an entry of another class fall back to the fake object
        // instead of failing in type.cast.
        if(traceable != null && type.isInstance(traceable)){
            return type.cast(traceable);
        }
        return fallbackTraceable(type);
    }

    /**
     * 根据名字获取Traceable
     * 由于多进程的问题，不保证一定能拿到对应的traceId
     * 需要保证在同一个进程内运行
     * */
    public static <T extends Span> T getTraceableByName(String name, Class<T> type) {
        // An empty parent name makes findTraceable accept any parent.
        return findTraceable(name, "", type);
    }

    /**
     * 根据名字和父节点名字获取Traceable
     * 由于多进程的问题，不保证一定能拿到对应的traceId
     * 需要保证在同一个进程内运行
     * @param name
     * @param parentName
     * @param type
     * @param <T>
     * @return
     */
    public static <T extends Span> T findTraceable(String name, String parentName, Class<T> type){
        if(TextUtils.isEmpty(name)){
            return fallbackTraceable(type);
        }
        if(!ClueConfig.isOpenClue()){
            Log.e("Clue", "Clue closed!");
            return fallbackTraceable(type);
        }
        // Returns the first cached entry whose name and class match. With a parent name, only a
        // ChildSpan whose direct parent has that name qualifies. Example: name "load" with parent
        // "page" skips a root trace "load" and returns a ChildSpan "load" under "page".
        for (Span item : traceables.values()){
            if(!name.equals(item.name) || !type.isInstance(item)){
                continue;
            }
            if(TextUtils.isEmpty(parentName)){
                return type.cast(item);
            }
            if(item instanceof ChildSpan){
                if(parentName.equals(item.parent.name)){
                    return type.cast(item);
                }
            }
        }
        return fallbackTraceable(type);
    }

    // 返回正确对应类型的空对象
    private static <T extends Span> T fallbackTraceable(Class<T> type){
        // RootSpan or FakeTrace maps to FakeTrace; ChildSpan or FakeSpan maps to FakeSpan. Any
        // other class is tried with FakeTrace, and type.cast throws ClassCastException if
        // FakeTrace is not of that class.
        if(RootSpan.class == type || FakeTrace.class == type){
            return type.cast(FakeTrace.getInstance());
        }else if (ChildSpan.class == type || FakeSpan.class == type){
            return type.cast(FakeSpan.getInstance());
        }
        return type.cast(FakeTrace.getInstance());
    }

    /**
     * 获取当前Activity名字
     * @return
     */
    static String getCurrentActivityName(){
        if(!ClueConfig.isOpenClue()){
            return "Clue closed!";
        }
        // Local copy so the null check and the call use the same tracker.
        ActivityLifecycleTracker tracker = activityTracker;
        if(tracker == null){
            return  "unKnow";
        }
        return tracker.getCurrentActivityName();
    }

    /**
     * 获取上一个Activity名字 + 对应页面的spm
     * @return
     */
    static String getCurrentActivityAndPage(){
        if(!ClueConfig.isOpenClue()){
            return "Clue closed!";
        }
        if(activityTracker == null){
            return  "unKnow";
        }
        // Returns the activity and page recorded at the last pause, joined as "activity&page".
        return activityTracker.getLastActivityName() + "&" + activityTracker.getLastPageSpm();
    }

    /**
     * 开启一个自定义trace
     * @param name
     */
    public static RootSpan startTrace(String name) {
        return startTraceWithParams(name, null);
    }

    public static RootSpan startTraceWithParams(String name, TagBuilder builder){
        // start() is called on whatever comes back, including the fake trace on a closed switch or
        // an empty name.
        RootSpan rootTrace = startTraceWithConfig(name, builder);
        rootTrace.start();
        return rootTrace;
    }

    /**
     * 创建一个不带参数的trace，不自动开始
     * */
    public static RootSpan startTraceDefault(String name){
        return startTraceWithMap(name, null);
    }

    /**
     * 创建一个自定义trace，不自动开始
     * @param name
     */
    public static RootSpan startTraceWithConfig(String name, final TagBuilder config){
        // A null config means the trace carries no tags.
        if(config == null){
            return startTraceWithMap(name, null);
        }
        return startTraceWithMap(name, config.snapshot());
    }

    /**
     * 创建一个自定义trace，不自动开始
     * @param name
     */
    @Deprecated
    public static RootSpan startTraceWithMap(String name, final Map<String, String> tags){
        if(TextUtils.isEmpty(name)){
            return FakeTrace.getInstance();
        }
        if(!ClueConfig.isOpenClue()){
            // With Clue closed, a START hit tagged yc_openClue=false and the process name is still
            // sent through sendSdkHit before the fake trace is returned.
            HashMap<String, String> hitTags = new HashMap<String, String>();
            hitTags.put("yc_openClue", "false");
            hitTags.put("yc_processName", processName);
            hitTags.put("yc_eventType", Constants.EventType.START.name());
            Reporter.sendSdkHit(hitTags);
            return FakeTrace.getInstance();
        }
        // Only real traces are registered, which makes them findable by id or name.
        RootSpan rootTrace = new RootSpan(name, tags);
        addTraceable(rootTrace);
        return rootTrace;
    }
    /**
     * 创建一个根据Id跨线程关联的Span
     * @param name
     * @param parent
     * @return
     */
    public static ChildSpan startSpan(String name, Span parent) {
        return startSpanWithMap(name, parent, null);
    }

    public static ChildSpan startSpanWithParams(String name, Span parent, TagBuilder builder){
        if(builder == null){
            return startSpanWithMap(name, parent, null);
        }
        return startSpanWithMap(name, parent, builder.snapshot());
    }

    public static ChildSpan startSpanNow(String name, Span parent){
        return startSpanNowWithParams(name, parent, null);
    }

    public static ChildSpan startSpanNowWithParams(String name, Span parent, TagBuilder builder){
        ChildSpan traceable = startSpanWithParams(name, parent, builder);
        traceable.start();
        return traceable;
    }

    /**
     * 创建一个根据Id跨线程关联的Span
     * @param name
     * @param parent
     * @return
     */
    @Deprecated
    public static ChildSpan startSpanWithMap(String name, Span parent, final Map<String, String> tags) {
        // A fake parent yields a fake child, so spans created under a disabled trace stay empty
        // all the way down.
        if(parent == null || TextUtils.isEmpty(name) || parent instanceof FakeTraceable){
            Log.e("Clue", "startSpan failed: parent is null or name is empty!");
            return FakeSpan.getInstance();
        }
        if(!ClueConfig.isOpenClue()){
            Log.e("Clue", "startSpan failed: Clue closed!");
            HashMap<String, String> hitTags = new HashMap<String, String>();
            hitTags.put("yc_openClue", "false");
            hitTags.put("yc_name", name);
            hitTags.put("yc_processName", processName);
            hitTags.put("yc_eventType", Constants.EventType.START.name());
            Reporter.sendSdkHit(hitTags);
            return FakeSpan.getInstance();
        }
        //名字不能与任何祖先节点相同
        Span traceable = parent;
        // Walks parent links up to the root. With the chain "A" then "B", a new span named "A" or
        // "B" under "B" is refused and gets the fake span.
        while (traceable != null){
            if(name.equals(traceable.name)){
                Log.e("Clue", "startSpan failed: name equals parent's name!");
                return FakeSpan.getInstance();
            }
            traceable = traceable.parent;
        }
        ChildSpan span = new ChildSpan(name, parent);
        // An empty tag map is skipped rather than passed to addTags.
        if(tags != null && !tags.isEmpty()){
            span.addTags(tags);
        }
        addTraceable(span);
        return span;
    }

    /**
     * 避免从外面拿Activity对象
     * @param name
     * @return
     */
    public static ChildSpan startActivitySpan(String name) {
        if(!ClueConfig.isOpenClue()){
            Log.e("Clue", "startSpan failed: Clue closed!");
            return FakeSpan.getInstance();
        }
        // Uses the trace of the most recently started activity. Before any start, getActivitySpan
        // gives the fake trace, so startSpanNow returns a fake span.
        ActivityLifecycleTracker tracker = activityTracker;
        if(tracker == null){
            Log.e("Clue", "start Span failed: No Activity trace exist!");
            return FakeSpan.getInstance();
        }
        return startSpanNow(name, tracker.getActivitySpan());
    }

    /**
     * LogOnly
     * @param name
     * @param builder
     */
    public static void logSimpleEvent(String name, TagBuilder builder){
        if(TextUtils.isEmpty(name)){
            return;
        }
        if(!ClueConfig.isOpenClue()){
            Log.e("Clue", "Clue closed!");
            return;
        }
        // A one-off trace that is neither registered nor started; it only emits a single
        // "SIMPLE_LOG" entry.
        RootSpan rootTrace = new RootSpan(name, null);
        rootTrace.logWithBuilder("SIMPLE_LOG", builder);
    }

    public static void countSimpleEvent(String name, long count){
        countEvent(name, new TagBuilder(), count);
    }

    public static void countEvent(String name, TagBuilder builder, long count){
        // A negative count is dropped; zero is still reported.
        if(TextUtils.isEmpty(name) || count < 0){
            return;
        }
        if(!ClueConfig.isOpenClue()){
            Log.e("Clue", "Clue closed!");
            return;
        }
        // The count is written into the caller's builder, so yc_count stays on it after the call.
        // countSimpleEvent passes a fresh builder each time.
        builder.put("yc_count", String.valueOf(count));
        RootSpan rootTrace = new RootSpan(name, null);
        rootTrace.logWithBuilder("SIMPLE_COUNT", builder);
    }

}
