package com.valledor.foundry;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Item-only transport segment.
 *
 * <p>Uses the periodic pull of {@link TilePipe}; each transfer moves an
 * item stack of limited size.</p>
 */
public class TileItemPipe extends TilePipe {

    /** Max items moved per transfer event. */
    public static final int TRANSFER = 8;

    /** Ticks between transfers. */
    public static final int PERIOD = 4;

    /**
     * Only other item pipes count as the same network, so this pipe never joins fluid or other
     * pipe kinds.
     */
    @Override protected int period()                   { return PERIOD; }
    @Override protected boolean sameKind(TileEntity t) { return t instanceof TileItemPipe; }

    /**
     * A missing neighbour yields null, which pull treats the same as a block with no item handler.
     */
    private static IItemHandler handler(TileEntity te, EnumFacing side) {
        return te == null ? null
                : te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, side);
    }

    /** Move up to {@link #TRANSFER} items from the first non-empty slot of the
     *  inventory at {@code from} into the first destination of the network
     *  that accepts them. */
    @Override
    protected void pull(EnumFacing from) {
        IItemHandler src = handler(field_145850_b.func_175625_s(field_174879_c.func_177972_a(from)),
                from.func_176734_d());
        if (src == null) return;

        for (int s = 0; s < src.getSlots(); s++) {
            // Simulated extraction of up to TRANSFER items; the slot is left untouched until a
            // destination is known to accept some.
            ItemStack peek = src.extractItem(s, TRANSFER, true);
            if (peek.func_190926_b()) continue;
            List<TileEntity> cons = destinations(field_174879_c);
            // No destinations at all means no slot can move, so the scan ends instead of trying
            // the rest.
            if (cons.isEmpty()) return;
            for (int i = 0; i < cons.size(); i++) {
                TileEntity cons_i = cons.get(i);
                // Skip the inventory the items came from so they are not pushed straight back.
                if (cons_i.func_174877_v().equals(field_174879_c.func_177972_a(from))) continue;
                IItemHandler con = handler(cons_i, approach.get(i));
                if (con == null) continue;
                // Simulate on a copy so peek keeps its count for the room sum below.
                ItemStack left = ItemHandlerHelper.insertItem(con, peek.func_77946_l(), true);
                // Count the destination would accept, e.g. peek 8 with 3 left over gives room 5.
                int room = peek.func_190916_E() - left.func_190916_E();
                if (room <= 0) continue;
                // The real extraction can return fewer than simulated, and can come back empty.
                ItemStack got = src.extractItem(s, room, false);
                if (got.func_190926_b()) continue;
                moved();
                ItemStack over = ItemHandlerHelper.insertItem(con, got, false);
                if (!over.func_190926_b()) ItemHandlerHelper.insertItem(src, over, false); // return leftovers to the source
                // At most one slot and one destination per pull.
                return;
            }
        }
    }
}
