package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Generic ECU IO port placed in a multiblock's casing.
 *
 * The port finds the controller it belongs to and hands out that controller's
 * capabilities, either in auto mode (the first mode the controller serves) or in a
 * single pinned mode. {@link #pushOutput} moves items out of a pinned output port
 * into adjacent inventories.
 */
public class TileECUPort extends TileEntity implements ISideConfigurable {

    private byte mode = 0; // pinned port mode, 0 when auto or disabled
    private boolean auto = true;
    private long missUntil;
    private byte shownFace = -1; // face the port shows a machine texture on; synced via NBT
    private TileMultiblockController owner;

    /** The world face this port shows a machine texture on, or -1 = no machine texture. */
    public int shownFace() { return shownFace; }

    /** Find the controller this port belongs to: the cached one while it is still valid,
     *  otherwise a search of the surrounding area. A failed search is not retried for 40 ticks. */
    public TileMultiblockController controller() {
        if (owner != null && !owner.func_145837_r()) return owner;
        owner = null;
        if (field_145850_b == null) return null;
        // Throttle after a miss: SEARCH = 8 gives 17 positions per axis, so one search looks up 17
        // × 17 × 17 = 4913 tiles.
        if (field_145850_b.func_82737_E() < missUntil) return null;
        // The first controller that claims this position wins, scanning x, then y, then z from the
        // most negative corner.
        for (int dx = -SEARCH; dx <= SEARCH; dx++)
            for (int dy = -SEARCH; dy <= SEARCH; dy++)
                for (int dz = -SEARCH; dz <= SEARCH; dz++) {
                    TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177982_a(dx, dy, dz));
                    if (te instanceof TileMultiblockController
                            && ((TileMultiblockController) te).isPortAt(field_174879_c)) {
                        owner = (TileMultiblockController) te;
                        return owner;
                    }
                }
        // Only a full miss sets the back-off. A hit leaves missUntil as it was.
        missUntil = field_145850_b.func_82737_E() + 40L;
        return null;
    }

    /** True in auto mode. */
    public boolean isAuto() { return auto; }

    /** Pinned mode, or 0 when auto. */
    public int mode() { return mode; }

    /** Machine tiles this port must NOT push into. */
    private boolean partOfMachine(TileEntity te) {
        return te instanceof TileECUPort
                || te instanceof TileMultiblockController
                || te instanceof TileMobBay
                || te instanceof TileECUCore;
    }

    /** Push items from the controller's output into an adjacent inventory that isn't part of
     *  the machine. Only ports pinned to mode 2 push; each call moves from the first slot that
     *  can deliver anything and then stops. */
    public void pushOutput() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        // Auto ports never push, and AUTO_MODES never includes output mode 2.
        if (auto || mode != TileMachine.PORT_OUTPUT) return;
        TileMultiblockController c = controller();
        if (c == null || !c.isFormed()) return;
        // Same mode-2 handler that a port pinned to output hands out.
        IItemHandler src = c.capabilityForMode(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, TileMachine.PORT_OUTPUT);
        if (src == null) return;
        for (EnumFacing f : EnumFacing.field_82609_l) {
            TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177972_a(f));
            // Machine parts are skipped so output does not go back into this or another machine's
            // ports, cores or bays.
            if (te == null || partOfMachine(te)) continue;
            IItemHandler dst = te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, f.func_176734_d());
            // At most one neighbour receives items per call. Faces are tried in the array's order.
            if (dst != null && pushInto(src, dst)) return;
        }
    }

    /**
     * Simulate an extract of up to 64, insert for real, then extract only what dst kept, so a
     * partial fit loses nothing. For example, offering 64 with 24 left over extracts 40.
     */
    private static boolean pushInto(IItemHandler src, IItemHandler dst) {
        for (int i = 0; i < src.getSlots(); i++) {
            ItemStack offer = src.extractItem(i, 64, true);
            if (offer.func_190926_b()) continue;
            ItemStack leftover = ItemHandlerHelper.insertItem(dst, offer, false);
            int moved = offer.func_190916_E() - leftover.func_190916_E();
            if (moved > 0) {
                // Relies on slot i still holding at least the simulated amount after the insert.
                src.extractItem(i, moved, false);
                return true;
            }
        }
        // Nothing moved: every slot was empty or dst refused everything.
        return false;
    }

    /** 0 in auto, otherwise the pinned mode (0 when disabled). */
    @Override
    public int getPort(EnumFacing side) { return auto ? 0 : mode; }

    @Override
    public void setPort(EnumFacing side, int m) {
        TileMultiblockController c = controller();
        // Any call leaves auto, even if the mode ends up 0. Any int wraps into 0..5: -1 gives ((-1
        // % 6) + 6) % 6 = 5, and 7 gives 1.
        auto = false; mode = (byte) ((m % TileMachine.PORT_COUNT + TileMachine.PORT_COUNT) % TileMachine.PORT_COUNT);
        // Remember the wrench-clicked face: the port renders the host machine's texture
        // on exactly this side.
        if (side != null) shownFace = (byte) side.func_176745_a();
        // Fluid modes need a controller that handles fluids.
        if ((mode == TileMachine.PORT_FLUID_IN || mode == TileMachine.PORT_FLUID_OUT) && (c == null || !c.hasFluid())) mode = 0;
        // Same persist-and-notify sequence as setAuto; keep the two in step.
        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState st = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, st, st, 3);
            field_145850_b.func_190524_a(field_174879_c, st.func_177230_c(), field_174879_c);
            field_145850_b.func_175685_c(field_174879_c, st.func_177230_c(), false);
        }
    }

    @Override
    public int cyclePort(EnumFacing side) { return cyclePort(side, true); }

    @Override
    public int cyclePort(EnumFacing side, boolean forward) {
        TileMultiblockController c = controller();
        // AUTO (-1) gives auto its own slot, separate from the pinned mode 0.
        int cur = auto ? AUTO : mode;
        // Cycle order: auto, modes 1-5, then 0; modes the controller can't serve are skipped.
        int[] order = { AUTO, 1, 2, 3, 4, 5, 0 };
        int at = 0;
        // A stored mode that is not in order starts the cycle from AUTO's slot.
        for (int i = 0; i < order.length; i++) if (order[i] == cur) at = i;
        // AUTO, 0 and 3 are never skipped, so the loop always breaks within 7 steps.
        for (int step = 0; step < order.length; ++step) {
            // Backward adds length - 1 instead of subtracting 1, so the index never goes negative:
            // from 0 it goes to 6.
            at = (at + (forward ? 1 : order.length - 1)) % order.length;
            int m = order[at];
            boolean fluid = m == TileMachine.PORT_FLUID_IN || m == TileMachine.PORT_FLUID_OUT;
            // Auto is always offered; fluid modes need fluid support, modes 1 and 2 need
            // input or output slots on the controller.
            if ((fluid && (c == null || !c.hasFluid()))
                    || (m == TileMachine.PORT_INPUT && (c == null || c.inputSlots().length == 0))
                    || (m == TileMachine.PORT_OUTPUT && (c == null || c.outputSlots().length == 0))) continue;
            if (m == AUTO) setAuto(side); else setPort(side, m);
            break;
        }
        // After switching to auto this returns 0, the same as a disabled port.
        return mode;
    }

    /** Auto mode, no specific IO forced. Keeps the clicked face for the overlay. */
    private void setAuto(EnumFacing side) {
        auto = true; mode = 0;
        if (side != null) shownFace = (byte) side.func_176745_a();
        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState st = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, st, st, 3);
            field_145850_b.func_190524_a(field_174879_c, st.func_177230_c(), field_174879_c);
            field_145850_b.func_175685_c(field_174879_c, st.func_177230_c(), false);
        }
    }

    @Override
    public String portName(int m) {
        // In auto the argument is ignored.
        if (auto) return "Auto (in)";
        // Same wrap as setPort, so PORT_NAME needs at least 6 entries.
        return TileMachine.PORT_NAME[((m % TileMachine.PORT_COUNT) + TileMachine.PORT_COUNT) % TileMachine.PORT_COUNT];
    }

    /** Capabilities come from the formed controller, chosen by the port's mode. */
    @Override
    public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side) {
        // Goes through getCapability, so this call also runs the controller lookup.
        return getCapability(cap, side) != null || super.hasCapability(cap, side);
    }

    /** Modes tried in order while in auto. */
    private static final int[] AUTO_MODES = { TileMachine.PORT_ENERGY, TileMachine.PORT_FLUID_IN, TileMachine.PORT_INPUT };

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side) {
        TileMultiblockController c = controller();
        // With no formed controller, the port answers only as a plain tile.
        if (c != null && c.isFormed()) {
            if (auto) {
                // Auto hands out the first capability the controller provides for AUTO_MODES.
                for (int m : AUTO_MODES) {
                    T t = c.capabilityForMode(cap, m);
                    if (t != null) return t;
                }
            } else if (mode != 0) {
                T t = c.capabilityForMode(cap, mode);
                if (t != null) return t;
            }
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        mode = tag.func_74771_c("Mode");
        // Without an Auto flag, a port with no pinned mode counts as auto.
        auto = tag.func_74764_b("Auto") ? tag.func_74767_n("Auto") : mode == 0;
        // -1 when Face is absent, matching the writer, which omits it at -1.
        shownFace = tag.func_74764_b("Face") ? tag.func_74771_c("Face") : (byte) -1;
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74774_a("Mode", mode);
        tag.func_74757_a("Auto", auto);
        if (shownFace >= 0) tag.func_74774_a("Face", shownFace);
        return tag;
    }

    /**
     * The client sync tag carries the full saved state, including Face for rendering.
     */
    public NBTTagCompound func_189517_E_() { return func_189515_b(new NBTTagCompound()); }

    @Nullable
    public SPacketUpdateTileEntity func_189518_D_() { return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_()); }

    public void onDataPacket(NetworkManager net1, SPacketUpdateTileEntity pkt) {
        // The packet is applied with the same reader as a load, so the old-tag fallbacks apply
        // here too.
        func_145839_a(pkt.func_148857_g());
    }

    /**
     * Search reach per axis, in blocks, around the port.
     */
    private static final int SEARCH = 8;
    /**
     * Outside 0..5, so it never clashes with a real mode.
     */
    private static final int AUTO = -1;

}
