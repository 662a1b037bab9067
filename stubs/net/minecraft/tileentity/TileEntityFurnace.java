// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.tileentity;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

public class TileEntityFurnace extends TileEntity {
    /** Ticks a fuel burns in a furnace; 0 for what is not fuel. */
    public static int func_145952_a(ItemStack stack) {
        if (stack.func_190926_b()) return 0;
        if (stack.func_77973_b() == Items.field_151044_h) return 1600;
        return 0;
    }
}
