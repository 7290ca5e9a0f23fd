// Stand-in for NeoForge's PermissionNode: a named permission and how its default is worked out.
package net.neoforged.neoforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PermissionNode<T> {
    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, Object... context);
    }

    private final String nodeName;
    private final PermissionResolver<T> defaultResolver;

    /**
     * The type argument is ignored here; NeoForge keeps it, readable through getType.
     */
    public PermissionNode(String modId, String nodeName, Class<T> type, PermissionResolver<T> defaultResolver) {
        this.nodeName = modId + "." + nodeName;
        this.defaultResolver = defaultResolver;
    }

    public String getNodeName() {
        return nodeName;
    }

    public PermissionResolver<T> getDefaultResolver() {
        return defaultResolver;
    }
}
