/*
 * On each successful Pixelmon capture by a server player, sends that player a chat summary of the
 * caught Pokemon. The summary has a header, the nature with the stat it raises and lowers, the six
 * IVs coloured by value, and the IV total as a percentage. The per-player display toggle and the
 * three Config flags decide whether anything is sent and which sections appear. The static nature
 * table and colorIV supply the coloured pieces, and each part goes out as a separate system
 * message in a fixed order, using section-sign formatting codes.
 */
package com.obbelor.pstats;

import com.pixelmonmod.pixelmon.api.events.CaptureEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;

public class PixelmonEventHandler {

    /**
     * Keys are nature enum constant names. Each value shows the raised stat in red and the lowered
     * one in blue, and the five natures that change nothing show a grey Neutral.
     */
    private static final Map<String, String> NATURE_EFFECTS = Map.ofEntries(
            // +ATK
            Map.entry("LONELY",  "§c+ATK §f/ §9-DEF"),
            Map.entry("BRAVE",   "§c+ATK §f/ §9-SPE"),
            Map.entry("ADAMANT", "§c+ATK §f/ §9-SpATK"),
            Map.entry("NAUGHTY", "§c+ATK §f/ §9-SpDEF"),
            // +DEF
            Map.entry("BOLD",    "§c+DEF §f/ §9-ATK"),
            Map.entry("RELAXED", "§c+DEF §f/ §9-SPE"),
            Map.entry("IMPISH",  "§c+DEF §f/ §9-SpATK"),
            Map.entry("LAX",     "§c+DEF §f/ §9-SpDEF"),
            // +SPATK
            Map.entry("MODEST",  "§c+SpATK §f/ §9-ATK"),
            Map.entry("MILD",    "§c+SpATK §f/ §9-DEF"),
            Map.entry("QUIET",   "§c+SpATK §f/ §9-SPE"),
            Map.entry("RASH",    "§c+SpATK §f/ §9-SpDEF"),
            // +SPDEF
            Map.entry("CALM",    "§c+SpDEF §f/ §9-ATK"),
            Map.entry("GENTLE",  "§c+SpDEF §f/ §9-DEF"),
            Map.entry("SASSY",   "§c+SpDEF §f/ §9-SPE"),
            Map.entry("CAREFUL", "§c+SpDEF §f/ §9-SpATK"),
            // +SPE
            Map.entry("TIMID",   "§c+SPE §f/ §9-ATK"),
            Map.entry("HASTY",   "§c+SPE §f/ §9-DEF"),
            Map.entry("JOLLY",   "§c+SPE §f/ §9-SpATK"),
            Map.entry("NAIVE",   "§c+SPE §f/ §9-SpDEF"),
            // Neutral
            Map.entry("HARDY",   "§7Neutral"),
            Map.entry("DOCILE",  "§7Neutral"),
            Map.entry("SERIOUS", "§7Neutral"),
            Map.entry("BASHFUL", "§7Neutral"),
            Map.entry("QUIRKY",  "§7Neutral")
    );

    /**
     * Turns an IV into a coloured string. Exactly 31 is bold green followed by a reset so the bold
     * ends, 16 to 30 is yellow, and anything lower, such as 15, is red.
     */
    private String colorIV(int iv) {
        String str = String.valueOf(iv);
        if (iv == 31)       return "§a§l" + str + "§r";
        else if (iv >= 16)  return "§e" + str;
        else                return "§c" + str;
    }

    @SubscribeEvent
    public void onCapture(CaptureEvent.SuccessfulCapture event) {
        // Only server-side players can receive the messages, so captures by anything else are
        // ignored.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;

        // Check toggle and skip if all sections are disabled
        if (!PixelmonStatChecker.isDisplayEnabled(player)) return;
        // With all three sections off, returning here stops the header from being sent on its own.
        if (!Config.showNature && !Config.showIVs && !Config.showTotal) return;

        Pokemon pokemon = event.getPokemon();

        int hp    = pokemon.getIVs().getStat(BattleStatsType.HP);
        int atk   = pokemon.getIVs().getStat(BattleStatsType.ATTACK);
        int def   = pokemon.getIVs().getStat(BattleStatsType.DEFENSE);
        int spatk = pokemon.getIVs().getStat(BattleStatsType.SPECIAL_ATTACK);
        int spdef = pokemon.getIVs().getStat(BattleStatsType.SPECIAL_DEFENSE);
        int spe   = pokemon.getIVs().getStat(BattleStatsType.SPEED);
        // Six IVs of at most 31 each give the maximum of 186 used below.
        int total = hp + atk + def + spatk + spdef + spe;
        // The percentage is rounded to the nearest whole number: IVs of 31, 31, 31, 31, 31 and 0
        // total 155, and 155 / 186 is about 0.833, giving 83.
        int ivPercent = (int) Math.round((total / 186.0) * 100);

        String natureName   = pokemon.getNature().name();
        // A nature missing from the table shows as a grey Unknown instead of failing.
        String natureEffect = NATURE_EFFECTS.getOrDefault(natureName, "§7Unknown");
        boolean isShiny     = pokemon.isShiny();

        // Shiny captures get a gold header with a star, and all others get an aqua one.
        String header = isShiny ? "§6§l✦ --- PokeStats ---" : "§b§l--- PokeStats ---";
        player.sendSystemMessage(Component.literal(header));

        if (Config.showNature) {
            player.sendSystemMessage(Component.literal(
                    "§dNature: §f" + natureName + " §8(" + natureEffect + "§8)"));
        }

        if (Config.showIVs) {
            player.sendSystemMessage(Component.literal(
                    "§fHP " + colorIV(hp)
                            + " §f| §fATK " + colorIV(atk)
                            + " §f| §fDEF " + colorIV(def)
                            + " §f| §fSpATK " + colorIV(spatk)
                            + " §f| §fSpDEF " + colorIV(spdef)
                            + " §f| §fSPE " + colorIV(spe)));
        }

        if (Config.showTotal) {
            // Totals of 90 or more are bold green, 50 to 89 yellow and anything lower red, so the
            // 83 from the example above shows yellow.
            String totalColor = ivPercent >= 90 ? "§a§l"
                    : ivPercent >= 50 ? "§e"
                    : "§c";
            player.sendSystemMessage(Component.literal(
                    "§fTotal: " + totalColor + ivPercent + "% §f(" + total + "/186)"));
        }
    }
}
