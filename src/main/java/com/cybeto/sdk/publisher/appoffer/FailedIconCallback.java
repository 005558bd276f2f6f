/*
 * Delivers null to the loader's listener when run; IconLoader posts it after downloading or
 * decoding has failed.
 */
package com.cybeto.sdk.publisher.appoffer;

class FailedIconCallback implements Runnable {

	final IconLoader loader;

	FailedIconCallback(IconLoader loader) {
		this.loader = loader;
	}

	public void run() {
		if (loader.listener != null) {
			loader.listener.onDefaultIcon(null);
		}
	}

}
