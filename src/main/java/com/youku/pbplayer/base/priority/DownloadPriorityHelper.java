package com.youku.pbplayer.base.priority;

import com.taobao.downloader.manager.PriorityTaskManager;
import com.taobao.downloader.manager.a.b_2;
import com.yc.foundation.util.Logger2;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 更新下载任务前台优先级的处理
 */
public class DownloadPriorityHelper {

    /**
     * Does nothing unless com.taobao.downloader.a_2.a_12 is a PriorityTaskManager and its
     * dataSource value is a non-null b_2. In that case the map in that object's field Y is handed
     * to applyForeground.
     */
    public static void updateForeground(int taskId, boolean foreground){
        if(com.taobao.downloader.a_2.a_12 != null && com.taobao.downloader.a_2.a_12 instanceof PriorityTaskManager){
            PriorityTaskManager manager = (PriorityTaskManager) com.taobao.downloader.a_2.a_12;
            try {
                //获取到Manager内部变量
                Field sourceField = PriorityTaskManager.class.getDeclaredField("dataSource");
                if(sourceField != null){
                    //设置为可访问
                    sourceField.setAccessible(true);
                    Object object = sourceField.get(manager);
                    if(object != null && object instanceof b_2){
                        b_2 dataSource = (b_2) object;
                        Map<com.taobao.downloader.request.task.a_2, List<com.taobao.downloader.request.task.b_2>> queueTaskMap = dataSource.Y;
                        applyForeground(queueTaskMap, taskId, foreground);

                    }
                }
            } catch (NoSuchFieldException e) {
                Logger2.error(e.getMessage());
            } catch (IllegalAccessException e) {
                Logger2.error(e.getMessage());
            }
        }
    }

    /**
     * 应用最新的前后台设置
     */
    private static void applyForeground(Map<com.taobao.downloader.request.task.a_2, List<com.taobao.downloader.request.task.b_2>> queueTaskMap, int taskId, boolean foreground){
        //遍历找到对应的Task对象
        Set<Map.Entry<com.taobao.downloader.request.task.a_2, List<com.taobao.downloader.request.task.b_2>>> set = queueTaskMap.entrySet();
        // Every key is visited, and the flag is set on the key itself when its list contains the
        // task id. If the id appears under several keys, each of those keys is updated.
        for(Map.Entry<com.taobao.downloader.request.task.a_2, List<com.taobao.downloader.request.task.b_2>> entry : set){
            com.taobao.downloader.request.task.a_2 queueTask = entry.getKey();
            List<com.taobao.downloader.request.task.b_2> value = entry.getValue();
            if(value == null){
                // A null list is skipped so the inner loop does not throw.
                continue;
            }
            for (com.taobao.downloader.request.task.b_2 taskObject : value){
                if(taskId == taskObject.taskId){
                    //更新前台
                    queueTask.foreground = foreground;
                    // Ends only the scan of this key's list; the outer loop goes on.
                    break;
                }
            }
        }
    }
}
