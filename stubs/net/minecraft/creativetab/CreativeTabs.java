// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.creativetab;

import net.minecraft.item.ItemStack;

public abstract class CreativeTabs {
    private final String label;

    public CreativeTabs(String label) { this.label = label; }


    public abstract ItemStack func_78016_d();
}
