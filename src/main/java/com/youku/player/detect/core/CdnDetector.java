/*
 * Tests the CDN address passed as the argument. It first gives the listener a dig report for that
 * host, then runs the same hop-following and 50013 download fallback over the address. The last
 * hop is reported together with its body. On failure the listener also gets the checker's
 * exception detail, a reason code from ResultChecker2 and a ping of the starting host, which can
 * block for up to 30 seconds. No child detector is started.
 */
package com.youku.player.detect.core;

import com.youku.player.detect.error.ErrorMessages;
import com.youku.player.detect.listener.CdnListener;
import com.youku.player.detect.tools.NetworkChecker2;
import com.youku.player.detect.tools.NetworkChecker2.Result2;
import com.youku.player.detect.tools.ResultChecker2;

import java.util.ArrayList;
import java.util.List;

public class CdnDetector extends NetDetector<String> {

	private String cdnUrl;
	
	private int redirectCount = 0;

	/**
	 * 错误码 50013 时需要下载检测的地址
	 */
	private String redirectUrl;

	private CdnListener listener;

	private List<Result2> results = new ArrayList<Result2>();

	public CdnDetector() {
	}

	@Override
	protected void doExecute(String url) {
		start(url);
	}

	protected void start(String url) {
		cdnUrl = url;
		runDetection();
	}

	private void runDetection() {
		if (listener != null) {
			listener.onStart();
		}
        // The dig runs before any HTTP request, so the listener gets the DNS section even if the
        // address later fails. An IP or unparsable host produces an empty string.
        digCdn(cdnUrl);
		boolean again = followRedirects();
		if (again) {
			fetchRedirected();
		}
		onCallback();
	}

    private void digCdn(String cdnUrl) {
        StringBuffer sb = new StringBuffer();
        DigDetector.appendSection(sb,"CDN:", cdnUrl);
        if (listener != null) {
            listener.onProcessDigCdn(sb.toString());
        }
    }
	
	
	/**
	 * At most 11 requests are made. Each success increments redirectCount, and once it reaches 11
	 * the last result is marked 50020.
	 */
	private boolean followRedirects() {
		NetworkChecker2 checker = new NetworkChecker2(cdnUrl, 1, getName());
		Result2 result = null;
		results.clear();
		redirectCount = 0;
		do {
			checker.setConnectTimeout(15 * 1000);
			checker.setReadTimeout(15 * 1000);
			checker.run();
			result = checker.getResult();
			results.add(result);
			if (ErrorMessages.isSuccess(result.errorCode)) {
				checker = new NetworkChecker2(result.redirectUrl, 1, getName());
				redirectCount++;
			} else {
				// 50013：改用下载方式检测该地址
				if (result.errorCode == 50013) {
					redirectUrl = result.url;
					// The failed hop is kept out of the report, and fetchRedirected adds its
					// replacement so onCallback always has an entry to read.
					results.remove(results.size() - 1);
					return true;
				} else {
					break;
				}
			}
		} while (redirectCount <= 10);
		// 重定向超过 10 次
		if (redirectCount > 10) {
			result.errorCode = 50020;
		}
		return false;
	}
	
	private void fetchRedirected() {
		NetworkChecker2 checker = new NetworkChecker2(redirectUrl, 2, getName());
		boolean done = DetectExecutor.runWithTimeout(checker, 30 * 1000);
		// 下载超时
		if (!done) {
			checker.setErrorCode(50015);
		}
		Result2 result = checker.getResult();
		results.add(result);
	}
	
	/**
	 * This is public, but it reads the last element of results, so calling it before a run has
	 * filled the list throws IndexOutOfBoundsException.
	 */
	public void onCallback() {
		if (listener != null) {
			Result2 result = results.get(results.size() - 1);
			listener.onProcess(result.url, result.responseHeader, result.responseCode, 
				result.connectDuration, result.speed, result.body, results);
			if (ErrorMessages.isSuccess(result.errorCode)) {
				listener.onSuccess();
			} else {
				int reason = ResultChecker2.checkUrl(getName(), result.url);
				listener.onFail(result.errorCode, result.exceptionDetail, reason);

                listener.onPingStart();
                // This pings the host of the starting cdnUrl, not the host of the failing hop's
                // url.
                PingResult pingResult = pingHost(cdnUrl);
                listener.onPingEnd(pingResult.host, pingResult.reachable, pingResult.resultText, pingResult.totalTime);
			}
		}
	}
	
	public void setListener(CdnListener listener) {
		this.listener = listener;
	}

	@Override
	public String getName() {
		return "CDN_DETECTOR";
	}
}
