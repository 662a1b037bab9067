// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.FluidTankProperties;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fluids.capability.IFluidTankProperties;

/**
 * Moving fluid between a held container and a handler. A container's fluid handler is the one
 * its item gives (Item.initCapabilities); vanilla buckets (empty, water, lava) get a built-in one.
 */
public class FluidUtil {
    private static final int BUCKET = 1000;

    /** What one of this container holds, or null. */
    @Nullable
    public static FluidStack getFluidContained(ItemStack container) {
        if (container.func_190926_b()) return null;
        IFluidHandlerItem h = handlerOf(single(container));
        return h == null ? null : h.drain(Integer.MAX_VALUE, false);
    }

    /** Empties one of this container into the destination (up to maxAmount); the result is the emptied container. */
    public static FluidActionResult tryEmptyContainer(ItemStack container, IFluidHandler destination, int maxAmount,
            @Nullable EntityPlayer player, boolean doDrain) {
        if (container.func_190926_b()) return FluidActionResult.FAILURE;
        IFluidHandlerItem from = handlerOf(single(container));
        if (from == null) return FluidActionResult.FAILURE;
        FluidStack moved = transfer(from, destination, maxAmount, doDrain);
        if (moved == null) return FluidActionResult.FAILURE;
        if (!doDrain) from.drain(moved, true); // only the copy: shows what the container becomes
        return new FluidActionResult(from.getContainer());
    }

    /** Fills one of this container from the source (up to maxAmount); the result is the filled container. */
    public static FluidActionResult tryFillContainer(ItemStack container, IFluidHandler source, int maxAmount,
            @Nullable EntityPlayer player, boolean doFill) {
        if (container.func_190926_b()) return FluidActionResult.FAILURE;
        IFluidHandlerItem into = handlerOf(single(container));
        if (into == null) return FluidActionResult.FAILURE;
        if (doFill) {
            if (transfer(source, into, maxAmount, true) == null) return FluidActionResult.FAILURE;
        } else {
            FluidStack can = source.drain(maxAmount, false);
            if (can == null || into.fill(can, true) <= 0) return FluidActionResult.FAILURE;
        }
        return new FluidActionResult(into.getContainer());
    }

    /**
     * The held container is emptied into the handler, or else filled from it. The player's stack
     * loses one container and gets the result back (in the hand, the inventory, or dropped); in
     * creative mode the held stack stays as it was.
     */
    public static boolean interactWithFluidHandler(EntityPlayer player, EnumHand hand, IFluidHandler handler) {
        ItemStack held = player.func_184586_b(hand);
        if (held.func_190926_b() || handler == null) return false;
        FluidActionResult r = tryEmptyContainer(held, handler, Integer.MAX_VALUE, player, true);
        if (!r.isSuccess()) r = tryFillContainer(held, handler, Integer.MAX_VALUE, player, true);
        if (!r.isSuccess()) return false;
        if (player.field_71075_bZ.field_75098_d) return true;
        ItemStack result = r.getResult();
        if (held.func_190916_E() == 1) {
            player.func_184611_a(hand, result);
        } else {
            held.func_190918_g(1);
            if (!result.func_190926_b() && !player.func_191521_c(result)) player.func_71019_a(result, false);
        }
        return true;
    }

    /** Drains what the destination takes from the source, at most max; null if nothing moves. */
    @Nullable
    private static FluidStack transfer(IFluidHandler source, IFluidHandler destination, int max, boolean doTransfer) {
        FluidStack offered = source.drain(max, false);
        if (offered == null || offered.amount <= 0) return null;
        int accepted = destination.fill(offered.copy(), false);
        if (accepted <= 0) return null;
        FluidStack drainable = source.drain(new FluidStack(offered, accepted), false);
        if (drainable == null || drainable.amount <= 0) return null;
        if (!doTransfer) return drainable;
        FluidStack drained = source.drain(drainable, true);
        if (drained == null) return null;
        destination.fill(drained, true);
        return drained;
    }

    private static ItemStack single(ItemStack stack) {
        ItemStack one = stack.func_77946_l();
        one.func_190920_e(1);
        return one;
    }

    @Nullable
    private static IFluidHandlerItem handlerOf(ItemStack stack) {
        Item item = stack.func_77973_b();
        if (item == vanilla("bucket") || item == vanilla("water_bucket") || item == vanilla("lava_bucket")) {
            return new BucketWrapper(stack);
        }
        ICapabilityProvider p = item.initCapabilities(stack, stack.func_77978_p());
        if (p == null || !p.hasCapability(CapabilityFluidHandler.FLUID_HANDLER_ITEM_CAPABILITY, null)) return null;
        return p.getCapability(CapabilityFluidHandler.FLUID_HANDLER_ITEM_CAPABILITY, null);
    }

    @Nullable
    private static Item vanilla(String name) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", name));
    }

    /** A vanilla bucket: empty, or a full bucket of water or lava; it fills and drains whole. */
    private static final class BucketWrapper implements IFluidHandlerItem {
        private ItemStack container;

        BucketWrapper(ItemStack container) { this.container = container; }

        public ItemStack getContainer() { return container; }

        @Nullable
        private FluidStack contents() {
            Item item = container.func_77973_b();
            if (item == vanilla("water_bucket")) return new FluidStack(FluidRegistry.WATER, BUCKET);
            if (item == vanilla("lava_bucket")) return new FluidStack(FluidRegistry.LAVA, BUCKET);
            return null;
        }

        public IFluidTankProperties[] getTankProperties() {
            return new IFluidTankProperties[] { new FluidTankProperties(contents(), BUCKET, true, true) };
        }

        public int fill(FluidStack resource, boolean doFill) {
            if (container.func_190916_E() != 1 || resource == null || resource.amount < BUCKET) return 0;
            if (container.func_77973_b() != vanilla("bucket")) return 0;
            Item full = resource.getFluid() == FluidRegistry.WATER ? vanilla("water_bucket")
                    : resource.getFluid() == FluidRegistry.LAVA ? vanilla("lava_bucket") : null;
            if (full == null) return 0;
            if (doFill) container = new ItemStack(full);
            return BUCKET;
        }

        @Nullable
        public FluidStack drain(FluidStack resource, boolean doDrain) {
            if (resource == null || !resource.isFluidEqual(contents())) return null;
            return drain(resource.amount, doDrain);
        }

        @Nullable
        public FluidStack drain(int maxDrain, boolean doDrain) {
            if (container.func_190916_E() != 1 || maxDrain < BUCKET) return null;
            FluidStack has = contents();
            if (has == null) return null;
            Item empty = vanilla("bucket");
            if (doDrain) container = empty == null ? ItemStack.field_190927_a : new ItemStack(empty);
            return has;
        }
    }
}
