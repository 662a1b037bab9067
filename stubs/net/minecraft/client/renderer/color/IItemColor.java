// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.color;

import net.minecraft.item.ItemStack;

public interface IItemColor {
    /** The RGB tint for that tint layer of the stack's model. */
    int func_186726_a(ItemStack stack, int tintIndex);
}
