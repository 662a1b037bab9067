/*
 * Gives the player one socket slot per cyberware slot, positioned from POS, above their own
 * inventory. On the server the sockets write straight into the player's CyberData implant handler.
 * On the client they use a separate one-item-per-slot handler that container sync fills. Each
 * socket holds one item and accepts only what CyberData.fits allows for its index. Shift-click
 * either returns an implant to the player's slots or places one item into the first empty socket
 * that fits.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Implant station: one socket per cyberware slot plus the player's own inventory. Closing it
 * saves and syncs the implants. It can't be used while the player is in psychosis.
 */
public class ContainerCyberStation extends Container {
  public static final int W = 256, H = 244;
  /** player inventory origin. */
  public static final int INV_X = 47, INV_Y = 162;
  /**
   * Indexed by cyberware slot; entries are filled only by place in the static block below.
   */
  public static final int[][] POS = new int[CyberData.SLOTS][];
  static {
    // left column, sockets run rightwards
    place(Cyberware.Limb.BRAIN, 52, 30, false);
    place(Cyberware.Limb.EYES, 52, 54, false);
    place(Cyberware.Limb.TORSO, 52, 78, false);
    place(Cyberware.Limb.SKIN, 52, 102, false);
    // right column, sockets run leftwards
    place(Cyberware.Limb.ARMS, 186, 30, true);
    place(Cyberware.Limb.HANDS, 186, 54, true);
    place(Cyberware.Limb.LEGS, 186, 78, true);
    place(Cyberware.Limb.FEET, 186, 102, true);
  }

  /**
   * Sockets step 20 apart from the limb's first index: a limb with three slots starting at x 186
   * and running right-to-left gets x 186, 166 and 146.
   */
  private static void place(Cyberware.Limb l, int x, int y, boolean right) {
    for (int i = 0; i < l.slots; i++)
      POS[l.first() + i] = new int[]{right ? x - i * 20 : x + i * 20, y};
  }

  public final IItemHandler implants;
  private final EntityPlayer player;

  public ContainerCyberStation(EntityPlayer player) {
    this.player = player;
    // the client uses a local copy that container sync fills in
    implants = player.field_70170_p.field_72995_K ? new ItemStackHandler(CyberData.SLOTS) {
      @Override public int getSlotLimit(int slot) {return 1;}
    } : CyberData.get(player).implants;

    for (int i = 0; i < CyberData.SLOTS; i++) {
      final int slot = i;
      func_75146_a(new SlotItemHandler(implants, i, POS[i][0] + 1, POS[i][1] + 1) {
        @Override public boolean func_75214_a(ItemStack stack) {return CyberData.fits(slot, stack);}
        // One item per socket, matching the client handler's limit of 1.
        @Override public int func_75219_a() {return 1;}
      });
    }
    for (int r = 0; r < 3; r++)
      for (int c = 0; c < 9; c++)
        func_75146_a(new Slot(player.field_71071_by, c + r * 9 + 9, INV_X + c * 18, INV_Y + r * 18));
    for (int c = 0; c < 9; c++)
      func_75146_a(new Slot(player.field_71071_by, c, INV_X + c * 18, H - 24));
  }

  @Override
  public boolean func_75145_c(EntityPlayer p) {
    // Only the owning player can use it, and not while their CyberData reports psycho.
    return p == player && !CyberData.get(p).psycho();
  }

  @Override
  public ItemStack func_82846_b(EntityPlayer p, int index) {
    Slot slot = field_75151_b.get(index);
    if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
    ItemStack stack = slot.func_75211_c();
    ItemStack copy = stack.func_77946_l();
    int n = CyberData.SLOTS;
    if (index < n) { // implant -> own storage
      // Implants go to the player's slots, filling from the last slot backwards.
      if (!func_75135_a(stack, n, field_75151_b.size(), true)) return ItemStack.field_190927_a;
    } else { // own item -> first empty socket that takes it
      boolean moved = false;
      // The search stops at the first empty socket that fits, so one shift-click fills at most one
      // socket.
      for (int i = 0; i < n && !moved; i++) {
        Slot s = field_75151_b.get(i);
        if (!s.func_75216_d() && CyberData.fits(i, stack)) {
          // Only one item is split off into the socket; the rest stays in the player's slot.
          s.func_75215_d(stack.func_77979_a(1));
          moved = true;
        }
      }
      if (!moved) return ItemStack.field_190927_a;
    }
    if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a); else slot.func_75218_e();
    return copy;
  }

  @Override
  public void func_75134_a(EntityPlayer p) {
    super.func_75134_a(p);
    // Only the server saves and syncs, because the client's sockets use a local copy.
    if (!p.field_70170_p.field_72995_K) {
      CyberData d = CyberData.get(p);
      d.save();
      CyberEvents.sync(p, d);
    }
  }
}
