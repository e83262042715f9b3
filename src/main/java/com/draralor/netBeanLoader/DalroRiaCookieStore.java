/*
 * Persists HttpCookie objects in a SharedPreferences file and mirrors them in an in-memory map
 * keyed by host and then by cookie key. The constructor rebuilds that map from the preferences and
 * pushes the main host's cookies into the net bean as one header string. The add and remove
 * methods update the map and the preferences together. Each host entry stores a comma-joined list
 * of cookie keys, and each cookie is stored under "cookie_" plus its key as the hex form of its
 * serialized wrapper.
 */
package com.draralor.netBeanLoader;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.draralor.netBeanLoader.baseNetBean.BaseNetBean;
import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.dalroria.android.netBeanLoader.SerializableHttpCookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DalroRiaCookieStore implements CookieStore {
	private static final String TAG = DalroRiaCookieStore.class
			.getSimpleName();

	private final SharedPreferences prefs;
	// In memory cache for faster access
	private final HashMap<String, ConcurrentHashMap<String, HttpCookie>> cookieMap;
	/**
	 * Supplies the host that get reads from, and receives the main-cookie string built during
	 * construction.
	 */
	private BaseNetBean netBean;

	@SuppressWarnings("unchecked")
	public DalroRiaCookieStore(Context context, BaseNetBean netBean) {
		this.netBean = netBean;
		Logger.log(TAG, "初始化=====" + this.netBean.getSuffix());
		// Mode 0 is Context.MODE_PRIVATE; buildCookieString reads the same file name.
		prefs = context.getSharedPreferences("CookiePrefsFile", 0);
		cookieMap = new HashMap<String, ConcurrentHashMap<String, HttpCookie>>();
		// Populate cookieMap with all cookies in the shared preferences file
		Map<String, ?> prefsMap = prefs.getAll();
		for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
			// Entries whose value is a comma list are treated as host entries; for each key the
			// encoded cookie is looked up under "cookie_" + key, and keys with no stored or
			// undecodable cookie are skipped.
			if (((String) entry.getValue()) != null
					&& !((String) entry.getValue()).startsWith("cookie_")) {
				String[] cookieNames = TextUtils.split(
						(String) entry.getValue(), ",");
				for (String name : cookieNames) {
					String encodedCookie = prefs.getString("cookie_" + name,
							null);
					if (encodedCookie != null) {
						HttpCookie decodedCookie = decodeCookie(encodedCookie);
						if (decodedCookie != null) {
							if (!cookieMap.containsKey(entry.getKey()))
								cookieMap
										.put(entry.getKey(),
												new ConcurrentHashMap<String, HttpCookie>());
							cookieMap.get(entry.getKey()).put(name,
									decodedCookie);
						}
					}
				}
			}
		}
		if (cookieMap.size() > 0) {
			// The main host is chosen by environment; if nothing is stored under it, the fixed
			// fallback host's cookies are reused and also registered under the main host, so later
			// get calls find them.
			String mainCookieKey = parseHost(Profile.isTestEnvironment() ? netBean
					.getTestHost() : netBean.getHost());
			ConcurrentHashMap<String, HttpCookie> map = cookieMap
					.get(mainCookieKey);
			if (map == null) {
				map = cookieMap.get(parseHost("http://user.api.kids.example"));
				if (map != null) {
					cookieMap.put(mainCookieKey, map);
				}
			}
			// Cookies are joined by "; " with no trailing separator, so cookies a and b give "a;
			// b" using each cookie's toString; when no map is found an empty string is set.
			String tempStr = "";
			if (map != null) {
				int index = 0;
				for (HttpCookie cookie : map.values()) {
					tempStr = tempStr + cookie
							+ (index == map.size() - 1 ? "" : "; ");
					index++;
				}
			}
			netBean.setMainCookie(tempStr);
		}
		Logger.log(TAG, "初始化完成=====" + this.netBean.getSuffix());
	}

	private String parseHost(String url) {
		Uri uri = Uri.parse(url);
		return uri.getHost();
	}

	@Override
	public void add(URI uri, HttpCookie cookie) {
		String name = cookieKey(uri, cookie);
		Logger.log(TAG, "开始保存cookie====Host===" + uri.getHost() + "=="
				+ netBean.getSuffix() + "=====" + name);
		// Save cookie into persistent store
		try {
			// Creates the host bucket on first use, stores the cookie in memory, then rewrites the
			// host's full key list and this cookie's hex form in one commit; a later cookie with
			// the same key replaces the earlier one in both places.
			if (!cookieMap.containsKey(uri.getHost()))
				cookieMap.put(uri.getHost(),
						new ConcurrentHashMap<String, HttpCookie>());
			cookieMap.get(uri.getHost()).put(name, cookie);
			SharedPreferences.Editor prefsWriter = prefs.edit();
			prefsWriter.putString(uri.getHost(), TextUtils.join(",",
					cookieMap.get(uri.getHost()).keySet()));
			prefsWriter.putString("cookie_" + name,
					encodeCookie(new SerializableHttpCookie(cookie)));
			prefsWriter.commit();
		} catch (Exception e) {
		}
		Logger.log(TAG, "结束保存cookie=====" + netBean.getSuffix());
	}

	/**
	 * The key is the name followed directly by the domain, with no separator: name "sid" and
	 * domain ".example.com" give "sid.example.com". The uri is not used, and the "cookie_"
	 * preference entry carries no host, so equal keys under different hosts share one stored
	 * entry.
	 */
	protected String cookieKey(URI uri, HttpCookie cookie) {

		return cookie.getName() + cookie.getDomain();
	}

	@Override
	public List<HttpCookie> get(URI uri) {
		// Ignores the uri argument and returns the cookies stored under the net bean's current
		// host (test or normal) as a new list, which is empty when none are stored.
		String host;
		if (Profile.isTestEnvironment())
			host = netBean.getTestHost();
		else
			host = netBean.getHost();
		ArrayList<HttpCookie> ret = new ArrayList<HttpCookie>();
		if (cookieMap.containsKey(parseHost(host)))
			ret.addAll(cookieMap.get(Uri.parse(host).getHost()).values());

		Logger.log(TAG, "读取cookie=====Host=="+Uri.parse(host).getHost()+netBean.getSuffix()+ "===" +  ret);
		return ret;
	}

	/**
	 * Rebuilds the map straight from preferences, so no instance is needed. Returns every cookie
	 * of every host as concatenated "name=value;" pairs, for example "a=1;b=2;", or null if an
	 * exception occurs while reading.
	 */
	public static String buildCookieString(Context context) {
		String cookie = null;
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					"CookiePrefsFile", 0);
			// Populate cookieMap with all cookies in the shared preferences
			// file
			HashMap<String, ConcurrentHashMap<String, HttpCookie>> cookieMap = new HashMap<String, ConcurrentHashMap<String, HttpCookie>>();
			Map<String, ?> prefsMap = prefs.getAll();
			for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
				if (((String) entry.getValue()) != null
						&& !((String) entry.getValue()).startsWith("cookie_")) {
					String[] cookieNames = TextUtils.split(
							(String) entry.getValue(), ",");
					for (String name : cookieNames) {
						String encodedCookie = prefs.getString("cookie_" + name,
								null);
						if (encodedCookie != null) {
							HttpCookie decodedCookie = decodeCookie(encodedCookie);
							if (decodedCookie != null) {
								if (!cookieMap.containsKey(entry.getKey()))
									cookieMap.put(entry.getKey(),
											new ConcurrentHashMap<String, HttpCookie>());
								cookieMap.get(entry.getKey()).put(name,
										decodedCookie);
							}
						}
					}
				}
			}
			StringBuilder st = new StringBuilder();
			if (cookieMap != null && cookieMap.size() > 0) {
				Iterator<String> iterator = cookieMap.keySet().iterator();
				while (iterator.hasNext()) {
					ConcurrentHashMap<String, HttpCookie> concurrentHashMap = cookieMap
							.get(iterator.next());
					for (HttpCookie cook : concurrentHashMap.values()) {
						st.append(cook.getName() + "=" + cook.getValue() + ";");
					}
				}
			}
			cookie = st.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cookie;
	}

	@Override
	public boolean removeAll() {
		// Clears the persisted entries and the in-memory cookieMap.
		SharedPreferences.Editor prefsWriter = prefs.edit();
		prefsWriter.clear();
		cookieMap.clear();
		prefsWriter.commit();
		return true;
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		String name = cookieKey(uri, cookie);

		// Returns false and changes nothing when the host or key is unknown in memory; otherwise
		// deletes the cookie's hex entry and rewrites the host's remaining key list, which may
		// become an empty string.
		if (cookieMap.containsKey(uri.getHost())
				&& cookieMap.get(uri.getHost()).containsKey(name)) {
			cookieMap.get(uri.getHost()).remove(name);

			SharedPreferences.Editor prefsWriter = prefs.edit();
			if (prefs.contains("cookie_" + name)) {
				prefsWriter.remove("cookie_" + name);
			}
			prefsWriter.putString(uri.getHost(), TextUtils.join(",",
					cookieMap.get(uri.getHost()).keySet()));
			prefsWriter.commit();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public List<HttpCookie> getCookies() {
		List<HttpCookie> lstCookies = new ArrayList<HttpCookie>();
		// When the constructor has put the fallback host's map under the main host as well, those
		// cookies appear twice here.
		for (String host : cookieMap.keySet()) {
			lstCookies.addAll(cookieMap.get(host).values());
		}
		return lstCookies;
	}

	@Override
	public List<URI> getURIs() {
		List<URI> lstUri = new ArrayList<URI>();
		for (String host : cookieMap.keySet()) {
			try {
				// Keys are bare host names, so each one becomes a URI with only a path, such as
				// "api.example.com"; a host that fails URI parsing is logged and skipped.
				lstUri.add(new URI(host));
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

		}
		return lstUri;
	}

	/**
	 * Serializes the cookie and returns it as a hex string
	 * 
	 * @param cookie
	 *            cookie to be serialized
	 * @return hex string of the serialized cookie, or null
	 */
	protected String encodeCookie(SerializableHttpCookie cookie) {
		if (cookie == null)
			return null;
		// Uses Java serialization of the SerializableHttpCookie wrapper rather than of HttpCookie
		// itself; decodeCookie reads back the same wrapper type.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			ObjectOutputStream outputStream = new ObjectOutputStream(os);
			outputStream.writeObject(cookie);
		} catch (IOException e) {
			Log.d("PersistentCookieStore", "IOException in encodeCookie", e);
			return null;
		}

		return bytesToHex(os.toByteArray());
	}

	/**
	 * Returns a cookie containing a string with a hex value of a serialized
	 * HttpCookie object
	 * 
	 * @param cookieString
	 *            cookie encoded as a hex string
	 * @return cookie constructed from the cookieString
	 */
	protected static HttpCookie decodeCookie(String cookieString) {
		// Returns null when the bytes are not a readable object stream or the wrapper class cannot
		// be found.
		byte[] bytes = hexToBytes(cookieString);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				bytes);
		HttpCookie cookie = null;
		try {
			ObjectInputStream objectInputStream = new ObjectInputStream(
					byteArrayInputStream);
			cookie = ((SerializableHttpCookie) objectInputStream.readObject())
					.getCookie();
		} catch (IOException e) {
			Log.d("PersistentCookieStore", "IOException in decodeCookie", e);
		} catch (ClassNotFoundException e) {
			Log.d("PersistentCookieStore",
					"ClassNotFoundException in decodeCookie", e);
		}

		return cookie;
	}

	/**
	 * Simple byte array to hex conversion. Can be overridden if you like!
	 * 
	 * @param bytes
	 *            byte array to be converted
	 * @return string containing hex values
	 */
	protected String bytesToHex(byte[] bytes) {
		final char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] hexChars = new char[bytes.length * 2];
		int v;
		for (int j = 0; j < bytes.length; j++) {
			// Masking turns the signed byte into 0–255, so -1 becomes 255 and maps to "FF"; each
			// byte yields two characters, high nibble first.
			v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars).toUpperCase(Locale.US);
	}

	/**
	 * Converts hex values from strings to byte array
	 * 
	 * @param hexString
	 *            string of hex-encoded values
	 * @return decoded byte array
	 */
	protected static byte[] hexToBytes(String hexString) {
		int len = hexString.length();
		byte[] data = new byte[len / 2];
		// Reads two characters per byte, the reverse of bytesToHex: "3C" gives 3*16+12 = 60.
		// Character.digit accepts either letter case.
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
					.digit(hexString.charAt(i + 1), 16));
		}
		return data;
	}
}
