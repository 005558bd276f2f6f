package com.cybeto.sdk.publisher.appoffer;

class UnknownSizeIconCallback implements Runnable {

	final IconLoader loader;

	UnknownSizeIconCallback(IconLoader loader) {
		this.loader = loader;
	}

	public void run() {
		if (loader.listener != null)
			loader.listener.onDefaultIcon(null);
	}

}
