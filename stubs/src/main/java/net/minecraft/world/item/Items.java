// Stand-in for Minecraft's Items: the vanilla items that the mod and the host use, registered by id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("minecraft:air");
    public static final Item GRAY_STAINED_GLASS_PANE = register("minecraft:gray_stained_glass_pane");
    public static final Item DISC_FRAGMENT_5 = register("minecraft:disc_fragment_5");

    public static Item register(String id) {
        ResourceLocation key = ResourceLocation.parse(id);
        return BuiltInRegistries.ITEM.register(key, new Item(key));
    }
}
