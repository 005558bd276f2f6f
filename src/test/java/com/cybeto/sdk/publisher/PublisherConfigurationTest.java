package com.cybeto.sdk.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.cybeto.sdk.publisher.adunit.AdUnitType;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublisherConfigurationTest {

    private static JSONObject advertiser() throws Exception {
        return new JSONObject("{\"applicationId\":\"com.example.a\",\"name\":\"A\",\"clickUrl\":\"https://ads.example/click\","
                + "\"assets\":{\"iconUrl\":{\"small\":\"https://cdn.example/a.png\"}}}");
    }

    private static PublisherConfiguration configuration(JSONObject adUnits) throws Exception {
        JSONObject json = new JSONObject().put("enabled", true).put("maxCappedAmount", 100)
                .put("serverRewardsEnabled", false).put("localAsyncRewardsEnabled", false).put("adUnits", adUnits);
        return new PublisherConfiguration(RuntimeEnvironment.getApplication(), json, System.currentTimeMillis());
    }

    @Test
    public void userRatingsAreRoundedToHalfStars() throws Exception {
        double[][] cases = {{4.1, 4.0}, {4.3, 4.5}, {4.6, 4.5}, {4.8, 5.0}};
        for (double[] c : cases) {
            assertEquals(c[1], new PublisherConfiguration.Advertiser(advertiser().put("userRatings", c[0]), false).getUserRatings(), 0);
        }
    }

    @Test
    public void clickUrlRules() throws Exception {
        assertNull(new PublisherConfiguration.Advertiser(advertiser().put("hidden", true), false).getClickUrl());
        try {
            new PublisherConfiguration.Advertiser(advertiser().put("clickUrl", "ftp://ads.example/click"), false);
            fail("a click URL of another scheme is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void frequencyCapSlotPlanMapsUnitsToOfferTypes() throws Exception {
        FrequencyCappingConfiguration config = new FrequencyCappingConfiguration(
                new JSONObject("{\"enabled\":true,\"slotPlan\":[\"AD_UNIT\",\"PROMO_UNIT\",\"AD_UNIT\"]}"));
        assertEquals(Arrays.asList(FrequencyCappingConfiguration.OfferType.REGULAR, FrequencyCappingConfiguration.OfferType.CROSS_PROMO,
                FrequencyCappingConfiguration.OfferType.REGULAR), config.getSlotPlan());
        assertEquals(15, config.getMaxPositions());
    }

    @Test
    public void theVideoTestUnitIsAlwaysThere() throws Exception {
        PublisherConfiguration config = configuration(new JSONObject());
        assertEquals(AdUnitType.VIDEO, config.getAdUnitsConfig().get("VIDEO_AD_TEST").getType());
    }

    @Test
    public void httpsIconUrlsBecomeHttpWithTheFallback() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("bee7_publisher_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("http_fallback_url", true).commit();
        JSONObject gw = new JSONObject().put("type", "GW").put("offerings", new org.json.JSONArray().put(advertiser()));
        PublisherConfiguration config = configuration(new JSONObject().put("GW", gw));
        assertEquals("http://cdn.example/a.png", config.getAdUnitsConfig().get("GW").getOfferings().get(0)
                .getAssets().getIconUrls().get("small").toString());
    }
}
