// Stand-in for NeoForge's PermissionTypes: the value types a permission node can have.
package net.neoforged.neoforge.server.permission.nodes;

public class PermissionTypes {
    public static final Class<Boolean> BOOLEAN = Boolean.class;
}
