// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids.capability;

import net.minecraftforge.common.capabilities.Capability;

public class CapabilityFluidHandler {
    public static final Capability<IFluidHandler> FLUID_HANDLER_CAPABILITY = new Capability<IFluidHandler>("fluid_handler");
    /** What an item's fluid handler answers to. */
    public static final Capability<IFluidHandlerItem> FLUID_HANDLER_ITEM_CAPABILITY = new Capability<IFluidHandlerItem>("fluid_handler_item");
}
