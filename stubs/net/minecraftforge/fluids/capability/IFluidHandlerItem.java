// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids.capability;

import net.minecraft.item.ItemStack;

/** A fluid handler on an item: after a fill or drain, getContainer is the item as it now is. */
public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}
