/*
 * Delivers null to the loader's listener when run; IconLoader uses it when the size is unknown or
 * no URL exists.
 */
package com.cybeto.sdk.publisher.appoffer;

class EmptyIconCallback implements Runnable {

	final IconLoader loader;

	EmptyIconCallback(IconLoader loader) {
		this.loader = loader;
	}

	public void run() {
		if (loader.listener != null)
			loader.listener.onDefaultIcon(null);
	}

}
