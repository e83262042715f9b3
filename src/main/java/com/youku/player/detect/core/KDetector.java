/*
 * Follows a redirect chain from the given address while each successful hop points to an address
 * containing k.video.example, for at most 11 requests, and reports the last hop to the listener.
 * On success, the last hop's redirect address goes to the child CDN_DETECTOR, which runs on its
 * own pool thread. On failure, the listener gets the exception detail, a ResultChecker2 reason and
 * a ping of the starting host. There is no download fallback.
 */
package com.youku.player.detect.core;

import com.youku.player.detect.error.ErrorMessages;
import com.youku.player.detect.listener.KListener;
import com.youku.player.detect.tools.NetworkChecker2;
import com.youku.player.detect.tools.NetworkChecker2.Result2;
import com.youku.player.detect.tools.ResultChecker2;

import java.util.ArrayList;
import java.util.List;

public class KDetector extends NetDetector<String> {

	private String targetUrl;

	private int redirectCount = 0;

	private KListener listener;

	private List<Result2> results = new ArrayList<Result2>();

	public KDetector() {
	}


	@Override
	protected void doExecute(String arg) {
		start(arg);
	}

	protected void start(String targetUrl) {
		this.targetUrl = targetUrl;
		runDetection();
	}

	public void runDetection() {
		if (listener != null) {
			listener.onStart();
		}
		followKRedirects();
		onCallback();
	}


	private void followKRedirects() {
		NetworkChecker2 checker = new NetworkChecker2(targetUrl, 1, getName());
		Result2 result = null;
		results.clear();
		redirectCount = 0;
		// Example: a start URL that redirects to a k address, which in turn redirects to a CDN
		// address, gives two results. The second is successful and carries the CDN address as its
		// redirectUrl, which ends the loop.
		do {
			checker.setConnectTimeout(15 * 1000);
			checker.setReadTimeout(15 * 1000);
			checker.run();
			result = checker.getResult();
			results.add(result);
			if (ErrorMessages.isSuccess(result.errorCode)
				&& result.redirectUrl.contains("k.video.example")) {
				checker = new NetworkChecker2(result.redirectUrl, 1, getName());
				redirectCount++;
			} else {
				break;
			}
		} while (redirectCount <= 10);
		// 重定向超过 10 次
		if (redirectCount > 10) {
			result.errorCode = 50020;
		}
	}

	private void onCallback() {
		if (listener != null) {
			Result2 result = results.get(results.size() - 1);
			listener.onProcess(result.url, result.responseHeader, result.responseCode,
				result.connectDuration, result.speed, results);
			if (ErrorMessages.isSuccess(result.errorCode)) {
				listener.onSuccess();
				// CDN_DETECTOR must have been added as a child. It receives the CDN address from
				// the last hop.
				getChild("CDN_DETECTOR").execute(result.redirectUrl);
			} else {
				int reason = ResultChecker2.checkUrl(getName(), result.url);
				listener.onFail(result.errorCode, result.exceptionDetail, reason);

				listener.onPingStart();
				PingResult pingResult = pingHost(targetUrl);
				listener.onPingEnd(pingResult.host, pingResult.reachable, pingResult.resultText, pingResult.totalTime);
			}
		}
	}

	public void setListener(KListener listener) {
		this.listener = listener;
	}

	@Override
	public String getName() {
		return "K_DETECTOR";
	}
}
