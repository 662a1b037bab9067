// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.inventory;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class InventoryHelper {
    /** Drops the whole stack as an item entity at the block's centre; the given stack ends empty. */
    public static void func_180173_a(World world, double x, double y, double z, ItemStack stack) {
        if (stack.func_190926_b()) return;
        ItemStack drop = stack.func_77979_a(stack.func_190916_E());
        world.func_72838_d(new EntityItem(world, x + 0.5, y + 0.5, z + 0.5, drop));
    }
}
