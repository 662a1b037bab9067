// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/** Fluids by name; water and lava are always there. The first fluid registered under a name stays. */
public class FluidRegistry {
    private static final Map<String, Fluid> FLUIDS = new LinkedHashMap<String, Fluid>();

    public static final Fluid WATER = new Fluid("water", new ResourceLocation("blocks/water_still"), new ResourceLocation("blocks/water_flow"))
            .setUnlocalizedName("water");
    public static final Fluid LAVA = new Fluid("lava", new ResourceLocation("blocks/lava_still"), new ResourceLocation("blocks/lava_flow"))
            .setUnlocalizedName("lava").setDensity(3000).setViscosity(6000).setTemperature(1300);

    static {
        registerFluid(WATER);
        registerFluid(LAVA);
    }

    /** False (and no change) when a fluid of that name is already registered. */
    public static synchronized boolean registerFluid(Fluid fluid) {
        if (FLUIDS.containsKey(fluid.getName())) return false;
        FLUIDS.put(fluid.getName(), fluid);
        return true;
    }

    public static synchronized Fluid getFluid(String name) { return FLUIDS.get(name); }
}
