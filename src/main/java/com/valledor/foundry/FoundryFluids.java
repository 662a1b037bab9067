package com.valledor.foundry;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;

/**
 * The mod's fluids: liquid calcium, steam, and the gases deuterium, tritium
 * and helium.
 */
public final class FoundryFluids
{
    /**
     * Each name is both the registry key and the texture stem: mechatronics:blocks/<name>_still
     * and <name>_flow must exist.
     */
    public static final String CALCIUM = "liquid_calcium";
    public static final String STEAM = "steam";
    public static final String DEUTERIUM = "deuterium";
    public static final String TRITIUM = "tritium";
    public static final String HELIUM = "helium";

    // calcium: heavy, thick-ish, a pale off-white
    private static final int DENSITY = 1100;
    private static final int VISCOSITY = 1600;
    private static final int TEMPERATURE = 310;
    /**
     * Colours are ARGB with full alpha.
     */
    private static final int COLOUR = 0xFFE9E2CE;

    // steam: buoyant (negative density floats it up, exactly like water vapour),
    // watery-thin, and dreadfully hot
    private static final int STEAM_DENSITY = -1200;
    private static final int STEAM_VISCOSITY = 200;
    private static final int STEAM_TEMPERATURE = 373;
    private static final int STEAM_COLOUR = 0xFFD8E104;

    // heavy hydrogen: much lighter than air, as gases are, and quick
    private static final int D_DENSITY = -900, D_VISCOSITY = 120, D_TEMP = 300;
    private static final int D_COLOUR = 0xFF7FC8E8;
    private static final int T_DENSITY = -700, T_VISCOSITY = 140, T_TEMP = 340;
    private static final int T_COLOUR = 0xFF8FE07A;
    // helium: lighter than either
    private static final int HE_DENSITY = -1600, HE_VISCOSITY = 90, HE_TEMP = 280;
    private static final int HE_COLOUR = 0xFFEFD9A8;

    private static Fluid calcium;
    private static Fluid steam;
    private static Fluid deuterium, tritium, helium;

    /**
     * Returns whatever the registry holds under this name. If that name was registered first
     * elsewhere, the returned fluid carries that registrant's properties, not the ones set here.
     */
    private static Fluid make(String name, int density, int viscosity, int temperature, int colour, boolean gaseous)
    {
        Fluid fluid = new Fluid(name,
                new ResourceLocation("mechatronics", "blocks/" + name + "_still"),
                new ResourceLocation("mechatronics", "blocks/" + name + "_flow"));
        fluid.setUnlocalizedName("mechatronics." + name);
        fluid.setDensity(density);
        fluid.setViscosity(viscosity);
        fluid.setTemperature(temperature);
        fluid.setColor(colour);
        fluid.setGaseous(gaseous);
        FluidRegistry.registerFluid(fluid);
        return FluidRegistry.getFluid(name); // registerFluid won't replace an existing one
    }

    /** Register whatever the mod needs. Safe to call twice. */
    public static void register()
    {
        // Each null check makes a repeat call a no-op, so every field is assigned once and keeps
        // the registry's instance.
        if (calcium == null) calcium = make(CALCIUM, DENSITY, VISCOSITY, TEMPERATURE, COLOUR, false);
        if (steam == null) steam = make(STEAM, STEAM_DENSITY, STEAM_VISCOSITY, STEAM_TEMPERATURE, STEAM_COLOUR, true);
        if (deuterium == null) deuterium = make(DEUTERIUM, D_DENSITY, D_VISCOSITY, D_TEMP, D_COLOUR, true);
        if (tritium == null) tritium = make(TRITIUM, T_DENSITY, T_VISCOSITY, T_TEMP, T_COLOUR, true);
        if (helium == null) helium = make(HELIUM, HE_DENSITY, HE_VISCOSITY, HE_TEMP, HE_COLOUR, true);
    }

    /**
     * Returns the calcium fluid. All five getters return null until register() has run.
     */
    public static Fluid get() { return calcium; }
    public static Fluid steam() { return steam; }
    public static Fluid deuterium() { return deuterium; }
    public static Fluid tritium() { return tritium; }
    public static Fluid helium() { return helium; }

    private FoundryFluids() {}
}
