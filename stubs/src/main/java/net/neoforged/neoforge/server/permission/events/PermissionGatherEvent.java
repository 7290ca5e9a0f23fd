// Stand-in for NeoForge's PermissionGatherEvent: collects the permission nodes that mods declare.
package net.neoforged.neoforge.server.permission.events;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public abstract class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final Set<PermissionNode<?>> nodes = new HashSet<>();

        public void addNodes(PermissionNode<?>... nodes) {
            // Duplicates are dropped silently here; NeoForge throws on a duplicate node.
            Collections.addAll(this.nodes, nodes);
        }

        public Set<PermissionNode<?>> getNodes() {
            return nodes;
        }
    }
}
