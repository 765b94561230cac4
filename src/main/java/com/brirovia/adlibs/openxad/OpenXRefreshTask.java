/*
 * Runs one blocking ad request on each scheduler tick and, on success, redraws the view through
 * postInvalidate, because this thread is not the UI thread.
 */
package com.brirovia.adlibs.openxad;

class OpenXRefreshTask implements Runnable {
	final OpenXAdView view;

	OpenXRefreshTask(OpenXAdView openxAdView) {
		this.view = openxAdView;
	}

	@Override
	public void run() {
		// OpenXRequestにリクエストを送信し、広告を読み込む。
		if(OpenXRequest.requestAd(view.getContext())){
			view.postInvalidate();
		}
	}
}
