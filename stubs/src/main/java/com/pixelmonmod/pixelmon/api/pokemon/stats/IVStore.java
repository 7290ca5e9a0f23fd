// Stand-in for Pixelmon's IVStore: the six IVs, kept as the EVs are, and their share of the highest total.
package com.pixelmonmod.pixelmon.api.pokemon.stats;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

public class IVStore extends EVStore {
    /** The total as a percent of 186, six IVs of 31, rounded to the given decimal places. */
    public double getPercentage(int places) {
        return BigDecimal.valueOf(Arrays.stream(values).sum() * 100.0 / 186).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
