/*
 * Test screen with two buttons; each reads the Base64 text asset base64.txt, decodes it to bytes
 * and passes them to a different gallery-saving routine in YkChildJsBridgeDisney. The first button
 * also decodes the bytes as a bitmap before saving. readAssetText joins the asset's lines without
 * separators, which fits Base64 text, where line breaks carry no data.
 */
package com.youku.disneyplugin;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SaveTestActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_save);

        findViewById(R.id.aaa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = readAssetText(SaveTestActivity.this, "base64.txt");
                byte[] bytes = Base64.decode(text, Base64.DEFAULT);
                // The decoded bitmap is not kept; the call only makes this path run an image
                // decode on the bytes before saving.
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                YkChildJsBridgeDisney.saveImageToGallery1(SaveTestActivity.this, bytes);
            }
        });

        findViewById(R.id.bbb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = readAssetText(SaveTestActivity.this, "base64.txt");
                byte[] bytes = Base64.decode(text, Base64.DEFAULT);
                YkChildJsBridgeDisney.saveImageToGallery2(SaveTestActivity.this, bytes);
            }
        });

    }

    /**
     * Returns the whole asset as one string with line breaks dropped, or null when opening or
     * reading fails; once opened, the stream is closed whether reading succeeds or not.
     */
    public static String readAssetText(Context context, String name) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(name);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips the line terminator, so a Base64 body split over several lines comes
            // back as one continuous string.
            while ((line = reader.readLine())!=null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
