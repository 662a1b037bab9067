// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/** Fluids by name; water and lava are always there. The first fluid registered under a name stays. */
public class FluidRegistry {
    private static final Map<String, Fluid> FLUIDS = new LinkedHashMap<String, Fluid>();

    public static final Fluid WATER = vanilla("water", "Water");
    public static final Fluid LAVA = vanilla("lava", "Lava").setDensity(3000).setViscosity(6000).setTemperature(1300);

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

    /** A vanilla fluid, named as the game's English names it. */
    private static Fluid vanilla(String name, final String english) {
        return new Fluid(name, new ResourceLocation("blocks/" + name + "_still"), new ResourceLocation("blocks/" + name + "_flow")) {
            @Override public String getLocalizedName(FluidStack stack) {
                String key = getUnlocalizedName();
                String tr = net.minecraft.util.text.translation.I18n.func_74838_a(key);
                return tr.equals(key) ? english : tr;
            }
        };
    }
}
