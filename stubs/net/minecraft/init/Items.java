// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.init;

import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** The vanilla items the mod names, registered under minecraft: names, with the item forms of vanilla blocks. */
public class Items {
    public static final Item field_151044_h = item("coal");
    public static final Item field_151045_i = item("diamond");
    public static final Item field_151042_j = item("iron_ingot");
    public static final Item field_151043_k = item("gold_ingot");
    public static final Item field_151014_N = register(new Seed(() -> Blocks.field_150464_aj), "wheat_seeds");
    public static final Item field_151015_O = item("wheat");
    public static final Item field_151133_ar = item("bucket").func_77625_d(16);
    public static final Item field_151131_as = item("water_bucket").func_77625_d(1).setContainerItem(field_151133_ar);
    public static final Item field_151116_aA = item("leather");
    public static final Item field_151118_aC = item("brick");
    public static final Item field_151119_aD = item("clay_ball");
    public static final Item field_151121_aF = item("paper");
    public static final Item field_151100_aR = item("dye");
    public static final Item field_151166_bC = item("emerald");
    public static final Item field_151156_bN = item("nether_star");
    /**
     * Carrot and potato are plain Seed items here with no food value, unlike vanilla, where they
     * can be eaten and also plant their crop.
     */
    public static final Item field_151172_bF = register(new Seed(() -> Blocks.field_150459_bM), "carrot");
    public static final Item field_151174_bG = register(new Seed(() -> Blocks.field_150469_bN), "potato");
    public static final Item field_151128_bU = item("quartz");
    public static final Item field_185164_cV = item("beetroot");
    public static final Item field_185163_cU = register(new Seed(() -> Blocks.field_185773_cZ), "beetroot_seeds");

    static {
        // Item forms of the vanilla blocks the mod turns into stacks; air gives the air item.
        Block[] withItems = {Blocks.field_150350_a, Blocks.field_150348_b, Blocks.field_150349_c, Blocks.field_150346_d,
            Blocks.field_150347_e, Blocks.field_150345_g, Blocks.field_150357_h, Blocks.field_150354_m,
            Blocks.field_150351_n, Blocks.field_150352_o, Blocks.field_150366_p, Blocks.field_150359_w,
            Blocks.field_150343_Z, Blocks.field_150486_ae, Blocks.field_150434_aF, Blocks.field_150458_ak};
        for (Block b : withItems) {
            if (b == null) continue;
            ItemBlock ib = new ItemBlock(b);
            if (b.getRegistryName() != null) {
                ib.setRegistryName(b.getRegistryName());
                ForgeRegistries.ITEMS.register(ib);
            }
        }
    }

    public static final Item field_190931_a = Item.func_150898_a(Blocks.field_150350_a);

    /** Vanilla items the mod's data and code look up by id only. */
    private static final String[] BY_NAME = {"stick", "redstone", "glowstone_dust", "ender_pearl", "slime_ball", "sugar",
        "glass_bottle", "crafting_table", "furnace", "glass_pane", "hopper", "iron_bars", "piston", "sticky_piston",
        "redstone_block", "iron_block", "wool", "blaze_rod", "ender_eye", "experience_bottle", "ghast_tear",
        "golden_carrot", "prismarine_crystals", "speckled_melon", "feather"};

    static {
        for (String n : BY_NAME) if (!ForgeRegistries.ITEMS.containsKey(new net.minecraft.util.ResourceLocation("minecraft", n))) item(n);
    }

    /** A seed or crop item that plants its crop block. */
    private static final class Seed extends Item implements IPlantable {
        private final Supplier<Block> crop;
        Seed(Supplier<Block> crop) { this.crop = crop; }
        /**
         * Seed only reports its crop's default state. It has no use-on-block override, so clicking
         * farmland plants nothing in this stub, unlike vanilla seeds.
         */
        @Override public IBlockState getPlant(IBlockAccess world, BlockPos pos) { return crop.get().func_176223_P(); }
    }

    /** Loads this class, so the vanilla items exist and are registered. */
    public static void init() {}

    private static Item item(String name) {
        return register(new Item(), name);
    }

    private static Item register(Item it, String name) {
        it.func_77655_b(name);
        it.setRegistryName("minecraft", name);
        ForgeRegistries.ITEMS.register(it);
        return it;
    }
}
