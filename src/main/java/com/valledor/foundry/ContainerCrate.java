/*
 * Presents 54 fixed slots that PagedSlot maps onto whichever page of the crate's item handler is
 * current. The page lives on the server, changes through the prev/next button ids, and reaches the
 * client as property 0. Each PagedSlot recomputes its real handler index from page on every
 * access, so switching pages needs no slot rebuilding. Shift-click sends a shown stack to the
 * player's slots; a player stack is offered to every handler slot in index order.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Crate container showing one 54-slot page of the crate's inventory at a time. The prev/next
 * buttons switch the page; shift-clicking from the player fills any page. See {@link TileCrate}.
 */
public class ContainerCrate extends Container {
  /**
   * Button ids handled in func_75140_a.
   */
  public static final int BTN_PREV = 200, BTN_NEXT = 201;
  private static final int PROP_PAGE = 0;

  public final TileCrate crate;
  /**
   * lastPage starts at Integer.MIN_VALUE so the first sync always sends the page.
   */
  private int page, lastPage = Integer.MIN_VALUE;

  public ContainerCrate(InventoryPlayer inv, TileCrate crate) {
    this.crate = crate;
    IItemHandler h = crate.inventory();
    // Six rows of nine give 54 slots; func_82846_b uses TileCrate.PAGE as the boundary between
    // crate and player slots, so the two must match.
    for (int r = 0; r < 6; r++)
      for (int c = 0; c < 9; c++)
        func_75146_a(new PagedSlot(h, r * 9 + c, 8 + c * 18, 18 + r * 18));
    // player inventory + hotbar
    for (int r = 0; r < 3; r++)
      for (int c = 0; c < 9; c++)
        func_75146_a(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 139 + r * 18));
    for (int c = 0; c < 9; c++) func_75146_a(new Slot(inv, c, 8 + c * 18, 197));
  }

  public int page() {return page;}
  public int pages() {return crate.pages();}

  private final class PagedSlot extends SlotItemHandler {
    private final int local;

    PagedSlot(IItemHandler handler, int local, int x, int y) {
      super(handler, local, x, y);
      this.local = local;
    }

    /**
     * If PAGE is 54, local slot 5 on page 2 maps to 2 * 54 + 5 = 113.
     */
    private int real() {return page * TileCrate.PAGE + local;}

    @Override public ItemStack func_75211_c() {return getItemHandler().getStackInSlot(real());}

    @Override
    public void func_75215_d(ItemStack stack) {
      ((IItemHandlerModifiable) getItemHandler()).setStackInSlot(real(), stack);
      func_75218_e();
    }

    @Override public ItemStack func_75209_a(int amount) {return getItemHandler().extractItem(real(), amount, false);}
    /**
     * A one-item extraction is simulated to decide whether the player may take from the slot.
     */
    @Override public boolean func_82869_a(EntityPlayer player) {return !getItemHandler().extractItem(real(), 1, true).func_190926_b();}

    @Override
    public boolean func_75214_a(ItemStack stack) {
      if (stack.func_190926_b()) return false;
      ItemStack left = getItemHandler().insertItem(real(), stack, true);
      // The slot accepts a stack if a simulated insert keeps back fewer items than it was offered.
      return left.func_190916_E() < stack.func_190916_E();
    }

    /**
     * A slot holds no more than both the handler's slot limit and the stack's own maximum.
     */
    @Override public int func_178170_b(ItemStack stack) {return Math.min(func_75219_a(), stack.func_77976_d());}
    @Override public int func_75219_a() {return getItemHandler().getSlotLimit(real());}
  }

  @Override
  public boolean func_75145_c(EntityPlayer player) {
    return !crate.func_145837_r() && player.func_174818_b(crate.func_174877_v()) <= 64;
  }

  @Override
  public void func_75142_b() {
    // The page goes first, so the client's slots show the new page when its contents arrive.
    for (IContainerListener l : field_75149_d)
      if (lastPage != page) l.func_71112_a(this, PROP_PAGE, page);
    lastPage = page;
    super.func_75142_b();
  }

  @Override
  public void func_75137_b(int id, int value) {
    // The client follows the server's page, so its slots read the same real indices.
    if (id == PROP_PAGE) page = value;
  }

  @Override
  public boolean func_75140_a(EntityPlayer player, int id) {
    // Both buttons clamp the page: on the first page prev keeps 0, and on the last page next keeps
    // the page unchanged.
    if (id == BTN_PREV) {page = Math.max(0, page - 1); return true;}
    if (id == BTN_NEXT) {page = Math.min(pages() - 1, page + 1); return true;}
    return false;
  }

  @Override
  public ItemStack func_82846_b(EntityPlayer player, int index) {
    Slot slot = field_75151_b.get(index);
    if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
    ItemStack stack = slot.func_75211_c();
    ItemStack copy = stack.func_77946_l();
    int shown = TileCrate.PAGE;
    if (index < shown) { // crate page -> player
      // The merge shrinks the handler's own stack in place, and func_75218_e marks the slot
      // changed.
      if (!func_75135_a(stack, shown, field_75151_b.size(), true)) return ItemStack.field_190927_a;
      slot.func_75218_e();
    } else { // player -> crate, across all pages
      IItemHandler h = crate.inventory();
      ItemStack left = stack.func_77946_l();
      // Inserts for real (not simulated) into each handler slot in order until nothing is left, so
      // hidden pages fill too.
      for (int i = 0; i < h.getSlots() && !left.func_190926_b(); i++) left = h.insertItem(i, left, false);
      // If nothing was accepted, the empty return ends the shift-click.
      if (left.func_190916_E() == stack.func_190916_E()) return ItemStack.field_190927_a;
      // The player's stack is cut down to the leftover count.
      stack.func_190920_e(left.func_190916_E());
      if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a); else slot.func_75218_e();
    }
    return copy;
  }
}
