/*
 * Thin subclasses of the vanilla pickaxe, axe and shovel that only pass their constructor
 * arguments to the parent, giving the mod tool classes of its own.
 */
package com.valledor.foundry;

import net.minecraft.item.Item;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemPickaxe;
import net.minecraft.item.ItemSpade;

/** Tool item subclasses. */
public final class FoundryTools
{
    public static class Pickaxe extends ItemPickaxe
    {
        public Pickaxe(Item.ToolMaterial m) { super(m); }
    }

    public static class Axe extends ItemAxe
    {
        /**
         * The axe takes damage and speed explicitly, while the other two constructors take only
         * the material.
         */
        public Axe(Item.ToolMaterial m, float dmg, float speed) { super(m, dmg, speed); }
    }

    public static class Shovel extends ItemSpade
    {
        public Shovel(Item.ToolMaterial m) { super(m); }
    }

    private FoundryTools() {}
}
