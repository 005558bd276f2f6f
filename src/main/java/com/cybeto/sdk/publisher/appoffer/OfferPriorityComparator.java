/*
 * Orders offers by ascending priority through a raw Comparator that casts both arguments to
 * AppOffer; priorities 2 and 5 give -3, which places the first offer ahead.
 */
package com.cybeto.sdk.publisher.appoffer;

import java.util.Comparator;

class OfferPriorityComparator implements Comparator {

		final AppOffersModelImpl model;
		
		OfferPriorityComparator(AppOffersModelImpl model){
			this.model = model;
		}
		
		public int compare(Object object1, Object object2) {
			return comparePriority((AppOffer) object1, (AppOffer) object2);
		}

		public int comparePriority(AppOffer offer1, AppOffer offer2) {
			return offer1.getPriority() - offer2.getPriority();
		}
	}
