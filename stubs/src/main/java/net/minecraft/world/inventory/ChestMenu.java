// Stand-in for Minecraft's ChestMenu: a chest-like menu over a container; what clicks do is the subclass's.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public abstract class ChestMenu {
    private final SimpleContainer container;

    public ChestMenu(MenuType type, int containerId, Inventory inventory, SimpleContainer container, int rows) {
        this.container = container;
    }

    public SimpleContainer getContainer() {
        return container;
    }

    public abstract void clicked(int slotId, int button, ClickType clickType, Player player);

    public abstract boolean stillValid(Player player);
}
