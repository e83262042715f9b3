/*
 * Static helpers for resource lookups, density conversion and mapping dimension ids to font
 * tokens. getIdentifier resolves a resource id by type and name, first under the context class's
 * Java package and then under the app package name, and caches the ids it finds. dip2px and px2dip
 * scale a value by the display density. getTokenDimen maps each of a fixed set of R.dimen ids to a
 * font-token name and asks FontStrategyTokenManager for its value. It returns -1 when the id is
 * not in the set or the manager returns null.
 */
package com.youku.token;

import android.content.Context;
import android.util.LruCache;
import android.util.TypedValue;

import androidx.annotation.DimenRes;

import com.dalroria.android.R;

public class TokenUtils {
    /**
     * The cache holds up to 32 ids, keyed by type and name, and is shared by all callers. Only
     * positive ids are stored, so a failed lookup is retried in full on each call.
     */
    private static LruCache<String, Integer> idCache = new LruCache(32);

    /**
     * 可以通过context.getResources() 获取资源id
     *
     * @param name    资源名字
     * @param defType 资源类型
     * @return 资源id
     */
    public static int getIdentifier(
            Context context,
            String name,
            String defType) {
        // The key joins the type and the name, so the same name under two types gets two entries.
        // For example, type "dimen" and name "button_text" give the key "dimen&button_text".
        String key = defType + "&" + name;
        Integer result = idCache.get(key);
        // A cached hit returns without touching Resources. A miss or a non-positive value falls
        // through to the full lookup.
        if(result != null && result > 0) {
            return result;
        }

        // The first lookup uses the Java package of the context's runtime class. That package can
        // differ from the application id, for example when the context is a subclass declared in
        // another package.
        result = context.getResources().getIdentifier(name, defType, context.getClass().getPackage().getName());
        if(result == 0) {
            // Resources.getIdentifier returns 0 when nothing matches, so zero triggers this second
            // attempt under the app package name.
            result = context.getResources().getIdentifier(name, defType, context.getPackageName());
        }
        // Zero still means not found. It is returned to the caller but is not cached.
        if(result > 0) {
            idCache.put(key, result);
        }
        return result;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative results. For
     * example, 1.5 dip at density 3 gives 4.5 + 0.5 = 5.0, so 5. Because the cast truncates toward
     * zero, -1 dip at density 2 gives -2 + 0.5 = -1.5, so -1.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * applyDimension with COMPLEX_UNIT_DIP multiplies the value by the density, and the cast then
     * truncates without rounding. For example, 10.4 at density 2 gives 20.8, so 20.
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                pxValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Each id is compared in turn against the listed R.dimen fields, and the first match picks the
     * token name. Callers must treat -1 as meaning no token value, both for ids not listed and for
     * tokens the font manager has no value for.
     */
    public static int getTokenDimen(Context context, @DimenRes int tokenResId) {
        Integer tokenValue = null;

        // Most branches pass the resource name unchanged as the token name. Any new branch must
        // use the exact token string the font manager is keyed by.
        if (tokenResId == R.dimen.posteritem_maintitle) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "posteritem_maintitle");
        } else if (tokenResId == R.dimen.posteritem_subhead) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "posteritem_subhead");
        } else if (tokenResId == R.dimen.button_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "button_text");
        } else if (tokenResId == R.dimen.button_click_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "button_click_text");
        } else if (tokenResId == R.dimen.module_headline) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "module_headline");
        } else if (tokenResId == R.dimen.top_navbar_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "top_navbar_text");
        } else if (tokenResId == R.dimen.top_tabbar_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "top_tabbar_text");
        } else if (tokenResId == R.dimen.top_tabbar_highlight) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "top_tabbar_highlight");
        } else if (tokenResId == R.dimen.component_tabbar_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "component_tabbar_text");
        } else if (tokenResId == R.dimen.module_headline_linktext) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "module_headline_linktext");
        } else if (tokenResId == R.dimen.module_headline_auxiliary_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "module_headline_auxiliary_text");
        } else if (tokenResId == R.dimen.content_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "content_text");
        } else if (tokenResId == R.dimen.tertiary_auxiliary_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "tertiary_auxiliary_text");
        } else if (tokenResId == R.dimen.quaternary_auxiliary_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "quaternary_auxiliary_text");
        } else if (tokenResId == R.dimen.redpoint_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "redpoint_text");
        } else if (tokenResId == R.dimen.posteritem_auxiliary_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "posteritem_auxiliary_text");
        } else if (tokenResId == R.dimen.corner_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "corner_text");
        } else if (tokenResId == R.dimen.posteritem_score_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "posteritem_score_text");
        } else if (tokenResId == R.dimen.content_score_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "content_score_text");
        } else if (tokenResId == R.dimen.rotation_maintitle) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "rotation_maintitle");
        } else if (tokenResId == R.dimen.playerelevated_maintitle) {
            // Here, and in the next branch, the token string differs from the resource name: the
            // id playerelevated_maintitle asks for "player_elevated_maintitle". The
            // playerelevated_speed branches below keep the resource spelling.
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "player_elevated_maintitle");
        } else if (tokenResId == R.dimen.playerelevated_auxiliary_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "player_elevated_auxiliary_text");
        } else if (tokenResId == R.dimen.doublefeed_auxiliary_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "doublefeed_auxiliary_text");
        } else if (tokenResId == R.dimen.playerelevated_speed_maintitle) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "playerelevated_speed_maintitle");
        } else if (tokenResId == R.dimen.playerelevated_speed_auxiliary_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "playerelevated_speed_auxiliary_text");
        } else if (tokenResId == R.dimen.playerelevated_speed_explain_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "playerelevated_speed_explain_text");
        } else if (tokenResId == R.dimen.posteritem_maintitle_m) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "posteritem_maintitle_m");
        } else if (tokenResId == R.dimen.button_text_s) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "button_text_s");
        } else if (tokenResId == R.dimen.button_text_m) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "button_text_m");
        } else if (tokenResId == R.dimen.secondry_auxiliary_text) {
            // The string is passed exactly as written, so changing its spelling changes which
            // token is fetched.
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "secondry_auxiliary_text");
        } else if (tokenResId == R.dimen.display_s) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "display_s");
        } else if (tokenResId == R.dimen.player_beisu_btn) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "player_beisu_btn");
        } else if (tokenResId == R.dimen.searbar_inbox_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "searbar_inbox_text");
        } else if (tokenResId == R.dimen.searbar_btn_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "searbar_btn_text");
        } else if (tokenResId == R.dimen.posteritem_ranking_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "posteritem_ranking_text");
        } else if (tokenResId == R.dimen.ranking_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "ranking_text");
        } else if (tokenResId == R.dimen.list_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "list_text");
        }  else if (tokenResId == R.dimen.list_text_m) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "list_text_m");
        }  else if (tokenResId == R.dimen.score_text_m) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "score_text_m");
        } else if (tokenResId == R.dimen.tag_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "tag_text");
        } else if (tokenResId == R.dimen.display_s1) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "display_s1");
        } else if (tokenResId == R.dimen.button_text_l) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "button_text_l");
        } else if (tokenResId == R.dimen.button_text_mx) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "button_text_mx");
        } else if (tokenResId == R.dimen.carditem_maintitle) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "carditem_maintitle");
        } else if (tokenResId == R.dimen.list_maintitle) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "list_maintitle");
        } else if (tokenResId == R.dimen.fourth_maintitle) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "fourth_maintitle");
        } else if (tokenResId == R.dimen.popup_maintitle) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "popup_maintitle");
        } else if (tokenResId == R.dimen.popup_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "popup_text");
        } else if (tokenResId == R.dimen.popup_secondry_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "popup_secondry_text");
        } else if (tokenResId == R.dimen.popup_tertiary_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "popup_tertiary_text");
        } else if (tokenResId == R.dimen.popup_button_text_l) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "popup_button_text_l");
        } else if (tokenResId == R.dimen.popup_button_text_m) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "popup_button_text_m");
        } else if (tokenResId == R.dimen.tabbar_text_m) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "tabbar_text_m");
        } else if (tokenResId == R.dimen.discuss_maintitle) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "discuss_maintitle");
        } else if (tokenResId == R.dimen.discuss_content_text) {
            tokenValue = FontStrategyTokenManager.getInstance().getToken(context, "discuss_content_text");
        }

        // A null result, whether from no matching branch or from the manager, becomes -1.
        // Otherwise the Integer is unboxed.
        return tokenValue == null ? -1 : tokenValue;
    }
}
