// Stand-in for Minecraft's SimpleMenuProvider: a menu's title and how to build the menu.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;

public record SimpleMenuProvider(MenuConstructor constructor, Component title) {
    public interface MenuConstructor {
        /**
         * Returns ChestMenu here, where Minecraft's MenuConstructor returns any
         * AbstractContainerMenu.
         */
        ChestMenu createMenu(int containerId, Inventory inventory, Player player);
    }

    public ChestMenu createMenu(int containerId, Inventory inventory, Player player) {
        return constructor.createMenu(containerId, inventory, player);
    }

    public Component getDisplayName() {
        return title;
    }
}
