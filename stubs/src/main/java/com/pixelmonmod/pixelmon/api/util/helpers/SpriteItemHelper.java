// Stand-in for Pixelmon's SpriteItemHelper: the sprite item that pictures a Pokémon.
package com.pixelmonmod.pixelmon.api.util.helpers;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SpriteItemHelper {
    private static final Item PIXELMON_SPRITE = Items.register("pixelmon:pixelmon_sprite");

    public static ItemStack getPhoto(Pokemon pokemon) {
        return new ItemStack(PIXELMON_SPRITE);
    }
}
