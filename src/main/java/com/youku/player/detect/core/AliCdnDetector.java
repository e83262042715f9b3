/*
 * Checks a CDN address by requesting it and then following each successful hop, using a fresh
 * NetworkChecker2 with 15-second connect and read timeouts per hop, for at most 11 requests. The
 * listener is then given the last hop's result. If a hop fails with 50013, that hop is dropped and
 * the same address is fetched once in the other checker mode, within 30 seconds. results,
 * redirectCount and redirectUrl are instance fields that are reset or overwritten on every run.
 * After reporting, the child named UPS_DETECTOR is started with a null argument.
 */
package com.youku.player.detect.core;

import com.youku.player.detect.error.ErrorMessages;
import com.youku.player.detect.listener.AliCdnListener;
import com.youku.player.detect.tools.NetworkChecker2;
import com.youku.player.detect.tools.NetworkChecker2.Result2;

import java.util.ArrayList;
import java.util.List;

public class AliCdnDetector extends NetDetector<String> {

	private String targetUrl;
	
	private int redirectCount = 0;

	/**
	 * 错误码 50013 时需要下载检测的地址
	 */
	private String redirectUrl;

	private AliCdnListener listener;

	/**
	 * 网络检测结果
	 */
	private List<Result2> results = new ArrayList<Result2>();
	
	public AliCdnDetector() {
	}
	
	@Override
	public void doExecute(String url) {
		start(url);
	}

	public void start(String url) {
		targetUrl = url;
		runDetection();
	}
	
	private void runDetection() {
		if (listener != null) {
			listener.onStart();
		}
		// true only in the 50013 case, after redirectUrl has been set for the download check.
		boolean again = followRedirects();
		if (again) {
			fetchRedirected();
		}
		onCallback();
	}

	private boolean followRedirects() {
		NetworkChecker2 checker = new NetworkChecker2(targetUrl, 1, getName());
		Result2 result = null;
		results.clear();
		redirectCount = 0;
		// The loop stops at the first failure. Each success adds one hop, so an 11th success in a
		// row leaves redirectCount at 11, ends the loop and marks that result 50020.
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
					// fetchRedirected appends the replacement for this dropped entry, so results
					// is never empty when onCallback reads its last element.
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
	
	private void onCallback() {
		if (listener != null) {
			Result2 result = results.get(results.size() - 1);
			listener.onProcess(result.url, result.responseHeader, result.responseCode,
				result.connectDuration, result.speed, results);
			if (ErrorMessages.isSuccess(result.errorCode)) {
				listener.onSuccess();
			} else {
				listener.onFail(result.errorCode);
			}
			// Runs only when a listener is set. A child named UPS_DETECTOR must have been added,
			// because getChild returns null for unknown names.
			getChild("UPS_DETECTOR").execute(null);
		}
	}

	public void setListener(AliCdnListener listener) {
		this.listener = listener;
	}

	@Override
	public String getName() {
		return "ALICDN_DETECTOR";
	}
}
