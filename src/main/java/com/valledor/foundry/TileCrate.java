/*
 * Keeps a paged item store of pages × 54 slots, offers it as the item-handler capability and saves
 * it with its page count. The constructor, the save reader and the packet reader each rebuild the
 * handler from the page count, and a rebuilt handler starts empty. The client is sent only the
 * page count.
 */
package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Storage crate — a placeable chest made of 54-slot pages.
 */
public class TileCrate extends TileEntity
{
public static final int PAGE = 54;

// Sized to the current page count; rebuilt whenever the page count changes.
private ItemStackHandler inventory;
private int pages = 1;

public TileCrate()
{
    this(1);
}

public TileCrate(int pages)
{
    // Counts below one become one, so a crate has at least 54 slots; new TileCrate(3) gives 162.
    this.pages = Math.max(1, pages);
    inventory = makeHandler(this.pages * PAGE);
}

private ItemStackHandler makeHandler(int size)
{
    return new ItemStackHandler(size)
    {
         protected void onContentsChanged(int slot)
         {
             // Every content change calls back into the owning tile through func_70296_d.
             TileCrate.this.func_70296_d();
         }
     };
}

public ItemStackHandler inventory()
{
    return inventory;
}

public int pages()
{
    return pages;
}

public int used()
{
    // Adds one per slot where func_190926_b is false, so the result counts slots, not items, from
    // 0 to pages × 54.
    int n = 0;

    for (int i = 0; i < inventory.getSlots(); i++)
    {
        if (!inventory.getStackInSlot(i).func_190926_b())
        {
            n++;
        }
    }

    return n;
}

// ---------------------------------------------------------------------

@Override
public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side)
{
    // The side is never checked, so every face and a null side get the same handler.
    return cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY
        || super.hasCapability(cap, side);
}

@Override
@Nullable
@SuppressWarnings("unchecked")
public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side)
{
    if (cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
    {
        return (T) inventory;
    }

    return super.getCapability(cap, side);
}

// ---------------------------------------------------------------------

@Override
public void func_145839_a(NBTTagCompound tag)
{
    super.func_145839_a(tag);

    // Rebuild the handler only when the saved page count differs.
    int saved = tag.func_74764_b("Pages") ? tag.func_74762_e("Pages") : 1;

    // A saved count of 3 against the current 1 rebuilds to 162 empty slots before the stacks below
    // are read in.
    if (saved != pages || inventory == null)
    {
        pages = Math.max(1, saved);
        inventory = makeHandler(pages * PAGE);
    }

    inventory.deserializeNBT(tag.func_74775_l("Inv"));
}

@Override
public NBTTagCompound func_189515_b(NBTTagCompound tag)
{
    super.func_189515_b(tag);

    tag.func_74768_a("Pages", pages);
    tag.func_74782_a("Inv", inventory.serializeNBT());

    return tag;
}

// The client only gets the page count; the inventory is left out of the
// update tag.

public NBTTagCompound func_189517_E_()
{
    // Built from the parent's save output, not this class's, so Inv stays out of the client tag.
    NBTTagCompound tag = super.func_189515_b(new NBTTagCompound());
    tag.func_74768_a("Pages", pages);
    return tag;
}

@Nullable
public SPacketUpdateTileEntity func_189518_D_()
{
    return new SPacketUpdateTileEntity(this.field_174879_c, 0,
        this.func_189517_E_());
}

// Reads the slim tag: rebuilds the handler only when the page count
// changed, and deserializes no inventory.
public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt)
{
    NBTTagCompound tag = pkt.func_148857_g();
    int pages = tag.func_74764_b("Pages") ? tag.func_74762_e("Pages") : 1;

    // A changed count swaps in an empty handler; an unchanged count keeps the current one and its
    // contents.
    if (pages != this.pages)
    {
        this.pages = Math.max(1, pages);
        inventory = makeHandler(this.pages * PAGE);
    }
}
}
