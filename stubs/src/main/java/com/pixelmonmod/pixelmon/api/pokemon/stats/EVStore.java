// Stand-in for Pixelmon's EVStore: one value for each of the six stats.
package com.pixelmonmod.pixelmon.api.pokemon.stats;

public class EVStore {
    protected final int[] values = new int[BattleStatsType.values().length];

    public int getStat(BattleStatsType type) {
        return values[type.ordinal()];
    }

    public void setStat(BattleStatsType type, int value) {
        values[type.ordinal()] = value;
    }
}
