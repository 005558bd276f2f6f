/*
 * Sorts a held offer list with OfferPriorityComparator.
 */
package com.cybeto.sdk.publisher.appoffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds offers and gives them ordered by priority.
 */
public class AppOffersModelImpl {
    private final List<AppOffer> offers;

    public AppOffersModelImpl(List<AppOffer> offers) {
        this.offers = offers;
    }

    @SuppressWarnings("unchecked")
    public List<AppOffer> getOrderedOffers() {
        // Sorts a copy, leaving the held list in its given order; Collections.sort is stable, so
        // offers the comparator ranks equal keep their input order.
        List<AppOffer> ordered = new ArrayList<AppOffer>(offers);
        Collections.sort(ordered, new OfferPriorityComparator(this));
        return ordered;
    }
}
