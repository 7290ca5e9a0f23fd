// Stand-in for the NeoForge server that runs this mod beside Pixelmon: it starts the mod as the loader
// does, then carries out one typed action a line and prints what each player and the console is sent.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.obbelor.pstats.PixelmonStatChecker;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.CaptureEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Ability;
import com.pixelmonmod.pixelmon.api.pokemon.Gender;
import com.pixelmonmod.pixelmon.api.pokemon.Nature;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType;
import com.pixelmonmod.pixelmon.api.pokemon.stats.EVStore;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.battles.attacks.Attack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.server.permission.PermissionAPI;

public class StandInServer {
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** The buses are global, as in the game, so a JVM starts the mod once. */
    public StandInServer() {
        // Unlike the loader, nothing here posts to this new mod bus, so no setup events reach the
        // mod through it.
        new PixelmonStatChecker(BusBuilder.builder().build(), new ModContainer());
        // Only the main class is checked for the annotation, and it always goes onto the game bus,
        // whereas the loader finds every annotated class of the mod.
        if (PixelmonStatChecker.class.isAnnotationPresent(EventBusSubscriber.class)) {
            NeoForge.EVENT_BUS.register(PixelmonStatChecker.class);
        }
        PermissionAPI.initializePermissionAPI();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static void main(String[] args) throws IOException {
        StandInServer host = new StandInServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.print(host.handle(line));
            System.out.flush();
        }
    }

    /** Carries out one line and returns what it printed. */
    public String handle(String line) {
        line = line.trim();
        String[] words = line.split(" +");
        try {
            if (words[0].startsWith("/")) {
                runCommand(null, line.substring(1));
            } else if (words.length > 1 && words[1].startsWith("/")) {
                runCommand(player(words[0]), line.split(" +", 2)[1].substring(1));
            } else if (words[0].equals("join")) {
                // The operator level comes from the word op here, not from the server's operator
                // list.
                ServerPlayer player = new ServerPlayer(server, words[1], words.length > 2 && words[2].equals("op") ? 2 : 0);
                server.getPlayerList().getPlayers().add(player);
                StorageProxy.LOADED_PARTIES.put(player.getUUID(), new PlayerPartyStorage());
            } else if (words[0].equals("give")) {
                StorageProxy.getPartyNow(player(words[1])).set(Integer.parseInt(words[2]) - 1, pokemon(words, 3));
            } else if (words[0].equals("capture")) {
                Pixelmon.EVENT_BUS.post(new CaptureEvent.SuccessfulCapture(player(words[1]), pokemon(words, 2)));
            } else if (words[0].equals("chat")) {
                String text = line.split(" +", 3)[2];
                ServerPlayer player = player(words[1]);
                // A chat line that no listener cancels goes out as vanilla chat.
                if (!NeoForge.EVENT_BUS.post(new ServerChatEvent(player, Component.literal(text))).isCanceled()) {
                    // Vanilla sends an uncancelled chat line as a player chat message; here it
                    // goes out as a plain system message.
                    server.getPlayerList().broadcastSystemMessage(Component.literal("<" + player.getScoreboardName() + "> " + text), false);
                }
            } else if (!line.isBlank()) {
                throw new IllegalArgumentException("unknown action");
            }
        } catch (RuntimeException e) {
            return "error: can't read '" + line + "': " + e.getMessage() + "\n" + output();
        }
        return output();
    }

    public ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    /** A command's error goes back to whoever ran it, as the game does. */
    private void runCommand(ServerPlayer player, String command) {
        CommandSourceStack source = new CommandSourceStack(server, player);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            // The game sends the message in red, with the input up to the error below it; the
            // error: prefix is added here.
            source.sendFailure(Component.literal("error: " + e.getMessage()));
        }
    }

    private static Pokemon pokemon(String[] words, int at) {
        Pokemon pokemon = new Pokemon(words[at]);
        for (int i = at + 1; i < words.length; i++) {
            String[] option = words[i].split(":", 2);
            String value = option.length > 1 ? option[1] : "";
            switch (option[0]) {
                case "lvl" -> pokemon.setLevel(Integer.parseInt(value));
                case "nature" -> pokemon.setNature(Nature.valueOf(value.toUpperCase()));
                case "ivs" -> setStats(pokemon.getIVs(), value);
                case "evs" -> setStats(pokemon.getEVs(), value);
                // Names with spaces are typed with underscores.
                case "ability" -> pokemon.setAbility(new Ability(value.replace('_', ' ')));
                case "gender" -> pokemon.setGender(Gender.valueOf(value.toUpperCase()));
                case "moves" -> {
                    for (String move : value.split(",")) {
                        String[] parts = move.split("/");
                        pokemon.getMoveset().add(new Attack(parts[0].replace('_', ' '), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
                    }
                }
                // An item of another mod is registered the first time it is named, as that mod would have it.
                case "held" -> pokemon.setHeldItem(new ItemStack(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(value))
                        .orElseGet(() -> Items.register(value))));
                case "shiny" -> pokemon.setShiny(true);
                case "egg" -> pokemon.setEgg(true);
                default -> throw new IllegalArgumentException("unknown option " + words[i]);
            }
        }
        return pokemon;
    }

    private static void setStats(EVStore store, String values) {
        String[] numbers = values.split(",");
        if (numbers.length != 6) throw new IllegalArgumentException("six numbers are needed: " + values);
        for (BattleStatsType type : BattleStatsType.values()) store.setStat(type, Integer.parseInt(numbers[type.ordinal()]));
    }

    /** Prints and clears what was sent since the last line, and the menus opened since then. */
    private String output() {
        StringBuilder out = new StringBuilder();
        printMessages(out, "console", server.received);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            printMessages(out, player.getScoreboardName(), player.received);
            if (player.containerMenu == null) continue;
            out.append(player.getScoreboardName()).append(" opens menu: ").append(player.containerTitle.getString()).append('\n');
            SimpleContainer container = player.containerMenu.getContainer();
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                ItemStack stack = container.getItem(slot);
                if (stack.getItem() == Items.GRAY_STAINED_GLASS_PANE) continue;
                Component name = stack.get(DataComponents.CUSTOM_NAME);
                ItemLore lore = stack.get(DataComponents.LORE);
                out.append("  slot ").append(slot).append(": ").append(stack.getItem())
                        .append(name == null ? "" : " \"" + name.getString() + "\"")
                        .append(lore == null ? "" : " " + lore.lines().stream().map(Component::getString).collect(Collectors.joining(" | ")))
                        .append('\n');
            }
            // The menu was shown, and the stand-in client closes it.
            player.containerMenu = null;
        }
        return out.toString();
    }

    private static void printMessages(StringBuilder out, String name, List<Component> received) {
        for (Component message : received) {
            out.append(name).append(" <- ").append(message.getString()).append('\n');
            printEvents(out, message);
        }
        received.clear();
    }

    private static void printEvents(StringBuilder out, Component part) {
        if (part.getStyle().hoverEvent() != null) {
            out.append("  hover: ").append(part.getStyle().hoverEvent().value().getString().replace("\n", "\n         ")).append('\n');
        }
        if (part.getStyle().clickEvent() != null) out.append("  click: ").append(part.getStyle().clickEvent().value()).append('\n');
        part.getSiblings().forEach(sibling -> printEvents(out, sibling));
    }
}
