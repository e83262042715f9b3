/*
 * Compares old and new experiment groups and calls registered listeners for what changed, at
 * component level and at module level. notifyComponentChanges indexes both group lists by each
 * item's component, then reports every component whose set of release ids differs in either
 * direction. notifyModuleChanges walks two maps side by side and reports keys whose group is
 * missing, or has a different releaseId, on the other side. Both methods return early when no
 * listener of their kind is registered, when either input is null, or when both arguments are the
 * same object.
 */
package com.tmall.wireless.ant.notifier;

import android.support.v4.util.ArrayMap;

import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.model.ExperimentItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 分流分组变更监听器。某个模块的实验分组变更时，会通过它进行通知。 */
public class AntNotifier {
  /**
   * Holds at most one listener per key. The concurrent maps let the reads here overlap with
   * changes made from other threads.
   */
  private ConcurrentHashMap<String, ComponentListener> componentListeners =
      new ConcurrentHashMap<String, ComponentListener>();
  private ConcurrentHashMap<String, ComponentModuleListener> moduleListeners =
      new ConcurrentHashMap<String, ComponentModuleListener>();

  public void notifyComponentChanges(List<ExperimentGroup> oldGroups, List<ExperimentGroup> newGroups) {
    if (!hasComponentListeners()) {
      return;
    }
    if (oldGroups == null || newGroups == null || oldGroups == newGroups) {
      return;
    }
    // notify required listeners
    HashSet<String> components = new HashSet<String>();
    ArrayMap<String, HashSet<ExperimentGroup>> oldDict = new ArrayMap<String, HashSet<ExperimentGroup>>();
    ArrayMap<String, HashSet<ExperimentGroup>> newDict = new ArrayMap<String, HashSet<ExperimentGroup>>();
    // 先按组件维度整理新旧实验
    indexByComponent(oldGroups, oldDict);
    indexByComponent(newGroups, newDict);
    // 对比新旧实验的组件列表
    for (String component : oldDict.keySet()) {
      HashSet<ExperimentGroup> oldMap = oldDict.get(component);
      HashSet<ExperimentGroup> newMap = newDict.get(component);
      if (!sameGroups(oldMap, newMap)) {
        components.add(component);
      }
    }
    // The second pass catches components that only appear in the new index, and the set removes
    // duplicates found by both passes.
    for (String component : newDict.keySet()) {
      HashSet<ExperimentGroup> newMap = newDict.get(component);
      HashSet<ExperimentGroup> oldMap = oldDict.get(component);
      if (!sameGroups(newMap, oldMap)) {
        components.add(component);
      }
    }
    // 以组件维度发通知
    for (String component : components) {
      ComponentListener listener = componentListeners.get(component);
      if (null != listener) {
        listener.onComponentChanged(component);
      }
    }
  }

  public void notifyModuleChanges(Map<String, ExperimentGroup> oldGroups, Map<String, ExperimentGroup> newGroups) {
    if (!hasModuleListeners()) {
      return;
    }
    if (oldGroups == null || newGroups == null || oldGroups == newGroups) {
      return;
    }
    Map<String, ExperimentItem> items = new HashMap<String, ExperimentItem>();
    // 收集旧实验中需要通知的模块实验
    for (String component : oldGroups.keySet()) {
      ExperimentGroup oldGroup = oldGroups.get(component);
      ExperimentGroup newGroup = newGroups.get(component);
      // This is an identity check against the shared instance, so a different group that merely
      // has default fields is still reported.
      if (oldGroup != ExperimentGroup.emptyGroup) { // 空分组不通知
        if (newGroup == null || newGroup.releaseId != oldGroup.releaseId) {
          // The map key is used both to look up the item in the group's results and, below, to
          // find the listener. A new-side entry for the same key overwrites this one.
          items.put(component, oldGroup.results.get(component));
        }
      }
    }
    // 收集新实验中需要通知的模块实验
    for (String component : newGroups.keySet()) {
      ExperimentGroup newGroup = newGroups.get(component);
      ExperimentGroup oldGroup = oldGroups.get(component);
      if (newGroup != ExperimentGroup.emptyGroup) { // 空分组不通知
        if (oldGroup == null || oldGroup.releaseId != newGroup.releaseId) {
          items.put(component, newGroup.results.get(component));
        }
      }
    }
    // 以模块维度发通知
    for (String component : items.keySet()) {
      ComponentModuleListener listener = moduleListeners.get(component);
      if (listener != null) {
        ExperimentItem item = items.get(component);
        listener.onModuleChanged(item.component, item.module);
      }
    }
  }

  /**
   * 以组件维度重组实验
   */
  private void indexByComponent(List<ExperimentGroup> source, ArrayMap<String, HashSet<ExperimentGroup>> target) {
    for (ExperimentGroup group : source) {
      // Iterates the result keys but groups by each item's component field. A group holding
      // several modules of one component therefore lands in that component's set once, since
      // HashSet uses identity for ExperimentGroup, which defines no equals.
      for (String module : group.results.keySet()) {
        String component = group.results.get(module).component;
        HashSet<ExperimentGroup> groups = target.get(component);
        if (null == groups) {
          groups = new HashSet<ExperimentGroup>();
          target.put(component, groups);
        }
        groups.add(group);
      }
    }
  }

  /**
   * 比较两个组件的实验列表是否相同
   *
   * @param exp 一组实验
   * @param other 另一组实验
   * @return 实验列表相同返回true
   */
  private boolean sameGroups(HashSet<ExperimentGroup> exp, HashSet<ExperimentGroup> other) {
    if (exp == null && other == null) {
      return true;
    }
    if (exp == null || other == null) {
      return false;
    }
    // Equal sizes, plus every release of exp being found in other, mean the same releases. For
    // example, old {r5} against new {r5} is unchanged, while old {r5} against new {r6} reports the
    // component.
    if (exp.size() != other.size()) {
      return false;
    }
    // 遍历对比
    for (ExperimentGroup group : exp) {
      if (!containsRelease(group, other)) {
        return false;
      }
    }
    return true;
  }

  private boolean containsRelease(ExperimentGroup group, HashSet<ExperimentGroup> groups) {
    for (ExperimentGroup g : groups) {
      if (group.releaseId == g.releaseId) {
        return true;
      }
    }
    return false;
  }

  private boolean hasComponentListeners() {
    return !componentListeners.isEmpty();
  }

  private boolean hasModuleListeners() {
    return !moduleListeners.isEmpty();
  }
}
