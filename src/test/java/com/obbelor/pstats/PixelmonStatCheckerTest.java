/*
 * Drives the mod end to end through one StandInServer shared by all tests: each test types action
 * lines (join, give, capture, chat, slash commands) through run and checks the text every player
 * and the console were sent. The server, its buses, the loaded parties and the config file are
 * shared, so each test joins players with names of its own and puts back the settings it changes.
 * Several tests restore them before asserting, so a failed assert can't leave other tests with
 * changed defaults. viewKey lifts a showcase key from a printed click link for a later view
 * command.
 */
package com.obbelor.pstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import host.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Every test goes through the stand-in server, which starts the mod as the loader does. The buses
 * and the mod's state are global, so one server serves all tests, each with players of its own.
 */
class PixelmonStatCheckerTest {
    // The tests run in target/, the game directory.
    private static final Path CONFIG = Path.of("config", "pixelmonstatchecker.yml");
    private static final StandInServer SERVER = new StandInServer();
    /**
     * Its IVs add to 31+16+15+31+31+31 = 155 of 186, which the capture total shows as 83% and the
     * chat hover as 83.33%.
     */
    private static final String PIKACHU = "Pikachu lvl:12 nature:adamant ivs:31,16,15,31,31,31 ability:Static gender:male";

    /**
     * Each handle call returns only what that line produced, since the server clears its message
     * lists after printing them.
     */
    private static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(SERVER.handle(line));
        return out.toString();
    }

    /**
     * Takes the 8 characters after the 20-character prefix of the first click link, so it relies
     * on the view key being exactly that long.
     */
    private static String viewKey(String out) {
        int at = out.indexOf("click: /pstats view ") + 20;
        return out.substring(at, at + 8);
    }

    /**
     * Overwrites the whole file, then reloads from the console and returns the console's reply.
     */
    private static String reloadWith(String yaml) throws Exception {
        Files.writeString(CONFIG, yaml);
        return run("/pstats reload");
    }

    @Test
    void startLoadsTheConfigAndRegistersAllThreeCommandNames() {
        assertTrue(Files.exists(CONFIG));
        for (String name : new String[] {"pixelmonstatchecker", "pstats", "ps"}) {
            assertTrue(run("/" + name + " status").startsWith("console <- §ePixelmonStatChecker config"), name);
        }
    }

    @Test
    void captureShowsHeaderNatureIvsAndTotal() {
        // PIKACHU plus shiny gives the gold ✦ header, 31s in bold green, 16 in yellow, 15 in red,
        // and 155/186 rounded to 83% in yellow.
        assertEquals("Red <- §6§l✦ --- PokeStats ---\n"
                + "Red <- §dNature: §fADAMANT §8(§c+ATK §f/ §9-SpATK§8)\n"
                + "Red <- §fHP §a§l31§r §f| §fATK §e16 §f| §fDEF §c15 §f| §fSpATK §a§l31§r §f| §fSpDEF §a§l31§r §f| §fSPE §a§l31§r\n"
                + "Red <- §fTotal: §e83% §f(155/186)\n",
                run("join Red", "capture Red " + PIKACHU + " shiny"));
    }

    @Test
    void captureTotalColourChangesAtNinetyAndFiftyPercent() {
        run("join Blue");
        // Five 31s and a 13 make 168/186 = 90.3%, shown as 90% in bold green; the next lines make
        // 93/186 = 50% in yellow and 92/186 = 49.46%, shown as 49% in red, so the colour changes
        // at 90 and 50.
        String green = run("capture Blue Eevee ivs:31,31,31,31,31,13");
        assertTrue(green.startsWith("Blue <- §b§l--- PokeStats ---\n"), green);
        assertTrue(green.contains("§fTotal: §a§l90% §f(168/186)"), green);
        assertTrue(run("capture Blue Eevee ivs:31,31,31,0,0,0").contains("§fTotal: §e50% §f(93/186)"));
        assertTrue(run("capture Blue Eevee ivs:31,31,30,0,0,0").contains("§fTotal: §c49% §f(92/186)"));
    }

    @Test
    void captureLeavesOutSectionsTurnedOff() {
        // Toggle needs an operator, so Green joins as op; each toggle is flipped back before the
        // assert so later tests see every section on.
        run("join Green op");
        run("Green /pstats toggle ivs");
        String out = run("capture Green Eevee");
        run("Green /pstats toggle ivs");
        assertTrue(out.contains("Nature:") && out.contains("Total:") && !out.contains("HP "), out);

        run("Green /pstats toggle nature", "Green /pstats toggle ivs", "Green /pstats toggle total");
        out = run("capture Green Eevee");
        run("Green /pstats toggle nature", "Green /pstats toggle ivs", "Green /pstats toggle total");
        // With all three sections off, a capture sends nothing at all, not even the header.
        assertEquals("", out);
    }

    @Test
    void chatTagsBecomeCardsForEveryone() {
        // Slot 1 holds Pikachu, slot 2 stays empty and slot 3 holds an egg, so the three tag
        // spellings give a named card, an empty slot and an egg card.
        run("join Gold", "join Silver", "give Gold 1 " + PIKACHU, "give Gold 3 Togepi egg");
        String out = run("chat Gold look [ps 1] and [PStats 2] and [PixelmonStatChecker 3]!");
        String line = "<Gold> look [Gold's Pikachu | Lvl 12] and [Empty Slot 2] and [Egg 3]!";
        assertTrue(out.contains("Gold <- " + line) && out.contains("Silver <- " + line), out);
        for (String hover : new String[] {"=== Pikachu ===", "Level: 12", "Nature: Adamant", "Ability: Static",
                "Gender: Male", "Shiny: No", "-- IVs (83.33%) --", "HP: 31  Atk: 16", "-- EVs --", "► Click to view"}) {
            assertTrue(out.contains(hover), hover);
        }
        assertTrue(out.contains("click: /pstats view "), out);
    }

    @Test
    void chatWithoutTagsOrWithoutPartyGoesOutUnchanged() {
        run("join Crystal");
        // Slot 7 is outside the six party slots, so the tag is left as typed.
        assertTrue(run("chat Crystal hello [ps 7]").contains("Crystal <- <Crystal> hello [ps 7]\n"));
        // Removing the party imitates a player whose party isn't loaded, for whom getPartyNow
        // gives null.
        StorageProxy.LOADED_PARTIES.remove(SERVER.player("Crystal").getUUID());
        assertTrue(run("chat Crystal see [ps 1]").contains("Crystal <- <Crystal> see [ps 1]\n"));
    }

    @Test
    void secondTagWithinCooldownDropsTheLineButOperatorsAreNotHeld() {
        run("join Ruby", "join Sapphire op", "give Ruby 1 Mudkip", "give Sapphire 1 Torchic");
        run("chat Ruby [ps 1]");
        // Ruby's second tag comes within the default 3-second cooldown, so only Ruby is told to
        // wait and nobody gets the line.
        assertEquals("Ruby <- §c§lYou must wait 3 seconds before using pixelmonstatchecker again.\n",
                run("chat Ruby again [ps 1]"));
        run("chat Sapphire [ps 1]");
        assertTrue(run("chat Sapphire again [ps 1]").contains("Ruby <- <Sapphire> again [Sapphire's Torchic | Lvl 1]"));
    }

    @Test
    void viewOpensTheReadOnlyMenu() {
        run("join Ethan", "give Ethan 1 " + PIKACHU
                + " moves:Thunder_Shock/30/30,Growl/40/40,Quick_Attack/28/30,Tail_Whip/30/30 held:pixelmon:light_ball");
        // The view key comes from the click link on Ethan's own chat card.
        String out = run("Ethan /pstats view " + viewKey(run("chat Ethan [ps 1]")));
        // Moves fill slots 11, 12, 14 and 15 around the sprite in 13, the held item sits in 22,
        // and the glass-pane filler slots are left out of the printed listing.
        assertEquals("Ethan opens menu: Ethan's Pikachu\n"
                + "  slot 11: minecraft:disc_fragment_5 \"Thunder Shock\" PP: 30 / 30\n"
                + "  slot 12: minecraft:disc_fragment_5 \"Growl\" PP: 40 / 40\n"
                + "  slot 13: pixelmon:pixelmon_sprite \"Ethan's Pikachu\" Level: 12 | Nature: Adamant | Ability: Static"
                + " | Shiny: No |   | -- IVs (83.33%) -- | HP: 31 | Atk: 16 | Def: 15 | SpA: 31 | SpD: 31 | Spe: 31"
                + " |   | -- EVs -- | HP: 0 | Atk: 0 | Def: 0 | SpA: 0 | SpD: 0 | Spe: 0\n"
                + "  slot 14: minecraft:disc_fragment_5 \"Quick Attack\" PP: 28 / 30\n"
                + "  slot 15: minecraft:disc_fragment_5 \"Tail Whip\" PP: 30 / 30\n"
                + "  slot 22: pixelmon:light_ball Held Item\n", out);
    }

    @Test
    void viewRefusesUnknownKeysAndTheConsole() {
        run("join Kris", "give Kris 1 Chikorita");
        String key = viewKey(run("chat Kris [ps 1]"));
        // A well-formed key that was never handed out counts as expired.
        assertEquals("Kris <- §c§lThis showcase has expired.\n", run("Kris /pstats view 0000abcd"));
        assertEquals("console <- error: A player is required to run this command here\n", run("/pstats view " + key));
    }

    @Test
    void reloadRereadsTheFile() throws Exception {
        assertEquals("console <- Configuration reloaded successfully!\n", reloadWith("showTotal: false\n"));
        String status = run("/ps status");
        reloadWith("showTotal: true\n");
        assertTrue(status.contains("Total: §cOFF"), status);
    }

    @Test
    void toggleFlipsTheSectionAndSavesIt() throws Exception {
        run("join Lyra op");
        assertEquals("Lyra <- PixelmonStatChecker Nature display: §cOFF\n", run("Lyra /pstats toggle nature"));
        String saved = Files.readString(CONFIG);
        assertEquals("Lyra <- PixelmonStatChecker Nature display: §aON\n", run("Lyra /pstats toggle nature"));
        assertTrue(saved.contains("showNature: false"), saved);
    }

    @Test
    void statusShowsTheThreeSections() {
        run("join Brendan op");
        assertEquals("Brendan <- §ePixelmonStatChecker config §7- Nature: §aON §7| IVs: §aON §7| Total: §aON\n",
                run("Brendan /pstats status"));
    }

    @Test
    void displaySetsOwnOrAnotherPlayersAutoDisplay() {
        run("join May", "join Steven op");
        assertEquals("May <- Your auto-display is now: §cOFF\n", run("May /pstats display off"));
        assertEquals("", run("capture May Zigzagoon"));
        String out = run("Steven /ps display on May");
        assertTrue(out.contains("Steven <- Set May's auto-display to: §aON\n"), out);
        assertTrue(out.contains("May <- An admin set your auto-display to: §aON\n"), out);
        assertTrue(run("capture May Zigzagoon").contains("May <- §b§l--- PokeStats ---"));
        assertEquals("Steven <- error: No player was found\n", run("Steven /pstats display off Nobody"));
    }

    @Test
    void playersWhoAreNotOperatorsDoNotReachAdminCommands() {
        run("join Lucas", "join Dawn");
        for (String command : new String[] {"reload", "toggle ivs", "status", "display off Dawn"}) {
            // Non-operators can't reach these nodes, so the dispatcher reports an unknown command
            // rather than a permission error.
            assertEquals("Lucas <- error: Unknown or incomplete command\n", run("Lucas /ps " + command), command);
        }
    }

    @Test
    void configKeepsDefaultsForWhatTheFileLacks() throws Exception {
        // With the file gone, a reload writes it back with the defaults, cooldownSeconds: 3 among
        // them.
        Files.delete(CONFIG);
        run("/pstats reload");
        assertTrue(Files.readString(CONFIG).contains("cooldownSeconds: 3"));

        run("join Hilda", "give Hilda 1 Snivy");
        reloadWith("cooldownSeconds: 7\n");
        run("chat Hilda [ps 1]");
        // The second tag within 7 seconds is held, which shows that the file's value replaced the
        // default.
        String held = run("chat Hilda [ps 1]");
        String status = run("/pstats status");
        // An empty file must give the same status as a file with only cooldownSeconds, with every
        // section on by default.
        reloadWith("");
        String emptyFileStatus = run("/pstats status");
        reloadWith("cooldownSeconds: 3\n");
        assertTrue(held.contains("wait 7 seconds"), held);
        assertEquals(status, emptyFileStatus);
        assertTrue(status.contains("Nature: §aON §7| IVs: §aON §7| Total: §aON"), status);
    }

    @Test
    void configValueOfTheWrongTypeIsLoggedNotThrown() throws Exception {
        PrintStream stderr = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        String out;
        try {
            // The word soon stands where an integer is read; the test expects a logged
            // ClassCastException while the reload still reports success.
            out = reloadWith("cooldownSeconds: soon\n");
        } finally {
            System.setErr(stderr);
            reloadWith("cooldownSeconds: 3\n");
        }
        assertEquals("console <- Configuration reloaded successfully!\n", out);
        assertTrue(log.toString().contains("ClassCastException"), log.toString());
    }
}
