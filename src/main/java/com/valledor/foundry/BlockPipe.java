package com.valledor.foundry;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.items.CapabilityItemHandler;

/**
 * An item or fluid pipe: a {@link BlockConduit} that links only to neighbours handling its medium.
 */
public class BlockPipe extends BlockConduit {

    public enum Kind { ITEM, FLUID }

    public final Kind carries;

    public BlockPipe(Kind carries) {
        // The Kind chooses the registry name; all other constructor arguments are the same for
        // both kinds.
        super(carries == Kind.ITEM ? "item_pipe" : "fluid_pipe", 0.7F, 2.0F, 0);
        this.carries = carries;
    }

    @Override protected String kind() { return carries.name(); }
    @Override protected TileEntity newTile() {
        return carries == Kind.ITEM ? new TileItemPipe() : new TileFluidPipe();
    }

    /** Only link to this pipe's own medium — items only into item handlers, etc. */
    @Override protected boolean linksTo(TileEntity other, EnumFacing from) {
        // The capability is checked on the `from` side. Every Kind other than ITEM is treated as
        // fluid.
        return carries == Kind.ITEM
            ? other.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, from)
            : other.hasCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, from);
    }
}
