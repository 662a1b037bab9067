/*
 * Container for the reactor block, shared by server and client. Four fuel-dock slots from the
 * reactor's item handler come first (indices 0-3), then the 27 main inventory slots (4-30) and the
 * 9 hotbar slots (31-39). Button ids from the screen either run a structure scan and report the
 * result to the player, or toggle the reactor's power. Shift-click moves stacks between the dock
 * and the player's slots, and between main inventory and hotbar when the dock won't take them.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.items.SlotItemHandler;

public class ContainerVeiniteReactor extends Container
{
    public static final int BTN_SCAN = 1, BTN_POWER = 2;
    public final TileVeiniteReactor reactor;

    // player inventory and hotbar positions
    public static final int INV_X = 27, INV_Y = 144, HOTBAR_Y = 202;
    /**
     * The shift-click ranges below rely on the dock taking indices 0 to DOCK-1, so the dock slots
     * must be added first.
     */
    public static final int DOCK = 4;
    public static final int DOCK_X = 44, DOCK_Y = 120;

    public ContainerVeiniteReactor(InventoryPlayer inv, TileVeiniteReactor reactor)
    {
        this.reactor = reactor;
        for (int i = 0; i < DOCK; i++)
            func_75146_a(new SlotItemHandler(reactor.fuelDock, i, DOCK_X + i * 18, DOCK_Y));
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                func_75146_a(new Slot(inv, c + r * 9 + 9, INV_X + c * 18, INV_Y + r * 18));
        for (int c = 0; c < 9; c++)
            func_75146_a(new Slot(inv, c, INV_X + c * 18, HOTBAR_Y));
    }

    @Override
    public boolean func_75145_c(EntityPlayer player)
    {
        // Closes the screen if the tile at that position was replaced or removed, or if the player
        // is more than 8 blocks from its centre (64 is 8 squared).
        return reactor.func_145831_w().func_175625_s(reactor.func_174877_v()) == reactor
                && player.func_70092_e(reactor.func_174877_v().func_177958_n() + 0.5, reactor.func_174877_v().func_177956_o() + 0.5,
                reactor.func_174877_v().func_177952_p() + 0.5) <= 64.0;
    }

    @Override
    public boolean func_75140_a(EntityPlayer player, int id)
    {
        if (id == BTN_SCAN) {
            ReactorScan.Result r = reactor.scan();
            // The true flag shows the message above the hotbar instead of in chat, and a failed
            // scan shows only its error text.
            player.func_146105_b(new TextComponentString(r.ok
                    ? "\u00a7aReactor online: \u00a7f" + r.fuelRods + "\u00a77 fuel, \u00a7f"
                    + r.coolingRods + "\u00a77 cooling rods" : "\u00a7c" + r.error), true);
            return true;
        }
        if (id == BTN_POWER) {
            reactor.togglePower();
            player.func_146105_b(new TextComponentString(
                    reactor.isOn() ? "\u00a7aReactor started" : "\u00a7eReactor SCRAM"), true);
            return true;
        }
        return super.func_75140_a(player, id);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index)
    {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();

        // With DOCK = 4, the player slots span 4 to 39, and playerEnd = 40 is exclusive.
        int playerStart = DOCK, playerEnd = DOCK + 36;
        // From the dock, the true flag fills player slots starting from the hotbar end.
        if (index < DOCK) {
            if (!func_75135_a(stack, playerStart, playerEnd, true)) return ItemStack.field_190927_a;
        } else if (!func_75135_a(stack, 0, DOCK, false)) {
            // The dock is full or refuses the item, so a stack from 4-30 goes to the hotbar
            // (31-39) and one from 31-39 goes to main inventory (4-30).
            int mainEnd = DOCK + 27;
            if (index < mainEnd
                    ? !func_75135_a(stack, mainEnd, playerEnd, false)
                    : !func_75135_a(stack, playerStart, mainEnd, false)) return ItemStack.field_190927_a;
        }
        if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a); else slot.func_75218_e();
        // Returning empty when nothing moved stops the repeated shift-click loop; otherwise the
        // copy of the original stack is returned.
        if (stack.func_190916_E() == copy.func_190916_E()) return ItemStack.field_190927_a;
        slot.func_190901_a(player, stack);
        return copy;
    }
}
