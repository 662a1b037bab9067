/*
 * Lays out a circuit table's board slot, its component slots and a result slot over the player's
 * inventory. The result slot is backed by this container's own one-slot handler, not the tile's.
 * That handler is refilled from tile.preview() on construction, before every sync and after each
 * take. Taking the result through ResultSlot calls tile.consumeOne() to use up one set of inputs.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class ContainerCircuitTable extends Container {
  public final TileCircuitTable tile;
  /** The result preview: the screen's own, never one of the table's slots. */
  private final ItemStackHandler result = new ItemStackHandler(1);

  public ContainerCircuitTable(InventoryPlayer player, TileCircuitTable tile) {
    this.tile = tile;

    // Slot order is board at 0, components from 1, the result, then 36 player slots; func_82846_b
    // hardcodes 8 machine slots and the result at index 7, which holds only while comps has six
    // entries.
    int[][] comps = GuiHandler.CIRCUIT_COMPONENTS;
    func_75146_a(new SlotItemHandler(tile.inventory, TileCircuitTable.BOARD,
        GuiHandler.CIRCUIT_BOARD[0] + 1, GuiHandler.CIRCUIT_BOARD[1] + 1));
    for (int i=0; i<comps.length; i++)
      func_75146_a(new SlotItemHandler(tile.inventory, TileCircuitTable.COMP_FIRST + i,
          comps[i][0] + 1, comps[i][1] + 1));
    func_75146_a(new ResultSlot(GuiHandler.CIRCUIT_OUTPUT[0] + 1,
        GuiHandler.CIRCUIT_OUTPUT[1] + 1));

    // 3-row player inventory + hotbar
    for (int r=0; r<3; r++)
      for (int c=0; c<9; c++)
        func_75146_a(new Slot(player, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
    for (int c=0; c<9; c++)
      func_75146_a(new Slot(player, c, 8 + c * 18, 142));

    refreshResult();
  }

  public void refreshResult() {
    result.setStackInSlot(0, tile.preview());
  }

  @Override
  public void func_75142_b() {
    // The preview is refreshed before super syncs, so a change in the inputs reaches the client in
    // the same pass.
    refreshResult();
    super.func_75142_b();
  }

  @Override
  public boolean func_75145_c(EntityPlayer player) {
    // Distance is measured from the block's centre, which is the block position plus 0.5 on each
    // axis.
    return player.func_70092_e(tile.func_174877_v().func_177958_n() + 0.5, tile.func_174877_v().func_177956_o() + 0.5,
        tile.func_174877_v().func_177952_p() + 0.5) <= 64;
  }

  @Override
  public ItemStack func_82846_b(EntityPlayer player, int index) {
    Slot slot = field_75151_b.get(index);
    if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;

    ItemStack stack = slot.func_75211_c();
    ItemStack copy = stack.func_77946_l();
    int machine = 8; // board + 6 components + result
    if (index < machine) {
      // Machine stacks, the result included, go to the player's slots, filling from the last slot
      // backwards.
      if (!func_75135_a(stack, machine, field_75151_b.size(), true)) return ItemStack.field_190927_a;
      // This runs after the merge with the pre-merge copy, so the inputs are consumed only once
      // the result has been moved.
      if (index == 7) slot.func_190901_a(player, copy); // taking the result consumes the inputs
    } else if (!func_75135_a(stack, 0, machine - 1, false)) return ItemStack.field_190927_a;
    if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a); else slot.func_75218_e();
    return copy;
  }

  /** Output slot; taking the result consumes one set of inputs. */
  private class ResultSlot extends SlotItemHandler {
    ResultSlot(int x, int y) {super(result, 0, x, y);}

    @Override
    public boolean func_75214_a(ItemStack stack) {return false;}

    @Override
    public ItemStack func_190901_a(EntityPlayer player, ItemStack stack) {
      // The preview is recomputed after consuming, so the slot shows what the remaining inputs can
      // make.
      tile.consumeOne();
      refreshResult();
      return stack;
    }
  }
}
