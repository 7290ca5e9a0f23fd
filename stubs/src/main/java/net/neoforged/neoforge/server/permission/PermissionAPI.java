// Stand-in for NeoForge's PermissionAPI with its default handler: each node resolves through its default.
package net.neoforged.neoforge.server.permission;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public class PermissionAPI {
    private static Set<PermissionNode<?>> nodes = Set.of();

    /** The server calls this once at start, after the mods have registered their listeners. */
    public static void initializePermissionAPI() {
        nodes = NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes()).getNodes();
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node) {
        if (!nodes.contains(node)) throw new IllegalStateException("Permission node " + node.getNodeName() + " was never registered");
        return node.getDefaultResolver().resolve(player, player.getUUID());
    }
}
