// Stand-in for Pixelmon's Attack: a move a Pokémon knows, with its PP left and its highest PP.
package com.pixelmonmod.pixelmon.battles.attacks;

public class Attack {
    public int pp;
    private final int maxPP;
    private final ImmutableAttack actualMove;

    public Attack(String name, int pp, int maxPP) {
        this.actualMove = new ImmutableAttack(name);
        this.pp = pp;
        this.maxPP = maxPP;
    }

    public int getMaxPP() {
        return maxPP;
    }

    public ImmutableAttack getActualMove() {
        return actualMove;
    }
}
