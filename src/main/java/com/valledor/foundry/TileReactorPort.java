/*
 * Lets a block in a reactor shell stand in for the reactor controller: capability requests on
 * every side are answered by the controller's capabilityForMode for the port's single mode, once
 * that controller is found and formed. The controller comes from a stored position or, failing
 * that, from a scan of nearby blocks for a reactor whose isPortAt claims this port, and it is
 * cached until it is invalidated. In output mode the port also pushes items every PUSH_INTERVAL
 * ticks from the controller's output handler into adjacent inventories that are not part of the
 * machine. The mode and controller position go to NBT and reach clients in the update packet.
 */
package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Capability access on a reactor shell.
 *
 * <p>A port has no inventory of its own: every capability request resolves through the controller at that moment,
 * according to the port's mode.</p>
 */
public class TileReactorPort extends TileEntity implements ISideConfigurable, ITickable {

    /**
     * Ticks between automatic item pushes.
     */
    private static final int PUSH_INTERVAL = 10;

    /**
     * Ticks since the last push attempt; it resets to 0 once it reaches PUSH_INTERVAL.
     */
    private int sincePush;

    // ------------------------------------------------------- behaviour

    /**
     * Mode 0 exposes nothing.
     */
    private byte mode = 0;

    /**
     * The remembered controller position. It is cleared when the block there no longer claims this
     * port, and it is saved so a reload can skip the search.
     */
    private BlockPos controllerPos;
    private TileVeiniteReactor cached;

    public void bind(BlockPos controller) {
        // The cache is dropped so the next controller() call checks the new position.
        this.controllerPos = controller;
        cached = null;
        func_70296_d();
    }

    /**
     * The controller this card talks to, or {@code null} when the machine is not formed around it.
     */
    public TileVeiniteReactor controller() {
        // An invalidated controller is never returned; its cache entry is dropped and the lookup
        // starts again.
        if (cached != null && !cached.func_145837_r()) return cached;
        cached = null;
        if (field_145850_b == null) return null;

        if (controllerPos != null) {
            TileEntity te = field_145850_b.func_175625_s(controllerPos);
            if (te instanceof TileVeiniteReactor && ((TileVeiniteReactor) te).isPortAt(field_174879_c)) {
                cached = (TileVeiniteReactor) te;
                return cached;
            }
            // Stale position: forgotten so the search below can find the current controller.
            controllerPos = null;
        }

        // No known controller: search the surrounding cube for one that claims this port.
        final int SEARCH = 8;
        // Checks every position from -8 to 8 on each axis, 17 × 17 × 17 = 4,913 in all, and takes
        // the first one whose controller claims this port. This runs on any uncached request,
        // including each capability query while no controller exists.
        for (int dx = -SEARCH; dx <= SEARCH; dx++)
            for (int dy = -SEARCH; dy <= SEARCH; dy++)
                for (int dz = -SEARCH; dz <= SEARCH; dz++) {
                    TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177982_a(dx, dy, dz));
                    if (te instanceof TileVeiniteReactor && ((TileVeiniteReactor) te).isPortAt(field_174879_c)) {
                        cached = (TileVeiniteReactor) te;
                        controllerPos = te.func_174877_v();
                        return cached;
                    }
                }
        return null;
    }

    public int mode() {
        return mode;
    }

    // ------------------------------------------------ idle work

    private static boolean pushInto(IItemHandler src, IItemHandler dst) {
        // Moves from the first slot that can hand something over and that the destination accepts,
        // then stops, so each call moves at most one slot's worth.
        for (int i = 0; i < src.getSlots(); i++) {
            // Only simulated here, so nothing leaves the source before the destination has said
            // how much it takes.
            ItemStack offer = src.extractItem(i, 64, true);
            if (offer.func_190926_b()) continue;

            ItemStack leftover = ItemHandlerHelper.insertItem(dst, offer, false);
            int moved = offer.func_190916_E() - leftover.func_190916_E();
            if (moved <= 0) continue;

            // Takes out exactly what was inserted. Example: 64 offered with 40 left over means 24
            // are extracted.
            src.extractItem(i, moved, false);
            return true;
        }
        return false;
    }

    private boolean partOfMachine(TileEntity te) {
        // Ports and controllers are skipped as push targets, so output is never fed back into the
        // reactor.
        return te instanceof TileReactorPort || te instanceof TileMultiblockController;
    }

    @Override
    public void func_73660_a() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        // Only ports in output mode push.
        if (mode != TileMachine.PORT_OUTPUT) return;

        // The counter climbs from 0, so a push is tried on the tenth tick and then on every tenth
        // tick after that.
        if (++sincePush < PUSH_INTERVAL) return;
        sincePush = 0;

        TileVeiniteReactor c = controller();
        if (c == null || !c.isFormed()) return;

        IItemHandler src = c.capabilityForMode(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, TileMachine.PORT_OUTPUT);
        if (src == null) return;

        for (EnumFacing f : EnumFacing.field_82609_l) {
            TileEntity te    = field_145850_b.func_175625_s(field_174879_c.func_177972_a(f));
            if (te == null || partOfMachine(te)) continue;

            // Asked from the neighbour's side that faces this port.
            IItemHandler dst = te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
                    f.func_176734_d());
            if (dst == null) continue;
            // One successful move per interval; the remaining sides wait until the next interval.
            if (pushInto(src, dst)) return;
        }
    }

    // -------------------------------------------------- ISideConfigurable

    @Override
    public int getPort(EnumFacing side) {
        return mode; // One mode for all sides
    }

    @Override
    public void setPort(EnumFacing side, int m) {
        // Keeps the mode between 0 and PORT_COUNT - 1 even for negative input: -1 becomes
        // PORT_COUNT - 1.
        mode = (byte) (((m % TileMachine.PORT_COUNT) + TileMachine.PORT_COUNT) % TileMachine.PORT_COUNT);
        func_70296_d();
        // On the server, sends a block update and notifies neighbours, so adjacent blocks see that
        // the exposed capabilities changed.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState st = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, st, st, 3);
            field_145850_b.func_190524_a(field_174879_c, st.func_177230_c(), field_174879_c);
            field_145850_b.func_175685_c(field_174879_c, st.func_177230_c(), false);
        }
    }

    @Override
    public int cyclePort(EnumFacing side) {
        // The one-argument form always steps forward.
        return cyclePort(side, true);
    }

    @Override
    public int cyclePort(EnumFacing side, boolean forward) {
        // Going back adds PORT_COUNT - 1 instead of subtracting 1, so the sum never goes negative.
        // Example: mode 0 backwards gives 5.
        int m     = (((mode + (forward ? 1 : TileMachine.PORT_COUNT - 1)) % TileMachine.PORT_COUNT) + TileMachine.PORT_COUNT) % TileMachine.PORT_COUNT;
        setPort(side, m);
        // Returns the mode after setPort has normalised it.
        return mode;
    }

    /**
     * Same port names the machines use.
     */
    @Override
    public String portName(int m) {
        // The index is wrapped the same way as in setPort, so out-of-range or negative values
        // still pick an entry.
        return TileMachine.PORT_NAME[(m % TileMachine.PORT_COUNT + TileMachine.PORT_COUNT) % TileMachine.PORT_COUNT];
    }

    // ---------------------------------------------- capability forwarding

    @Override
    public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side) {
        // Reports a capability whenever forwarding would supply one, so the answer follows the
        // controller's current state.
        return getCapability(cap, side) != null || super.hasCapability(cap, side);
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side) {
        TileVeiniteReactor c = controller();
        // Mode 0, a missing controller or an unformed structure all fall back to the plain tile
        // entity.
        if (c != null && c.isFormed() && mode != 0) {
            T t = c.capabilityForMode(cap, mode);
            if (t != null) return t;
        }
        return super.getCapability(cap, side);
    }

    // ---------------------------------------------------------------- NBT

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        mode = tag.func_74771_c("Mode");
        // The position is stored as a packed long. Without it the position is null, and the next
        // controller() call searches.
        controllerPos = tag.func_74764_b("Ctrl") ? BlockPos.func_177969_a(tag.func_74763_f("Ctrl")) : null;
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74774_a("Mode", mode);
        // Left out while no controller is known, which is what makes the Ctrl key optional on
        // load.
        if (controllerPos != null) tag.func_74772_a("Ctrl", controllerPos.func_177986_g());
        return tag;
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        // The full saved state doubles as the client sync data.
        return func_189515_b(new NBTTagCompound());
    }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        // The client applies the packet through the same loader as a saved game.
        func_145839_a(pkt.func_148857_g());
    }
}
