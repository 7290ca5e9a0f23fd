/*
 * Turns tags such as "[pstats 2]" in player chat into hoverable, clickable summaries of Pixelmon
 * party members, and opens a read-only chest view of a shared Pokémon on request. The chat handler
 * matches the tags, checks the use permission and a per-player cooldown, cancels the original
 * message and broadcasts a rebuilt one. Each shared Pokémon is stored under a short random key in
 * a ten-minute cache. The key is embedded in a "/pstats view <key>" click command, which the
 * command tree resolves back to that cached entry. The same tree also offers reload, config
 * toggles, a status line and a per-player auto-display flag.
 */
package com.obbelor.pstats;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

@Mod(PixelmonStatChecker.MODID)
@EventBusSubscriber(modid = PixelmonStatChecker.MODID) 
public class PixelmonStatChecker {
    /**
     * Shared as the root command literal, the permission node namespace and one of the accepted
     * chat tag words.
     */
    public static final String MODID = "pixelmonstatchecker";
    /**
     * Key of the boolean in each player's persistent data that holds their auto-display choice.
     */
    private static final String DISPLAY_TAG_KEY = "PixelmonStatCheckerDisplayEnabled";

    // Matches chat tags such as "[pstats 3]" referring to party slots 1-6
    private static final Pattern PATTERN = Pattern.compile("\\[(?:" + PixelmonStatChecker.MODID + "|pstats|ps) ([1-6])\\]", Pattern.CASE_INSENSITIVE);
    /**
     * Last accepted share time per player, in epoch milliseconds; it is written only once a share
     * actually goes through, so blocked or failed attempts do not restart the wait.
     */
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();
    
    /**
     * Entries are dropped ten minutes after insertion, after which "/pstats view <key>" answers
     * with the configured expired message instead of opening a menu.
     */
    private static final Cache<String, SharedPokemon> SHARED_POKEMON = CacheBuilder.newBuilder()
        .expireAfterWrite(10, TimeUnit.MINUTES)
        .build();

    /**
     * One cached share: the sender's scoreboard name, used for titles, and the Pokémon object
     * taken from their party at share time.
     */
    public record SharedPokemon(String playerName, Pokemon pokemon) {}

    /**
     * Use and view default to allowed for everyone, while bypass and reload default to players at
     * permission level 2 or above; a null player gets false for those two.
     */
    public static final PermissionNode<Boolean> PIXELMONSTATCHECKER_USE = new PermissionNode<>(MODID, "use", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> PIXELMONSTATCHECKER_VIEW = new PermissionNode<>(MODID, "view", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> PIXELMONSTATCHECKER_BYPASS = new PermissionNode<>(MODID, "bypass", PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null && player.hasPermissions(2));
    public static final PermissionNode<Boolean> PIXELMONSTATCHECKER_RELOAD = new PermissionNode<>(MODID, "reload", PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null && player.hasPermissions(2));

    /**
     * Configuration is loaded before the Pixelmon event handler is registered, so that handler can
     * read settings from its first event.
     */
    public PixelmonStatChecker(IEventBus modEventBus, ModContainer modContainer) {
        Config.load();
        Pixelmon.EVENT_BUS.register(new PixelmonEventHandler());
    }

    /**
     * A player with no stored flag counts as enabled, so auto-display is on until it is explicitly
     * turned off.
     */
    public static boolean isDisplayEnabled(net.minecraft.server.level.ServerPlayer player) {
        net.minecraft.nbt.CompoundTag data = player.getPersistentData();
        if (!data.contains(DISPLAY_TAG_KEY)) {
            return true;
        }
        return data.getBoolean(DISPLAY_TAG_KEY);
    }

    /**
     * Writes the flag into the player's persistent data so the choice is kept with the player and
     * is read back by isDisplayEnabled.
     */
    public static void setDisplayEnabled(net.minecraft.server.level.ServerPlayer player, boolean enabled) {
        player.getPersistentData().putBoolean(DISPLAY_TAG_KEY, enabled);
    }

    /**
     * Registers all four nodes with the permission system; the PermissionAPI.getPermission lookups
     * in the commands and chat handler depend on these nodes being known.
     */
    @SubscribeEvent
    public static void onPermissionGather(PermissionGatherEvent.Nodes event) {
        event.addNodes(PIXELMONSTATCHECKER_USE, PIXELMONSTATCHECKER_VIEW, PIXELMONSTATCHECKER_BYPASS, PIXELMONSTATCHECKER_RELOAD);
    }

    /**
     * Builds one tree under the mod id with reload, view, toggle, status and display branches,
     * then adds "pstats" and "ps" as redirects to it. The view branch is the target of the click
     * links built in onServerChat.
     */
    @SubscribeEvent
    public static void onRegisterCommands(net.neoforged.neoforge.event.RegisterCommandsEvent event) {
        var baseCommandNode = event.getDispatcher().register(
            net.minecraft.commands.Commands.literal(MODID)
            .then(net.minecraft.commands.Commands.literal("reload")
                .requires(source -> {
                    // A source without a player, such as the server console, gets null here and is
                    // always allowed to reload.
                    ServerPlayer player = source.getPlayer();
                    return player == null || PermissionAPI.getPermission(player, PIXELMONSTATCHECKER_RELOAD);
                })
                .executes(ctx -> {
                    // Re-reads configuration on demand; the success message is sent only to the
                    // caller, not broadcast to operators.
                    Config.load();
                    ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("Configuration reloaded successfully!").withStyle(net.minecraft.ChatFormatting.GREEN, net.minecraft.ChatFormatting.BOLD), false);
                    return 1;
                }))
            .then(net.minecraft.commands.Commands.literal("view")
                .requires(source -> {
                    ServerPlayer player = source.getPlayer();
                    // Same rule as reload: non-player sources pass, players need the view node,
                    // which defaults to true.
                    return player == null || PermissionAPI.getPermission(player, PIXELMONSTATCHECKER_VIEW);
                })
                .then(net.minecraft.commands.Commands.argument("key", com.mojang.brigadier.arguments.StringArgumentType.word())
                    .executes(ctx -> {
                    // Viewing opens an inventory screen, so a non-player source makes the command
                    // fail here.
                    ServerPlayer viewer = ctx.getSource().getPlayerOrException();
                    String key = com.mojang.brigadier.arguments.StringArgumentType.getString(ctx, "key");
                    // The key is the 8-character token placed in the chat click command; an
                    // unknown or expired key gives null.
                    SharedPokemon shared = SHARED_POKEMON.getIfPresent(key);
                    if (shared == null) {
                        // Config colour codes written with "&" are turned into section signs, for
                        // example "&cGone" becomes "§cGone".
                        viewer.sendSystemMessage(net.minecraft.network.chat.Component.literal(Config.expiredMessage.replace("&", "§")).withStyle(net.minecraft.ChatFormatting.BOLD));
                        return 0;
                    }
                    com.pixelmonmod.pixelmon.api.pokemon.Pokemon pokemon = shared.pokemon();
                    String ownerName = shared.playerName();
                    
                    // Plays the UI click sound to the viewer only, as feedback that the link
                    // worked.
                    viewer.playNotifySound(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK.value(), net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
                    
                    // The provider lambda builds a fresh container each time the menu is created,
                    // reading the cached Pokémon at that moment.
                    viewer.openMenu(new net.minecraft.world.SimpleMenuProvider(
                        (id, playerInv, p) -> {
                            // 27 slots make three rows of nine, matching the GENERIC_9x3 menu type
                            // and row count of 3 used below.
                            net.minecraft.world.SimpleContainer container = new net.minecraft.world.SimpleContainer(27);
                            
                            net.minecraft.world.item.ItemStack glassPane = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.GRAY_STAINED_GLASS_PANE);
                            glassPane.set(net.minecraft.core.component.DataComponents.CUSTOM_NAME, net.minecraft.network.chat.Component.literal(" ").withStyle(net.minecraft.ChatFormatting.BOLD));
                            // Every slot except the centre, 13, gets its own copy of the filler
                            // pane so no two slots share one stack instance.
                            for (int i = 0; i < 27; i++) {
                                if (i != 13) container.setItem(i, glassPane.copy());
                            }
                            
                            // The centre slot shows the Pokémon's sprite item, with its stats
                            // written as lore lines beneath the name.
                            net.minecraft.world.item.ItemStack sprite = com.pixelmonmod.pixelmon.api.util.helpers.SpriteItemHelper.getPhoto(pokemon);
                            java.util.List<net.minecraft.network.chat.Component> loreLines = new java.util.ArrayList<>();
                            loreLines.add(net.minecraft.network.chat.Component.literal("Level: " + pokemon.getPokemonLevel()).withStyle(net.minecraft.ChatFormatting.GREEN, net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal("Nature: " + pokemon.getNature().getLocalizedName()).withStyle(net.minecraft.ChatFormatting.GREEN, net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal("Ability: " + pokemon.getAbility().getLocalizedName()).withStyle(net.minecraft.ChatFormatting.GREEN, net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal("Shiny: " + (pokemon.isShiny() ? "Yes" : "No")).withStyle(net.minecraft.ChatFormatting.GREEN, net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal(" ").withStyle(net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal("-- IVs (" + pokemon.getIVs().getPercentage(2) + "%) --").withStyle(net.minecraft.ChatFormatting.YELLOW, net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal("HP: " + pokemon.getIVs().getStat(com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType.HP) + " | Atk: " + pokemon.getIVs().getStat(com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType.ATTACK)).withStyle(net.minecraft.ChatFormatting.GRAY, net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal("Def: " + pokemon.getIVs().getStat(com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType.DEFENSE) + " | SpA: " + pokemon.getIVs().getStat(com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType.SPECIAL_ATTACK)).withStyle(net.minecraft.ChatFormatting.GRAY, net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal("SpD: " + pokemon.getIVs().getStat(com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType.SPECIAL_DEFENSE) + " | Spe: " + pokemon.getIVs().getStat(com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType.SPEED)).withStyle(net.minecraft.ChatFormatting.GRAY, net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal(" ").withStyle(net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal("-- EVs --").withStyle(net.minecraft.ChatFormatting.YELLOW, net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal("HP: " + pokemon.getEVs().getStat(com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType.HP) + " | Atk: " + pokemon.getEVs().getStat(com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType.ATTACK)).withStyle(net.minecraft.ChatFormatting.GRAY, net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal("Def: " + pokemon.getEVs().getStat(com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType.DEFENSE) + " | SpA: " + pokemon.getEVs().getStat(com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType.SPECIAL_ATTACK)).withStyle(net.minecraft.ChatFormatting.GRAY, net.minecraft.ChatFormatting.BOLD));
                            loreLines.add(net.minecraft.network.chat.Component.literal("SpD: " + pokemon.getEVs().getStat(com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType.SPECIAL_DEFENSE) + " | Spe: " + pokemon.getEVs().getStat(com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType.SPEED)).withStyle(net.minecraft.ChatFormatting.GRAY, net.minecraft.ChatFormatting.BOLD));
                            
                            sprite.set(net.minecraft.core.component.DataComponents.LORE, new net.minecraft.world.item.component.ItemLore(loreLines));
                            sprite.set(net.minecraft.core.component.DataComponents.CUSTOM_NAME, net.minecraft.network.chat.Component.literal(ownerName + "'s " + pokemon.getLocalizedName()).withStyle(net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD));
                            container.setItem(13, sprite);
                            
                            // Slots 11 and 12 sit left of the centre and 14 and 15 right of it in
                            // the middle row (slots 9 to 17), one per move.
                            int[] moveSlots = {11, 12, 14, 15};
                            for (int i = 0; i < 4; i++) {
                                // The size check skips move indexes the moveset does not reach,
                                // and a null move or one without an actual move is skipped too; in
                                // both cases that slot keeps its glass pane.
                                if (pokemon.getMoveset().size() > i) {
                                    com.pixelmonmod.pixelmon.battles.attacks.Attack move = pokemon.getMoveset().get(i);
                                    if (move != null && move.getActualMove() != null) {
                                        // Picks the first of three Pixelmon TM items present in
                                        // the item registry and falls back to a vanilla disc
                                        // fragment if none exist; this lookup is repeated for each
                                        // move.
                                        net.minecraft.world.item.Item tmItem = net.minecraft.core.registries.BuiltInRegistries.ITEM.getOptional(net.minecraft.resources.ResourceLocation.parse("pixelmon:tm_gen8"))
                                            .orElseGet(() -> net.minecraft.core.registries.BuiltInRegistries.ITEM.getOptional(net.minecraft.resources.ResourceLocation.parse("pixelmon:blank_tm"))
                                            .orElseGet(() -> net.minecraft.core.registries.BuiltInRegistries.ITEM.getOptional(net.minecraft.resources.ResourceLocation.parse("pixelmon:tm_gen9"))
                                            .orElse(net.minecraft.world.item.Items.DISC_FRAGMENT_5)));
                                        
                                        net.minecraft.world.item.ItemStack moveItem = new net.minecraft.world.item.ItemStack(tmItem);
                                        java.util.List<net.minecraft.network.chat.Component> moveLore = new java.util.ArrayList<>();
                                        // Current PP is read from the move's field and shown
                                        // against its maximum, for example "PP: 12 / 15".
                                        moveLore.add(net.minecraft.network.chat.Component.literal("PP: " + move.pp + " / " + move.getMaxPP()).withStyle(net.minecraft.ChatFormatting.GRAY, net.minecraft.ChatFormatting.BOLD));
                                        moveItem.set(net.minecraft.core.component.DataComponents.LORE, new net.minecraft.world.item.component.ItemLore(moveLore));
                                        moveItem.set(net.minecraft.core.component.DataComponents.CUSTOM_NAME, net.minecraft.network.chat.Component.literal(move.getActualMove().getLocalizedName()).withStyle(net.minecraft.ChatFormatting.AQUA, net.minecraft.ChatFormatting.BOLD));
                                        container.setItem(moveSlots[i], moveItem);
                                    }
                                }
                            }
                            
                            // The held item goes in slot 22, the centre of the bottom row (slots
                            // 18 to 26).
                            net.minecraft.world.item.ItemStack heldItem = pokemon.getHeldItem();
                            if (heldItem != null && !heldItem.isEmpty()) {
                                // Lore is set on a copy, so the Pokémon's real held item is not
                                // changed by the display label.
                                net.minecraft.world.item.ItemStack displayItem = heldItem.copy();
                                java.util.List<net.minecraft.network.chat.Component> heldLore = new java.util.ArrayList<>();
                                heldLore.add(net.minecraft.network.chat.Component.literal("Held Item").withStyle(net.minecraft.ChatFormatting.YELLOW, net.minecraft.ChatFormatting.BOLD));
                                displayItem.set(net.minecraft.core.component.DataComponents.LORE, new net.minecraft.world.item.component.ItemLore(heldLore));
                                container.setItem(22, displayItem);
                            }
                            
                            // Clicks are ignored entirely, so nothing can be taken from or placed
                            // into the view, and stillValid always returns true, so the menu is
                            // never closed by validity checks.
                            return new net.minecraft.world.inventory.ChestMenu(net.minecraft.world.inventory.MenuType.GENERIC_9x3, id, playerInv, container, 3) {
                                @Override
                                public void clicked(int slotId, int button, net.minecraft.world.inventory.ClickType clickType, net.minecraft.world.entity.player.Player player) {}
                                @Override
                                public boolean stillValid(net.minecraft.world.entity.player.Player player) { return true; }
                            };
                        }, 
                        net.minecraft.network.chat.Component.literal(ownerName + "'s " + pokemon.getLocalizedName()).withStyle(net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD)
                        ));
                    // A result of 1 marks success to the dispatcher; the missing-key path above
                    // returns 0.
                    return 1;
                })))
            .then(net.minecraft.commands.Commands.literal("toggle")
                .requires(source -> source.hasPermission(2))
                .then(net.minecraft.commands.Commands.literal("nature")
                    .executes(ctx -> toggle(ctx.getSource(), "Nature", val -> Config.showNature = val, Config.showNature)))
                .then(net.minecraft.commands.Commands.literal("ivs")
                    .executes(ctx -> toggle(ctx.getSource(), "IVs", val -> Config.showIVs = val, Config.showIVs)))
                .then(net.minecraft.commands.Commands.literal("total")
                    .executes(ctx -> toggle(ctx.getSource(), "Total", val -> Config.showTotal = val, Config.showTotal))))
            .then(net.minecraft.commands.Commands.literal("status")
                .requires(source -> source.hasPermission(2))
                .executes(PixelmonStatChecker::showStatus))
            .then(net.minecraft.commands.Commands.literal("display")
                .then(net.minecraft.commands.Commands.literal("on")
                    .executes(ctx -> setDisplay(ctx.getSource(), ctx.getSource().getPlayerOrException(), true))
                    .then(net.minecraft.commands.Commands.argument("player", net.minecraft.commands.arguments.EntityArgument.player())
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> setDisplay(ctx.getSource(), net.minecraft.commands.arguments.EntityArgument.getPlayer(ctx, "player"), true))))
                .then(net.minecraft.commands.Commands.literal("off")
                    .executes(ctx -> setDisplay(ctx.getSource(), ctx.getSource().getPlayerOrException(), false))
                    .then(net.minecraft.commands.Commands.argument("player", net.minecraft.commands.arguments.EntityArgument.player())
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> setDisplay(ctx.getSource(), net.minecraft.commands.arguments.EntityArgument.getPlayer(ctx, "player"), false))))));

        // Both aliases redirect to the full tree, so "/pstats view <key>", which the chat links
        // run, reaches the view branch above.
        event.getDispatcher().register(net.minecraft.commands.Commands.literal("pstats").redirect(baseCommandNode));
        event.getDispatcher().register(net.minecraft.commands.Commands.literal("ps").redirect(baseCommandNode));
    }

    /**
     * Flips the value passed in and writes it back through the setter before saving. For example,
     * showIVs true becomes false, and operators are told "IVs display: §cOFF" because the success
     * message is broadcast.
     */
    private static int toggle(net.minecraft.commands.CommandSourceStack source, String label, java.util.function.Consumer<Boolean> setter, boolean currentValue) {
        boolean newValue = !currentValue;
        setter.accept(newValue);
        Config.save();
        source.sendSuccess(() -> net.minecraft.network.chat.Component.literal("PixelmonStatChecker " + label + " display: " + (newValue ? "§aON" : "§cOFF")), true);
        return 1;
    }

    /**
     * Reads the three Config flags at call time and reports each as green ON or red OFF; the reply
     * goes to the caller only.
     */
    private static int showStatus(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx) {
        net.minecraft.commands.CommandSourceStack source = ctx.getSource();
        source.sendSuccess(() -> net.minecraft.network.chat.Component.literal("§ePixelmonStatChecker config §7- Nature: " + (Config.showNature ? "§aON" : "§cOFF") + " §7| IVs: " + (Config.showIVs ? "§aON" : "§cOFF") + " §7| Total: " + (Config.showTotal ? "§aON" : "§cOFF")), false);
        return 1;
    }

    /**
     * Saves the flag on the target, then chooses feedback by comparing the source entity with the
     * target by identity.
     */
    private static int setDisplay(net.minecraft.commands.CommandSourceStack source, net.minecraft.server.level.ServerPlayer target, boolean enabled) {
        setDisplayEnabled(target, enabled);
        String status = enabled ? "§aON" : "§cOFF";
        // Console sources have no entity, so they always take the "other player" branch, which
        // also notifies the target.
        boolean self = source.getEntity() == target;
        if (self) {
            source.sendSuccess(() -> net.minecraft.network.chat.Component.literal("Your auto-display is now: " + status), false);
        } else {
            // Changing someone else's flag is broadcast to operators, and the target gets a
            // separate notice.
            source.sendSuccess(() -> net.minecraft.network.chat.Component.literal("Set " + target.getName().getString() + "'s auto-display to: " + status), true);
            target.sendSystemMessage(net.minecraft.network.chat.Component.literal("An admin set your auto-display to: " + status));
        }
        return 1;
    }

    /**
     * Rewrites a chat message containing share tags into one broadcast with a hoverable, clickable
     * component for each tag. Messages without tags, and senders without the use permission, are
     * left as normal chat.
     */
    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        String originalMessage = event.getMessage().getString();
        ServerPlayer player = event.getPlayer();
        Matcher matcher = PATTERN.matcher(originalMessage);

        // This first find only tests for a match; the matcher is reset before the real pass below.
        if (!matcher.find()) return;
        if (!PermissionAPI.getPermission(player, PIXELMONSTATCHECKER_USE)) return;

        // Cooldown seconds are turned into milliseconds, for example 30 becomes 30000; a share
        // 10000 ms after the last one is then refused.
        long currentTime = System.currentTimeMillis();
        long cooldownTimeMs = Config.cooldownSeconds * 1000L;
        if (!PermissionAPI.getPermission(player, PIXELMONSTATCHECKER_BYPASS)) {
            // Blocked shares are answered with the cooldown message, with "%s" replaced by the
            // seconds and "&" codes converted, and the chat line is cancelled so it is not sent.
            if (COOLDOWNS.containsKey(player.getUUID()) && (currentTime - COOLDOWNS.get(player.getUUID()) < cooldownTimeMs)) {
                player.sendSystemMessage(net.minecraft.network.chat.Component.literal(Config.cooldownMessage.replace("%s", String.valueOf(Config.cooldownSeconds)).replace("&", "§")).withStyle(ChatFormatting.BOLD));
                event.setCanceled(true);
                return;
            }
        }
        // With no party storage the handler returns before stamping the cooldown or cancelling, so
        // the message goes out as ordinary chat.
        PlayerPartyStorage party = StorageProxy.getPartyNow(player);
        if (party == null) return;

        // The cooldown is stamped and the original chat is cancelled only at this point, because
        // the rebuilt message below replaces it.
        COOLDOWNS.put(player.getUUID(), currentTime);
        event.setCanceled(true);

        // Rewinds the matcher, since the earlier find() consumed the first match and the loop must
        // start from the beginning.
        matcher.reset();

        // The prefix imitates the usual chat layout "<name> " while keeping the player's display
        // name component with its own styling.
        MutableComponent finalMessage = Component.empty()
                .append(Component.literal("<").withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD))
                .append(player.getDisplayName())
                .append(Component.literal("> ").withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD));

        MutableComponent modifiedChat = Component.empty();
        // lastEnd marks where the previous tag ended, so the plain text between tags is copied
        // across unchanged, in white bold.
        int lastEnd = 0;

        while (matcher.find()) {
            modifiedChat.append(Component.literal(originalMessage.substring(lastEnd, matcher.start()))
                    .withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD));
            // The regex group holds one digit from 1 to 6, so the result is a 0-based party index
            // from 0 to 5; for example "[ps 1]" gives index 0.
            int slot = Integer.parseInt(matcher.group(1)) - 1;
            Pokemon pokemon = party.get(slot);

            // Empty slots and eggs produce a plain labelled marker with no hover, no click and no
            // cache entry.
            if (pokemon == null) {
                modifiedChat.append(Component.literal("[Empty Slot " + (slot + 1) + "]").withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
            } else if (pokemon.isEgg()) {
                modifiedChat.append(Component.literal("[Egg " + (slot + 1) + "]").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
            } else {
                // Short random key that the clickable link uses to open the shared view
                String key = java.util.UUID.randomUUID().toString().substring(0, 8);
                // Each matching tag stores a new entry under its own key, so the same slot tagged
                // twice yields two separate keys.
                SHARED_POKEMON.put(key, new SharedPokemon(player.getScoreboardName(), pokemon));

                // The hover tooltip lists level, nature, ability, gender, shininess, IVs with
                // their percentage, and EVs, in pairs of two stats per line.
                MutableComponent hoverText = Component.empty();
                hoverText.append(Component.literal("=== " + pokemon.getLocalizedName() + " ===\n").withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));

                hoverText.append(Component.literal("Level: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getPokemonLevel() + "\n").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("Nature: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getNature().getLocalizedName() + "\n").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));

                hoverText.append(Component.literal("Ability: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getAbility().getLocalizedName() + "\n").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("Gender: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getGender().getLocalizedName() + "\n").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("Shiny: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal((pokemon.isShiny() ? "Yes" : "No") + "\n").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));

                hoverText.append(Component.literal("\n-- IVs (" + pokemon.getIVs().getPercentage(2) + "%) --\n").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));
                hoverText.append(Component.literal("HP: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getIVs().getStat(BattleStatsType.HP) + "  ").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("Atk: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getIVs().getStat(BattleStatsType.ATTACK) + "\n").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("Def: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getIVs().getStat(BattleStatsType.DEFENSE) + "  ").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("SpA: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getIVs().getStat(BattleStatsType.SPECIAL_ATTACK) + "\n").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("SpD: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getIVs().getStat(BattleStatsType.SPECIAL_DEFENSE) + "  ").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("Spe: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(String.valueOf(pokemon.getIVs().getStat(BattleStatsType.SPEED))).withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));

                hoverText.append(Component.literal("\n\n-- EVs --\n").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));
                hoverText.append(Component.literal("HP: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getEVs().getStat(BattleStatsType.HP) + "  ").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("Atk: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getEVs().getStat(BattleStatsType.ATTACK) + "\n").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("Def: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getEVs().getStat(BattleStatsType.DEFENSE) + "  ").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("SpA: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getEVs().getStat(BattleStatsType.SPECIAL_ATTACK) + "\n").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("SpD: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getEVs().getStat(BattleStatsType.SPECIAL_DEFENSE) + "  ").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                hoverText.append(Component.literal("Spe: ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getEVs().getStat(BattleStatsType.SPEED) + "\n\n").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));

                // The configured hint is appended at the end of the tooltip, after the same "&" to
                // section sign conversion used elsewhere.
                hoverText.append(Component.literal(Config.hoverClickMessage.replace("&", "§")).withStyle(ChatFormatting.BOLD));

                // The click runs "/pstats view <key>" as the clicking player, so opening the view
                // still depends on their view permission and on the key staying in the cache.
                Style hoverStyle = Style.EMPTY.withHoverEvent(new net.minecraft.network.chat.HoverEvent(net.minecraft.network.chat.HoverEvent.Action.SHOW_TEXT, hoverText))
                                             .withClickEvent(new net.minecraft.network.chat.ClickEvent(net.minecraft.network.chat.ClickEvent.Action.RUN_COMMAND, "/pstats view " + key));

                // The hover and click style is set on the wrapping component, so every coloured
                // part inside the brackets shares the same tooltip and link.
                MutableComponent pokemonComponent = Component.empty()
                        .append(Component.literal("[").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                        .append(Component.literal(player.getScoreboardName() + "'s ").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                        .append(Component.literal(pokemon.getLocalizedName()).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                        .append(Component.literal(" | ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD))
                        .append(Component.literal("Lvl " + pokemon.getPokemonLevel()).withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD))
                        .append(Component.literal("]").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                        .withStyle(hoverStyle);

                modifiedChat.append(pokemonComponent);
            }
            // The next stretch of plain text starts after this tag.
            lastEnd = matcher.end();
        }

        // Appends the text after the last tag. For example "look [ps 2]!" becomes "look ", the
        // Pokémon component, then "!".
        modifiedChat.append(Component.literal(originalMessage.substring(lastEnd)).withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD));
        finalMessage.append(modifiedChat);

        // The rebuilt message goes to every online player as a system message in chat, not the
        // action bar, and stands in for the cancelled chat line.
        player.getServer().getPlayerList().broadcastSystemMessage(finalMessage, false);
    }
}
