package com.elvalio.itelmobiledialer.recharge.report;

public interface ReportCallback {
	/**
	 * Called with the outcome of a report request.
	 * @param parameter 1 if the first request failed, 2 if the second request failed,
	 *                  3 if the response carried an error status, 4 on success
	 */
	public void onResult(int parameter);
}
