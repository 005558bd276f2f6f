/*
 * Reads frequency-capping settings from a JSON object once in the constructor and exposes them
 * through read-only getters. Missing keys default to disabled, no reset, an empty slot plan and 15
 * maximum positions. A null object gives disabled, no reset, a null slot plan and 0 positions.
 * Slot-plan strings must name SlotUnitType constants, and each is mapped to the public OfferType:
 * AD_UNIT becomes REGULAR and PROMO_UNIT becomes CROSS_PROMO.
 */
package com.cybeto.sdk.publisher;

import com.cybeto.sdk.common.NonObfuscatable;
import com.cybeto.sdk.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyCappingConfiguration implements NonObfuscatable {

    private static final String enabledKey = "enabled";
    private static final String resetKey = "reset";
    private static final String slotPlanKey = "slotPlan";
    private static final String maxPositionsKey = "maxPositions";

    private boolean enabled;
    private boolean reset;
    private List<OfferType> slotPlan;
    private int maxPositions;

    public enum OfferType implements NonObfuscatable {
        REGULAR,
        CROSS_PROMO,
    }

    private enum SlotUnitType {
        AD_UNIT,
        PROMO_UNIT,
    }

    public FrequencyCappingConfiguration(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has(enabledKey)) {
                enabled = jsonObject.optBoolean(enabledKey, false);
            } else {
                enabled = false;
            }

            if (jsonObject.has(resetKey)) {
                reset = jsonObject.optBoolean(resetKey, false);
            } else {
                reset = false;
            }

            // The capacity of 5 is only a sizing hint; the plan can hold any number of entries.
            slotPlan = new ArrayList<>(5);
            if (jsonObject.has(slotPlanKey)) {
                try {
                    JSONArray slotPlanArray = jsonObject.getJSONArray(slotPlanKey);

                    for (int i = 0; i < slotPlanArray.length(); i++) {
                        // valueOf throws IllegalArgumentException for unknown or lowercase names.
                        // Entries parsed before the bad one stay, so ["AD_UNIT","PROMO_UNIT","X"]
                        // gives [REGULAR, CROSS_PROMO].
                        SlotUnitType slotUnitType = SlotUnitType.valueOf(slotPlanArray.getString(i));
                        if (slotUnitType.equals(SlotUnitType.AD_UNIT)) {
                            slotPlan.add(OfferType.REGULAR);
                        } else {
                            slotPlan.add(OfferType.CROSS_PROMO);
                        }
                    }
                } catch (JSONException | IllegalArgumentException e) {
                    Logger.error("FrequencyCappingConfiguration", e, "Failed to parse slot plan");
                }
            }

            if (jsonObject.has(maxPositionsKey)) {
                // optInt also falls back to 15 when the value cannot be read as a number.
                maxPositions = jsonObject.optInt(maxPositionsKey, 15);
            } else {
                maxPositions = 15;
            }
        } else {
            enabled = false;
            reset = false;
            slotPlan = null;
            maxPositions = 0;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isReset() {
        return reset;
    }

    /**
     * Returns the internal list itself, which is null when the constructor got a null object.
     */
    public List<OfferType> getSlotPlan() {
        return slotPlan;
    }

    public int getMaxPositions() {
        return maxPositions;
    }

    @Override
    public String toString() {
        return "FrequencyCappingConfiguration [enabled=" + enabled + ", reset=" + reset + ", slotPlan=" + slotPlan + ", maxPositions=" + maxPositions
                + "]";
    }

}
