// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.ResourceLocation;

/** A model's name plus its variant, e.g. mechatronics:facade_pipe#inventory. */
public class ModelResourceLocation extends ResourceLocation {
    private final String variant;

    public ModelResourceLocation(ResourceLocation location, String variant) {
        super(location.func_110624_b(), location.func_110623_a());
        // A null variant throws here, where Minecraft's own class uses the variant "normal"
        // instead.
        this.variant = variant.toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public String toString() { return super.toString() + "#" + variant; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModelResourceLocation && super.equals(o) && variant.equals(((ModelResourceLocation) o).variant);
    }

    @Override
    public int hashCode() { return 31 * super.hashCode() + variant.hashCode(); }
}
