/*
 * Shows a chunk miner's output slots, which the player can take from but not fill, and mirrors the
 * miner's chunk coordinates, scan cursor and status to the client as window properties. On the
 * server, func_75142_b compares each value with the one last sent and emits only changes,
 * splitting each 32-bit int into two 16-bit halves. On the client, func_75137_b stores each
 * received half and rebuilds the ints straight into the miner's fields. Shift-clicking only moves
 * stacks out of the output slots into the player's slots.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

public class ContainerChunkMiner extends ContainerMachine {
  /**
   * One {x, y} per output slot, in a single row at y 48 spaced 18 apart, so output 2 sits at x 58;
   * its length also marks where the player's slots begin in func_82846_b.
   */
  public static final int[][] SLOTS = new int[TileChunkMiner.OUT_SLOTS][];
  static {for (int i = 0; i < TileChunkMiner.OUT_SLOTS; i++) SLOTS[i] = new int[]{22 + i * 18, 48};}

  // chunk coords and scan cursor are sent as low/high 16-bit window property pairs
  private static final int X_LO = 3, X_HI = 4, Z_LO = 5, Z_HI = 6, CUR_LO = 7, CUR_HI = 8;
  /**
   * The ids run from 3 to 9, so ids below 3 fall through to ContainerMachine; PROPS is one past
   * the last id and sizes half.
   */
  private static final int STATUS = 9, PROPS = 10;
  private static final TileChunkMiner.Status[] STATES = TileChunkMiner.Status.values();

  public final TileChunkMiner miner;
  /**
   * Last received value per property id, so a rebuild can pair a new half with the other half
   * already held; indices 0 to 2 stay unused.
   */
  private final int[] half = new int[PROPS];
  private int lastX, lastZ, lastCursor, lastStatus;

  public ContainerChunkMiner(InventoryPlayer player, TileChunkMiner tile) {
    super(player, tile, SLOTS);
    miner = tile;
    // Integer.MIN_VALUE makes the first sync send every value, unless a coordinate or cursor
    // happens to equal it; a status ordinal is never negative.
    lastStatus = lastCursor = lastZ = lastX = Integer.MIN_VALUE;
  }

  @Override
  protected Slot makeSlot(TileMachine tile, int index, int x, int y) {
    return new SlotItemHandler(tile.inventory, index, x, y) {
      @Override public boolean func_75214_a(ItemStack stack) {return false;}
    };
  }

  private void sendInt(IContainerListener l, int id, int v) {
    // The low half is masked and the high half keeps its sign through the arithmetic shift: -3
    // goes out as 65533 and -1, and -1 << 16 | 65533 rebuilds -3.
    l.func_71112_a(this, id, v & 0xffff);
    l.func_71112_a(this, id + 1, v >> 16);
  }

  @Override
  public void func_75142_b() {
    super.func_75142_b();
    int st = miner.status.ordinal();
    for (IContainerListener l : field_75149_d) {
      if (lastX != miner.chunkX) sendInt(l, X_LO, miner.chunkX);
      if (lastZ != miner.chunkZ) sendInt(l, Z_LO, miner.chunkZ);
      if (lastCursor != miner.cursor) sendInt(l, CUR_LO, miner.cursor);
      if (lastStatus != st) l.func_71112_a(this, STATUS, st);
    }
    // The last values are updated after the loop, so every listener receives the same set of
    // changes in one pass.
    lastX = miner.chunkX;
    lastZ = miner.chunkZ;
    lastCursor = miner.cursor;
    lastStatus = st;
  }

  @Override
  public void func_75137_b(int id, int value) {
    if (id >= X_LO && id < PROPS) {
      half[id] = value;
      // All three ints are rebuilt on each property, so between the arrival of a low and a high
      // half one field briefly mixes the new and old halves.
      miner.chunkX = half[X_HI] << 16 | (half[X_LO] & 0xffff);
      miner.chunkZ = half[Z_HI] << 16 | (half[Z_LO] & 0xffff);
      miner.cursor = half[CUR_HI] << 16 | (half[CUR_LO] & 0xffff);
      // Ordinals outside the enum are ignored and the previous status is kept.
      if (id == STATUS && value >= 0 && value < STATES.length) miner.status = STATES[value];
      return;
    }
    super.func_75137_b(id, value);
  }

  @Override
  public ItemStack func_82846_b(EntityPlayer player, int index) {
    Slot slot = field_75151_b.get(index);
    if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
    if (index >= SLOTS.length) return ItemStack.field_190927_a; // inventory shift-click
    ItemStack stack = slot.func_75211_c();
    ItemStack copy = stack.func_77946_l();
    // Stacks may only go to the player's slots, from SLOTS.length to the end, filling from the
    // last slot backwards.
    if (!func_75135_a(stack, SLOTS.length, field_75151_b.size(), true)) return ItemStack.field_190927_a;
    if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a); else slot.func_75218_e();
    return copy;
  }
}
