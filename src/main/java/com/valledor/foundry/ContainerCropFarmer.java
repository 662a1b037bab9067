/*
 * Lays out a crop farmer's water input slot and its take-only output slots, and mirrors energy,
 * stored water, watered count, range preview flag and status to the client. On the server,
 * func_75142_b sends only the values that changed since the last pass, with energy split into two
 * 16-bit halves. On the client, func_75137_b writes them back into the farmer, rebuilding the tank
 * as plain water. Button BTN_RANGE flips the preview on the server through setShowRange.
 * Shift-clicking moves machine stacks to the player and water containers into the input slot.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Crop farmer container: one input slot for water containers and seven output-only slots.
 * Energy, water, watered count, range preview and status are synced to the client.
 */
public class ContainerCropFarmer extends ContainerMachine {
  public static final int BTN_RANGE = 21; // toggles the range preview

  /** machine slot positions: the input slot plus 7 output slots. */
  public static final int[][] SLOTS = new int[TileCropFarmer.SLOTS][];
  static {
    // input slot at the left, output slots in a row beside it
    SLOTS[0] = new int[]{6, 118};
    // Output i sits at x 26 + 18 * i on the row beside the input, so output 3 is at x 80.
    for (int i = 0; i < TileCropFarmer.OUT_SLOTS; i++) SLOTS[1 + i] = new int[]{26 + i * 18, 118};
  }

  // energy is sent as a low/high 16-bit window property pair
  private static final int E_LO = 3, E_HI = 4, FLUID = 5, WATERED = 6, RANGE = 7, STATUS = 8, PROPS = 9;
  private static final TileCropFarmer.Status[] STATES = TileCropFarmer.Status.values();

  public final TileCropFarmer farmer;
  private final int[] half = new int[PROPS];
  private int lastEnergy, lastFluid, lastWatered, lastStatus;
  private boolean lastRange;

  public ContainerCropFarmer(InventoryPlayer player, TileCropFarmer tile) {
    super(player, tile, SLOTS, 17, 148);
    farmer = tile;
    lastStatus = lastWatered = lastFluid = lastEnergy = Integer.MIN_VALUE;
    // The int values start at Integer.MIN_VALUE and lastRange starts opposite the tile's flag, so
    // the first sync sends all of them.
    lastRange = !tile.showRange;
  }

  @Override
  protected Slot makeSlot(TileMachine tile, int index, int x, int y) {
    // Slot 0 uses ContainerMachine's default slot.
    if (index == 0) return super.makeSlot(tile, index, x, y);
    return new SlotItemHandler(tile.inventory, index, x, y) { // output slots stay read-only
      @Override public boolean func_75214_a(ItemStack stack) {return false;}
    };
  }

  @Override
  public void func_75142_b() {
    super.func_75142_b();
    int fe = farmer.energy.getEnergyStored();
    int mb = farmer.tank().getFluidAmount();
    int st = farmer.status.ordinal();
    for (IContainerListener l : field_75149_d) {
      if (lastEnergy != fe) {
        l.func_71112_a(this, E_LO, fe & 0xffff);
        // For 70000 the halves are 4464 and 1, since 1 << 16 is 65536 and 65536 + 4464 = 70000.
        l.func_71112_a(this, E_HI, fe >>> 16);
      }
      if (lastFluid != mb) l.func_71112_a(this, FLUID, mb);
      // The watered count is masked to 16 bits for both the comparison and the send, so 65537
      // arrives as 1.
      if (lastWatered != (farmer.watered & 0xffff)) l.func_71112_a(this, WATERED, farmer.watered & 0xffff);
      if (lastRange != farmer.showRange) l.func_71112_a(this, RANGE, farmer.showRange ? 1 : 0);
      if (lastStatus != st) l.func_71112_a(this, STATUS, st);
    }
    lastEnergy = fe;
    lastFluid = mb;
    lastWatered = farmer.watered & 0xffff;
    lastRange = farmer.showRange;
    lastStatus = st;
  }

  @Override
  public void func_75137_b(int id, int value) {
    if (id == 1) return; // property 1 is not applied on this machine
    if (id >= E_LO && id < PROPS) {
      half[id] = value;
      // Energy is rebuilt from both held halves on every property in range, not only on the energy
      // ids.
      farmer.energy.set(half[E_HI] << 16 | (half[E_LO] & 0xffff));
      if (id == FLUID) {
        // The amount arrives without a fluid type and always becomes water; zero or less empties
        // the tank.
        farmer.tank().setFluid(value <= 0 ? null : new FluidStack(FluidRegistry.WATER, value));
      }
      if (id == WATERED) farmer.watered = value;
      if (id == RANGE) farmer.showRange = value != 0;
      if (id == STATUS && value >= 0 && value < STATES.length) farmer.status = STATES[value];
      return;
    }
    super.func_75137_b(id, value);
  }

  @Override
  public boolean func_75140_a(EntityPlayer player, int id) {
    // The new flag reaches the client through the RANGE property on the next sync.
    if (id == BTN_RANGE) {farmer.setShowRange(!farmer.showRange); return true;}
    return super.func_75140_a(player, id);
  }

  @Override
  public ItemStack func_82846_b(EntityPlayer player, int index) {
    Slot slot = field_75151_b.get(index);
    if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
    ItemStack stack = slot.func_75211_c();
    ItemStack copy = stack.func_77946_l();
    if (index < TileCropFarmer.SLOTS) { // machine slots -> player
      if (!func_75135_a(stack, TileCropFarmer.SLOTS, field_75151_b.size(), true)) return ItemStack.field_190927_a;
    } else { // player -> input slot, water containers only
      // Only stacks with a positive TileCropFarmer.waterIn value move, and then only into slot 0.
      if (TileCropFarmer.waterIn(stack) <= 0) return ItemStack.field_190927_a;
      if (!func_75135_a(stack, 0, 1, false)) return ItemStack.field_190927_a;
    }
    if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a); else slot.func_75218_e();
    return copy;
  }
}
