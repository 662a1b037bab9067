/*
 * Machine container for a mob bay whose slots accept only items the mob-disk lookup recognises,
 * one item per slot.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

public class ContainerMobBay extends ContainerMachine {
    /**
     * Slots fill columns of three: slot i goes in column i / 3 and row i % 3, so slot 4 sits at
     * (112, 54).
     */
    public static final int[][] SLOTS = new int[TileMobBay.SLOTS][];
    static { for (int i = 0; i < TileMobBay.SLOTS; i++) SLOTS[i] = new int[]{ 16 + (i / 3) * 96, 28 + (i % 3) * 26 }; }

    public ContainerMobBay(InventoryPlayer player, TileMobBay tile) {
        super(player, tile, SLOTS, 23, 128);
    }

    @Override protected Slot makeSlot(TileMachine tile, int index, int x, int y) {
        return new SlotItemHandler(tile.inventory, index, x, y) {
            @Override public boolean func_75214_a(ItemStack stack) { return MobDisks.of(stack) != null; }
            @Override public int func_75219_a() { return 1; }
        };
    }
}
