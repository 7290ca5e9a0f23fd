// Stand-in for Minecraft's SoundEvents: the sound that the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = new Holder<>(new SoundEvent(ResourceLocation.parse("minecraft:ui.button.click")));
}
