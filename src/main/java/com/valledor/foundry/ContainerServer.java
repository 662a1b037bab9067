package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.items.SlotItemHandler;

/** 6 module bays + the player's own inventory, shift-click moves modules in and out. */
public class ContainerServer extends Container
{
    public final TileServer tile;
    private int lastEnergy = -1, energyLow;

    /** Module-bay geometry. */
    public static final int BAY_X = 44;
    public static final int BAY_Y = 35;
    public static final int BAY_PITCH = 18;

    public ContainerServer(InventoryPlayer inv, TileServer tile)
    {
        this.tile = tile;
        // Slot order is fixed: 0-5 are the bays, 6-32 the main inventory and 33-41 the hotbar.
        // Shift-click relies on the bays coming first.
        for (int i = 0; i < TileServer.SLOTS; i++) {
            final int idx = i;
            func_75146_a(new SlotItemHandler(tile.inventory, i, BAY_X + i * BAY_PITCH, BAY_Y) {
                @Override
                public boolean func_75214_a(ItemStack stack) { return stack.func_77973_b() instanceof ItemModule; }
            });
        }
        // Index c + r * 9 + 9 picks player slots 9-35; slots 0-8 are the hotbar.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                func_75146_a(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++)
            func_75146_a(new Slot(inv, c, 8 + c * 18, 142));
    }

    @Override
    public boolean func_75145_c(EntityPlayer player)
    {
        // This is squared distance to the block centre, so 64.0 closes the screen beyond 8 blocks.
        return player.func_70092_e(tile.func_174877_v().func_177958_n() + 0.5, tile.func_174877_v().func_177956_o() + 0.5,
                tile.func_174877_v().func_177952_p() + 0.5) <= 64.0;
    }

    @Override
    public void func_75142_b()
    {
        super.func_75142_b();
        // lastEnergy starts at -1, so the first call always sends. After that, properties 1 and 2
        // go out only when the stored energy has changed. The property packet carries a short, so
        // 1 carries the low half and 2 the high half.
        for (IContainerListener l : field_75149_d)
            if (lastEnergy != tile.energy.getEnergyStored()) {
                l.func_71112_a(this, 1, tile.energy.getEnergyStored() & 0xFFFF);
                l.func_71112_a(this, 2, tile.energy.getEnergyStored() >>> 16);
            }
        lastEnergy = tile.energy.getEnergyStored();
    }

    @Override
    public void func_75137_b(int id, int value)
    {
        // This is the client side of properties 1 and 2; other ids are ignored.
        if (id == 1) energyLow = value & 0xFFFF;
        if (id == 2) tile.energy.set((value << 16) | energyLow);
    }

    /** Button ids 1-6 cycle the port on side id - 1; 11-16 cycle the port on side id - 11 with false. */
    @Override
    public boolean func_75140_a(EntityPlayer player, int id)
    {
        // EnumFacing index order is down, up, north, south, west, east, so id 1 is down and id 6
        // is east.
        if (id >= 1 && id <= 6) { tile.cyclePort(EnumFacing.func_82600_a(id - 1)); return true; }
        if (id >= 11 && id <= 16) { tile.cyclePort(EnumFacing.func_82600_a(id - 11), false); return true; }
        return false;
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index)
    {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        int bays = TileServer.SLOTS, end = field_75151_b.size();
        // From a bay, the stack goes to the player's slots, filled from the hotbar end. From the
        // player's slots, only ItemModule stacks may enter the bays.
        if (index < bays) {
            if (!func_75135_a(stack, bays, end, true)) return ItemStack.field_190927_a;
        } else {
            if (!(stack.func_77973_b() instanceof ItemModule) || !func_75135_a(stack, 0, bays, false)) return ItemStack.field_190927_a;
        }
        if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a); else slot.func_75218_e();
        return copy;
    }
}
