/*
 * Hosts the full-screen limit page: on creation it registers a listener that sets the window
 * background from the drawable it receives, then adds a ChildFribFragment whose arguments come
 * from the launching intent. A later intent replaces that fragment with a new one built the same
 * way, so the page switches to the new limit type. The back key is swallowed, so the page is left
 * only when the fragment finishes the activity or opens another route. The page name reported here
 * is the same one the fragment uses for its click events.
 */
package com.dalroria.android.limit;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.phenix.intf.b_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.e_2;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;

public class ChildFribActivity extends ChildBaseActivity {

    private static final String TAG = "ChildFribActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window w = this.getWindow();
        if (w != null) {

            b_2.a().a_12("https://img.alicdn.com/imgextra/i1/O1CN01tTi1VR1OWbDpSQQ9r_!!6000000001713-0-tps-3090-1724.jpg").b(new IPhenixListener<e_2>() {
                @Override
                public boolean onHappen(e_2 successEvent) {
                    // The window background changes only when the event carries a drawable and
                    // iJ() is false; the listener returns true in both cases.
                    if (successEvent.a() != null && !successEvent.iJ()) {
                        BitmapDrawable banner = successEvent.a();
                        w.setBackgroundDrawable(banner);
                    }
                    return true;
                }
            }).a_6();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ChildFribFragment f = new ChildFribFragment();
        f.setArguments(parseData(getIntent()));
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, instead of throwing; the fragment is tagged with its simple class name.
        ft.add(android.R.id.content, f, ChildFribFragment.class.getSimpleName()).commitAllowingStateLoss();
    }


    /**
     * 解析参数
     */
    private Bundle parseData(Intent intent) {
        // When the intent has a data URI, only its limit_type query value is passed on. Without a
        // URI, the extras of the given intent are passed as they are.
        Bundle extras = null;
        // A null intent gives null arguments, and the fragment then keeps LIMIT_TYPE_NONE and
        // finishes the activity; getExtras may also return null.
        if (intent != null) {
            extras = new Bundle();
            if (intent.getData() != null) {
                extras.putString("limit_type", intent.getData().getQueryParameter("limit_type"));
            } else {
                extras = intent.getExtras();
            }
        }
        return extras;
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        // Joins the site id and the page name with a dot.
        return IUTBase.SITE + "." + getUTPageName();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ChildFribFragment f = new ChildFribFragment();
        f.setArguments(parseData(intent));
        // replace removes the earlier fragment, whose onDetach cancels its countdown, so only the
        // new limit type stays on screen.
        ft.replace(android.R.id.content, f, ChildFribFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "page_xkid_timeout";
    }

    @Override
    protected boolean isCheckDuration() {
        return false;
    }

    @Override
    protected boolean needAudioBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
