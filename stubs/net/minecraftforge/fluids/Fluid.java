// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.translation.I18n;

/** A kind of fluid: its registry name, textures, translation key and physical properties. */
public class Fluid {
    protected final String fluidName;
    protected String unlocalizedName;
    protected final ResourceLocation still;
    protected final ResourceLocation flowing;
    protected int density = 1000;
    protected int viscosity = 1000;
    protected int temperature = 300;
    protected boolean isGaseous;
    protected int color = 0xFFFFFFFF;

    public Fluid(String fluidName, ResourceLocation still, ResourceLocation flowing) {
        // The name is kept as given here, while Forge's Fluid lowercases it, so a mixed-case name
        // registers and saves differently in this stub.
        this.fluidName = fluidName;
        this.unlocalizedName = fluidName;
        this.still = still;
        this.flowing = flowing;
    }

    public final String getName() { return fluidName; }

    public Fluid setUnlocalizedName(String name) { unlocalizedName = name; return this; }

    /** The translation key: "fluid." and the unlocalized name. */
    public String getUnlocalizedName() { return "fluid." + unlocalizedName; }

    public String getLocalizedName(FluidStack stack) { return I18n.func_74838_a(getUnlocalizedName()); }

    public Fluid setDensity(int density) { this.density = density; return this; }

    public Fluid setViscosity(int viscosity) { this.viscosity = viscosity; return this; }

    public Fluid setTemperature(int temperature) { this.temperature = temperature; return this; }

    public Fluid setGaseous(boolean gaseous) { this.isGaseous = gaseous; return this; }

    public Fluid setColor(int color) { this.color = color; return this; }

    /** ARGB tint. */
    public int getColor() { return color; }

    public int getColor(FluidStack stack) { return getColor(); }

    public ResourceLocation getStill(FluidStack stack) { return still; }

    @Override public String toString() { return "Fluid[" + fluidName + "]"; }
}
