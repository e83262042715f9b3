/*
 * Holds key-to-filename image mappings and key-to-text mappings. These are filled by parseConfig
 * from a JSON object's "image" and "text" sections, or by the put methods. Image names resolve to
 * files under basePath and are decoded on each request. The OrDefault methods fall back to app
 * resources when a key is missing, its value is empty, or its file is absent.
 */
package com.alibaba.verificationsdk.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResConfig {
	Context context;
	String basePath = null;
	Map<String, String> imageNames;
	Map<String, String> texts;

	public ResConfig(Context context, String basePath) {
		this.context = context;
		this.basePath = basePath;
		imageNames = new HashMap<String, String>();
		texts = new HashMap<String, String>();
	}

	public String getString(String key) {
		return texts.get(key);
	}

	public void putText(String key, String name) {
		texts.put(key, name);
	}

	public void putImageName(String key, String name) {
		imageNames.put(key, name);
	}

	/**
	 * Values must be strings; a JSONException stops parsing and keeps the entries already added.
	 * Repeated keys overwrite earlier values.
	 */
	public void parseConfig(String res) {
		try {
			JSONObject json = new JSONObject(res);
			JSONObject imageJson = json.optJSONObject("image");
			if (imageJson != null) {
				Iterator<String> it = imageJson.keys();
				while (it.hasNext()) {
					String key = it.next();
					String val = imageJson.getString(key);
					putImageName(key, val);
				}
			}
			JSONObject textJson = json.optJSONObject("text");
			if (textJson != null) {
				Iterator<String> it = textJson.keys();
				while (it.hasNext()) {
					String key = it.next();
					String val = textJson.getString(key);
					putText(key, val);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getImageName(String key) {
		return imageNames.get(key);
	}

	public Bitmap getBitmap(String key) {
		String name = getImageName(key);
		if (!TextUtils.isEmpty(name)) {
			// Example: basePath "/res" and name "bg.png" give "/res/bg.png" where the separator is
			// a slash.
			String path = basePath + File.separator + name;
			File file = new File(path);
			// Returns null for a directory or a missing file.
			if (file.isFile() && file.exists()) {
				return BitmapFactory.decodeFile(path);
			}
		}
		return null;
	}

	public Bitmap getBitmapOrDefault(String key, int defaultId) {
		return getBitmap(key) != null ? getBitmap(key) :
				BitmapFactory.decodeResource(context.getResources(), defaultId);
	}

	public void setImageOrDefault(ImageView imageView, String key, int defaultId) {
		if (getBitmap(key) != null) {
			imageView.setImageBitmap(getBitmap(key));
		} else {
			imageView.setImageDrawable(context.getResources().getDrawable(defaultId));
		}
	}

	public String getStringOrDefault(String key, int defaultId) {
		// An empty stored text counts as missing and uses the resource string.
		return !TextUtils.isEmpty(getString(key)) ? getString(key) : context.getResources().getString(defaultId);
	}
}
