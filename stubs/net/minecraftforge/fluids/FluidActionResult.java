// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids;

import net.minecraft.item.ItemStack;

/** Whether a container fill/empty worked, and the container it left. */
public class FluidActionResult {
    public static final FluidActionResult FAILURE = new FluidActionResult(false, ItemStack.field_190927_a);

    private final boolean success;
    private final ItemStack result;

    public FluidActionResult(ItemStack result) { this(true, result); }

    private FluidActionResult(boolean success, ItemStack result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() { return success; }

    public ItemStack getResult() { return result; }
}
