/*
 * Callback pair through which a request reports its result text together with the request id the
 * caller assigned.
 */
package com.example.zbxkidwatchteacher_andriod;

/**
 * 请求结果回调
 */
public interface UseCaseListener {
	void onSuccess(String success, int requestId);

	void onFailed(String failed, int requestId);
}
