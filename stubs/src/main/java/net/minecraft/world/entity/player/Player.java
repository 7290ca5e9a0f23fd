// Stand-in for Minecraft's Player: the type a menu is opened for and a capture is made by.
package net.minecraft.world.entity.player;

public abstract class Player {
}
