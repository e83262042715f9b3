/*
 * Probes one URL and fills a Result2 for the caller to read after run returns. checkNetwork opens
 * the connection and records connect time, status and headers. It then branches on checkType: 1
 * checks for a redirect without following it, 2 validates the content type and measures download
 * speed, and 3 reads the body. Any exception is turned into an error code, and the connection is
 * always closed at the end. Timeouts must be set before run is called.
 */
package com.youku.player.detect.tools;

import android.text.TextUtils;

import com.draralor.utils.LogUtils2;
import com.draralor.utils.Util;
import com.youku.player.detect.codec.DetectUtils;
import com.youku.player.detect.core.NetDetector;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;

public class NetworkChecker2 implements Runnable {
	private int mConnectTimeout = 15 * 1000;
	private int mReadTimeout = 15 * 1000;
	/**
	 * Cap of 524288 bytes on the speed-test download.
	 */
	private int maxBytes = 512 * 1024;
	/**
	 * Time the connection finished; later speed samples are measured from here.
	 */
	private long connectedAt = 0;
	private long start = 0;
	private int total;
	private String mUrl;
	private boolean instanceFollowRedirects = true;
	private int checkType;
	/**
	 * errorCode stays -1 when every check passes; any other value marks a failure.
	 */
	private Result2 result = new Result2();
	private String detector;

	public NetworkChecker2(String url, int checkType, String detector) {
		this.mUrl = url;
		result.url = url;
		this.checkType = checkType;
		this.detector = detector;
		//switch redirect mode by check type
		if (this.checkType == 1) {
			// Redirect checks need the raw 3xx response and its Location header, so automatic
			// following is turned off.
			instanceFollowRedirects = false;
		}
	}

	@Override
	public void run() {
		checkNetwork();
	}

	private void checkNetwork() {
		HttpURLConnection urlc = null;
		// Taken before connect, so connectDuration covers name lookup, TCP and any TLS handshake.
		start = System.currentTimeMillis();
		try {
			urlc = getConnection();
			connectedAt = System.currentTimeMillis();
			result.connectDuration = connectedAt - start;
			// This can throw an IOException, which handleError maps to an error code like the
			// other failures.
			result.responseCode = urlc.getResponseCode();
			result.responseHeader = urlc.getHeaderFields();
			
			dispatchByType(urlc);
		} catch (Exception e) {
			handleError(e);
		} finally {
			// Runs on both success and failure; a null connection from a failed getConnection is
			// skipped.
			disconnect(urlc);
		}
	}

	private void dispatchByType(HttpURLConnection urlc) throws Exception {
		// Any other checkType records only the common connection fields.
		switch (checkType) {
		case 1:
			handleRedirect(urlc);
			break;
		case 2:
			handleContent(urlc);
			break;
		case 3:
			readBody(urlc);
			break;
		}
	}

	private boolean checkResponse(HttpURLConnection urlc) throws Exception {
		// check content length and type
		int contentLength = urlc.getContentLength();
		String contentType = urlc.getContentType();
		// checkError returns -1 when the detector's content rules are met.
		int errorCode = ResultChecker2.checkError(detector, contentLength, contentType);
		if (ResultChecker2.hasError(errorCode)) {
			result.errorCode = errorCode;
			return true;
		}
		return false;
	}

	// check Header field Location;
	private void handleRedirect(HttpURLConnection urlc) throws Exception {
		// A 304 is not a redirect, so it falls through to 50013.
		if (isRedirect(result.responseCode)) {
			String redirectUrl = urlc.getHeaderField("Location");
			if (TextUtils.isEmpty(redirectUrl)) {
				// A 3xx without Location gets 50014, but redirectUrl is still stored as the empty
				// or null value.
				result.errorCode = 50014;
			}
			result.redirectUrl = redirectUrl;
		} else {
			result.errorCode = 50013;
		}
		// For redirect checks, speed holds elapsed milliseconds since start, not a transfer rate.
		result.speed = System.currentTimeMillis() - start;
	}

	// check content type and measure download speed
	private void handleContent(HttpURLConnection urlc) throws Exception {
		// Runs before the status check; for non-200 replies getInputStream fails inside it, and
		// the exception is caught there.
		readHtmlBody(urlc);
		if (result.responseCode == HttpURLConnection.HTTP_OK) {
			// read up to maxBytes and calculate transfer speed
			if (checkResponse(urlc)) {
				// A content mismatch stops the probe before any bytes are read; errorCode is
				// already set.
				return;
			}
			
			total = 0;
			byte[] buf = new byte[1024 * 4];
			InputStream is = null;
			try {
				is = urlc.getInputStream();
				// The check runs before each read, so total can pass maxBytes by up to one
				// 4096-byte buffer, e.g. 522240 + 4096 = 526336.
				while (total < maxBytes) {
					int n = is.read(buf);
					if (n <= 0) {
						break;
					} else {
						total += n;
					}
					// Recomputed after every chunk, so the last value reflects the whole read.
					updateSpeed();
				}
			} finally {
				DetectUtils.closeQuietly(is);
			}
		} else {
			// The status is folded into the code, e.g. 404 becomes 50404.
			result.errorCode = 50000 + result.responseCode;
		}
	}
	
	private void readHtmlBody(HttpURLConnection urlc) {
		try {
			String contentType = urlc.getContentType();
			// Exact match after lowercasing, so a value with parameters such as "text/html;
			// charset=utf-8" is not read here.
			if (!TextUtils.isEmpty(contentType) && "text/html".equals(contentType.toLowerCase())) {
				result.body = Util.convertStreamToString(urlc.getInputStream());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//fetch response body and check response code
	private void readBody(HttpURLConnection urlc) throws Exception {
		//only read body on 200 response code
		if (result.responseCode == HttpURLConnection.HTTP_OK) {
			result.body = Util.convertStreamToString(urlc.getInputStream());
		} else {
			result.errorCode = 50000 + result.responseCode;
		}
	}

	private void updateSpeed() {
		// Milliseconds since connect; zero or less only logs and keeps the previous speed.
		int v = (int) (System.currentTimeMillis() - connectedAt);
		if (v <= 0) {
			NetDetector.printLog("Networkchecker speed error v=" + v);
		} else {
			// unit is KB/S
			result.speed = (total / 1024) * 1000 / v;
		}
	}

	private HttpURLConnection getConnection() throws Exception {
		URL url = new URL(mUrl);
		HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
		urlc.setConnectTimeout(mConnectTimeout);
		urlc.setReadTimeout(mReadTimeout);
		urlc.setInstanceFollowRedirects(instanceFollowRedirects);

		if ("https".equalsIgnoreCase(url.getProtocol())) {
			HttpsURLConnection https = (HttpsURLConnection) urlc;
			SSLSocketFactory socketFactory = createSslSocketFactory();
			// If the TLS context cannot be built, the connection keeps its default socket factory.
			if (socketFactory != null) {
				https.setSSLSocketFactory(socketFactory);
			}
		}
		urlc.connect();
		return urlc;
	}

	private void handleError(Exception e) {
		// Order matters: every exception tested here except the last one is an IOException
		// subtype, so the IOException branch must come after them.
		if (e instanceof MalformedURLException) {
			result.errorCode = 50006;
		} else if (e instanceof UnknownHostException) {
			result.errorCode = 50007;
		} else if (e instanceof SocketTimeoutException) {
			result.errorCode = 50008;
		} else if (e instanceof ConnectTimeoutException) {
			result.errorCode = 50009;
		} else if (e instanceof ConnectException) {
			result.errorCode = 50010;
		} else if (e instanceof IOException) {
			result.errorCode = 50012;
		} else {
			result.errorCode = 50011;
		}
		// The full stack trace is kept as text next to the code.
		result.exceptionDetail = DetectUtils.stackTraceToString(e);
	}

	private void disconnect(HttpURLConnection urlc) {
		try {
			if (urlc != null) {
				urlc.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static SSLSocketFactory createSslSocketFactory() {
		SSLSocketFactory factory = null;
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null key and trust managers make the context use the platform defaults.
			sslContext.init(null, null, new SecureRandom());
			factory = sslContext.getSocketFactory();
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtils2.verbose("NetworkDetect", "SSLSocketFactory create fail " + ex);
		}
		return factory;
	}
	
	/**
	 * Lets the caller overwrite the code, for example after its own URL check.
	 */
	public void setErrorCode(int errorCode) {
		result.errorCode = errorCode;
	}

	public void setConnectTimeout(int mConnectTimeout) {
		this.mConnectTimeout = mConnectTimeout;
	}

	public void setReadTimeout(int mReadTimeout) {
		this.mReadTimeout = mReadTimeout;
	}

	public Result2 getResult() {
		return result;
	}

	/**
	 * Any 3xx except 304 Not Modified, e.g. 302 gives true and 304 gives false.
	 */
	public static boolean isRedirect(int responseCode) {
		return responseCode >= 300 && responseCode < 400 && responseCode != 304;
	}
	
	public static class Result2 {
		public long connectDuration;// unit is ms
		public int responseCode;
		public String url;
		public int errorCode = -1;
		public long speed;// KB/S, or ms for redirect checks
		public String exceptionDetail = "";
		public String body = "";
		public Map<String, List<String>> responseHeader;
		public String redirectUrl;
	}
	
	public static class TrustAllManager implements X509TrustManager {
		private TrustAllManager() {
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}

	public static class AllowAllHostnameVerifier implements HostnameVerifier {
		private AllowAllHostnameVerifier() {
		}

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}
}
