// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151579_a = new Material(false, false, true, false);   // air
    public static final Material field_151577_b = new Material(true, true, false, false);    // grass
    public static final Material field_151578_c = new Material(true, true, false, false);    // ground
    public static final Material field_151575_d = new Material(true, true, false, false);    // wood
    public static final Material field_151576_e = new Material(true, true, false, false);    // rock
    public static final Material field_151573_f = new Material(true, true, false, false);    // iron
    public static final Material field_151586_h = new Material(false, false, true, true);    // water
    public static final Material field_151585_k = new Material(false, false, false, false); // plants
    public static final Material field_151595_p = new Material(true, true, false, false);    // sand
    public static final Material field_151592_s = new Material(true, true, false, false);    // glass

    private final boolean solid, blocksMovement, replaceable, liquid;

    /**
     * Unlike Minecraft's Material, which takes a map colour and gets these flags from its
     * subclasses and setters, this stub takes the four flags directly.
     */
    public Material(boolean solid, boolean blocksMovement, boolean replaceable, boolean liquid) {
        this.solid = solid; this.blocksMovement = blocksMovement; this.replaceable = replaceable; this.liquid = liquid;
    }

    public boolean func_76224_d() { return liquid; }
    public boolean func_76220_a() { return solid; }
    public boolean func_76230_c() { return blocksMovement; }
    public boolean func_76222_j() { return replaceable; }
}
