// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.init;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.BlockBush;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockCocoa;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.BlockFarmland;
import net.minecraft.block.BlockGrass;
import net.minecraft.block.BlockPlain;
import net.minecraft.block.BlockSapling;
import net.minecraft.block.BlockStem;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** The vanilla blocks the mod names, registered under minecraft: names. */
public class Blocks {
    private static final List<Block> MADE = new ArrayList<Block>();

    public static final Block field_150350_a = reg("air", new BlockAir());
    public static final Block field_150348_b = reg("stone", plain(Material.field_151576_e, 1.5F, 10F, () -> Item.func_150898_a(Blocks.field_150347_e), 1));
    public static final Block field_150349_c = reg("grass", new BlockGrass().func_149711_c(0.6F));
    public static final Block field_150346_d = reg("dirt", plain(Material.field_151578_c, 0.5F, 0F, null, 1));
    public static final Block field_150347_e = reg("cobblestone", plain(Material.field_151576_e, 2.0F, 10F, null, 1));
    public static final Block field_150345_g = reg("sapling", new BlockSapling());
    public static final Block field_150357_h = reg("bedrock", plain(Material.field_151576_e, 0F, 6000000F, null, 0).func_149722_s());
    public static final Block field_150354_m = reg("sand", plain(Material.field_151595_p, 0.5F, 0F, null, 1));
    public static final Block field_150351_n = reg("gravel", plain(Material.field_151595_p, 0.6F, 0F, null, 1));
    public static final Block field_150352_o = reg("gold_ore", plain(Material.field_151576_e, 3.0F, 5F, null, 1));
    public static final Block field_150366_p = reg("iron_ore", plain(Material.field_151576_e, 3.0F, 5F, null, 1));
    public static final Block field_150359_w = reg("glass", new BlockPlain(Material.field_151592_s, false, null, 0).func_149711_c(0.3F));
    public static final Block field_150343_Z = reg("obsidian", plain(Material.field_151576_e, 50.0F, 2000F, null, 1));
    public static final Block field_150486_ae = reg("chest", new BlockChest().func_149711_c(2.5F));
    public static final Block field_150464_aj = reg("wheat", BlockCrops.create(7, () -> Items.field_151014_N, () -> Items.field_151015_O));
    public static final Block field_150458_ak = reg("farmland", new BlockFarmland().func_149711_c(0.6F));
    public static final Block field_150434_aF = reg("cactus", new BlockBush().func_149711_c(0.4F));
    public static final Block field_150436_aH = reg("reeds", new BlockBush());
    public static final Block field_150394_bc = reg("melon_stem", new BlockStem());
    public static final Block field_150375_by = reg("cocoa", new BlockCocoa().func_149711_c(0.2F));
    public static final Block field_150459_bM = reg("carrots", BlockCrops.create(7, () -> Items.field_151172_bF, () -> Items.field_151172_bF));
    public static final Block field_150469_bN = reg("potatoes", BlockCrops.create(7, () -> Items.field_151174_bG, () -> Items.field_151174_bG));
    public static final Block field_185773_cZ = reg("beetroots", BlockCrops.create(3, () -> Items.field_185163_cU, () -> Items.field_185164_cV));

    static {
        // Registered once every field is set: the registries' own start-up reads these fields.
        for (Block b : MADE) ForgeRegistries.BLOCKS.register(b);
    }

    private static Block plain(Material m, float hardness, float resistance, Supplier<Item> drop, int quantity) {
        return new BlockPlain(m, true, drop, quantity).func_149711_c(hardness).func_149752_b(resistance);
    }

    private static Block reg(String name, Block b) {
        b.setRegistryName("minecraft", name);
        // The translation key is always the registry name here, whereas Minecraft gives some
        // blocks other keys, such as oreGold for gold_ore.
        b.func_149663_c(name);
        MADE.add(b);
        return b;
    }
}
