/*
 * Checks how a parsed advertiser entry rounds its user rating and rules on click URLs, and that
 * the frequency capping configuration skips slot plan names it cannot map.
 */
package com.cybeto.sdk.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublisherConfigurationTest {

    /**
     * A minimal advertiser entry; tests put extra keys on it, and a put of clickUrl replaces the
     * https one.
     */
    private static JSONObject advertiser() throws Exception {
        return new JSONObject("{\"applicationId\":\"com.example.a\",\"name\":\"A\",\"clickUrl\":\"https://ads.example/click\","
                + "\"assets\":{\"iconUrl\":{\"small\":\"https://cdn.example/a.png\"}}}");
    }

    @Test
    public void userRatingsAreRoundedToHalfStars() throws Exception {
        // Each pair is an input and its expected rating: 4.1 goes down to 4.0, 4.3 up to 4.5 and
        // 4.8 up to 5.0, each to the nearest half.
        double[][] cases = {{4.1, 4.0}, {4.3, 4.5}, {4.8, 5.0}};
        for (double[] c : cases) {
            assertEquals(c[1], new PublisherConfiguration.Advertiser(advertiser().put("userRatings", c[0]), false).getUserRatings(), 0);
        }
    }

    @Test
    public void anUnknownSlotPlanNameDoesNotFailTheConfiguration() throws Exception {
        FrequencyCappingConfiguration capping = new FrequencyCappingConfiguration(new JSONObject("{\"slotPlan\":[\"PROMO_UNIT\",\"ad_unit\"]}"));
        // Of the two names only one maps to a type, CROSS_PROMO; the other is dropped without an
        // exception.
        assertEquals(Arrays.asList(FrequencyCappingConfiguration.OfferType.CROSS_PROMO), capping.getSlotPlan());
    }

    @Test
    public void clickUrlRules() throws Exception {
        // A hidden advertiser yields no click URL.
        assertNull(new PublisherConfiguration.Advertiser(advertiser().put("hidden", true), false).getClickUrl());
        try {
            // An ftp click URL makes the constructor throw IllegalArgumentException, and the empty
            // catch then lets the test pass.
            new PublisherConfiguration.Advertiser(advertiser().put("clickUrl", "ftp://ads.example/click"), false);
            fail("a click URL of another scheme is refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
