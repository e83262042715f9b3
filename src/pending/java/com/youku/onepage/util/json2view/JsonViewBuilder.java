/*
 * Builds a view tree from a JSON description. Each node names a widget class, created reflectively
 * through a Context constructor, plus an optional "properties" array and, for ViewGroups, an
 * optional "views" array of children. Properties are parsed and bound on each view, and those
 * yielding an id get a generated view id recorded in a shared name-to-id map. Each view keeps its
 * property list in a tag until its parent has built all children; then the properties are applied
 * against the parent and the tag is cleared. buildView finishes the root against the given root
 * group and can bind the result to a new instance of a given class.
 */
package com.youku.onepage.util.json2view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.onepage.core.IPage;
import com.youku.onepage.factory.PluginFactory;
import com.dalroria.android.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonViewBuilder {
    /**
     * Tag key under which each view temporarily holds its parsed property list; it is a resource
     * id, as View.setTag requires for keyed tags.
     */
    static int propertiesTagKey = R.animator.design_appbar_state_list_animator;
    /**
     * Static counter for generated view ids, shared by every build and never reset, so ids keep
     * rising across calls; for example, the first three views with ids get 13, 14 and 15.
     */
    static int nextViewId = 13;

    /**
     * Returns null for null JSON or when the root widget cannot be created. Child properties are
     * applied inside the recursion, while the root's are applied here with root as parent after
     * the whole tree exists, so id2IdMap then holds every named view.
     */
    public static View buildView(IPage host, Context context, JSONObject viewInfo, ViewGroup root, Class viewDotClass) {
        if (viewInfo == null) {
            return null;
        }
        HashMap<String, Integer> id2IdMap = new HashMap<>();
        View rootView = buildViewRecursive(host, context, viewInfo, root, id2IdMap);
        if (rootView == null) {
            return null;
        }
        if (rootView.getTag(propertiesTagKey) != null) {
            DynamicPropertyBinder.applyProperties(rootView, (List<DynamicProperty>) rootView.getTag(propertiesTagKey),
                    root, id2IdMap);
        }
        // Clears the temporary property tag so the list is not kept on the returned view.
        rootView.setTag(propertiesTagKey, null);
        // The class needs a public no-arg constructor; on a reflection failure the error is
        // printed and the view is returned without a bound instance in its tag.
        if (viewDotClass != null) {
            try {
                Object dotInstance = viewDotClass.getConstructor().newInstance();
                DynamicPropertyBinder.bindInstance(dotInstance, rootView, id2IdMap);
                rootView.setTag(dotInstance);
            }catch (InstantiationException e) {
                e.printStackTrace();
            }catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    public static View buildView(IPage host, Context context, JSONObject viewInfo, ViewGroup root) {
        return buildView(host, context, viewInfo, root, (Class) null);
    }

    /**
     * Returns null only when the widget cannot be created; a JSON error after that leaves a partly
     * configured view, which is still returned.
     */
    private static View buildViewRecursive(IPage host, Context context, JSONObject viewInfo, ViewGroup root, HashMap<String, Integer> id2IdMap) {
        View view = null;
        try {
            String className = viewInfo.getString("widget");
            // Bare names are taken from android.widget, so "TextView" becomes
            // "android.widget.TextView"; names containing a dot are used as given. The class must
            // have a public constructor taking a Context.
            if (!className.contains(".")) {
                className = "android.widget." + className;
            }
            Class clazz = Class.forName(className);
            Constructor constructor = clazz.getConstructor(Context.class);
            view = (View) constructor.newInstance(context);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        } catch (NoSuchMethodException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (InstantiationException e5) {
            e5.printStackTrace();
        } catch (IllegalAccessException e6) {
            e6.printStackTrace();
        }
        if (view == null) {
            return null;
        }
        // Each ViewGroup node is passed with its JSON to PluginFactory.createPlugin before its own
        // layout params, properties and children are processed.
        if (view instanceof ViewGroup) {
            PluginFactory.createPlugin(host,LayoutInflater.from(context),(ViewGroup) view,viewInfo);
        }
        try {
            // Layout params come from the top-level root group, not from the actual parent, for
            // every node in the tree.
            ViewGroup.LayoutParams layoutParams = DynamicPropertyBinder.createLayoutParams(root);
            view.setLayoutParams(layoutParams);
            ArrayList<DynamicProperty> dynamicProperties = new ArrayList<>();
            // A missing "properties" array leaves the list empty; children are still built.
            JSONArray propertiesJson = viewInfo.optJSONArray("properties");
            if (propertiesJson != null) {
                for (int i = 0; i < propertiesJson.length(); i++) {
                    JSONObject p = propertiesJson.getJSONObject(i);
                    DynamicProperty property = new DynamicProperty(p);
                    if (property.isValid()) {
                        dynamicProperties.add(property);
                    }
                }
            }
            view.setTag(propertiesTagKey, dynamicProperties);
            // bindProperties returns the node's id string, and a non-empty one maps to the next
            // counter value (for example "title" to 13), which also becomes the view's numeric id.
            // A repeated id string overwrites the earlier map entry, so it maps to the later view.
            String id = DynamicPropertyBinder.bindProperties(view, dynamicProperties);
            if (!TextUtils.isEmpty(id)) {
                id2IdMap.put(id, nextViewId);
                view.setId(nextViewId++);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                List<View> childViews = new ArrayList<>();
                JSONArray views = viewInfo.optJSONArray("views");
                if (views != null) {
                    int childCount = views.length();
                    for (int i2 = 0; i2 < childCount; i2++) {
                        JSONObject childViewInfo = views.getJSONObject(i2);
                        View childView = buildViewRecursive(host, context, childViewInfo, root, id2IdMap);
                        if (childView != null) {
                            childViews.add(childView);
                            viewGroup.addView(childView);
                        }
                    }
                }
                // Children's properties are applied only after all siblings are added, so
                // applyProperties receives an id2IdMap that already includes every sibling.
                for (View childView2 : childViews) {
                    DynamicPropertyBinder.applyProperties(childView2, (List<DynamicProperty>) childView2.getTag(propertiesTagKey), viewGroup, id2IdMap);
                    childView2.setTag(propertiesTagKey, null);
                }
            }
        } catch (JSONException e7) {
            e7.printStackTrace();
        }
        return view;
    }
}
