/*
 * Test screen with three buttons, each opening the audio player route for a fixed showId, plus a
 * rounded cover image that shows its default placeholder and ignores clicks.
 */
package com.dalroria.android.audio;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.dalroria.android.R;

import java.util.HashMap;

public class AudioTestActivity extends ChildBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_test);
         // The three buttons differ only in view id and showId. Adding one means copying a block
         // with a new id and showId.
         findViewById(R.id.sanguo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.openRoute(AudioTestActivity.this,"youkukids://child/audio_player?showId=11ce138fca3f43468079");
            }
        });
         findViewById(R.id.xiaoniaojian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.openRoute(AudioTestActivity.this,"youkukids://child/audio_player?showId=7a74d99306174754a70f");
            }
        });
         findViewById(R.id.wushiting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.openRoute(AudioTestActivity.this,"youkukids://child/audio_player?showId=481483af49c0448d8191");
            }
        });

        // The cast needs the view with this id to be a RoundedImageView, or a ClassCastException
        // is thrown.
        RoundedImageView audio_cover_test = (RoundedImageView) findById(R.id.audio_cover_test);
        // No image is loaded in this activity, so the placeholder resource is what the cover
        // shows.
        audio_cover_test.setPlaceHoldImageResId(R.drawable.audio_cover_default);

        // The listener is empty: the cover still takes clicks, but they have no effect.
        audio_cover_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return "";
    }

    /**
     * The page name and spm hooks return empty strings and the page args hook returns null, so
     * this screen supplies no page name, spm or page args.
     */
    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }
}
