package com.valledor.foundry;

import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * A head of ore you cannot mine.
 *
 * Unbreakable, drops nothing and cannot be silk-harvested; it is extracted
 * with a Drill instead. Each block carries a TileBedrockOre.
 */
public class BlockBedrockOre extends Block {

	public final Materials material;
	private final Supplier<Block> product;

	public BlockBedrockOre(Materials material) {
		// The ore block is looked up lazily, so it need not exist yet when this block is built.
		this(name(material), material, new Supplier<Block>() {
			@Override
			public Block get() { return Registry.ore(material); }
		});
	}

	/** Registry name and product given separately. */
	public BlockBedrockOre(String id, Materials material, Supplier<Block> product) {
		super(Material.field_151576_e); // rock
		this.material = material;
		this.product = product;
		setRegistryName("mechatronics", id);
		func_149663_c("mechatronics." + id);
		func_149647_a(Registry.TAB_MATERIALS);
		func_149722_s();
		// Very high blast resistance, so explosions leave the block in place.
		func_149752_b(6000000f);
		func_149672_a(SoundType.field_185851_d); // STONE
	}

	public static String name(Materials material) {
		// For a material named "copper" this gives "bedrock_copper_ore".
		return "bedrock_" + material.name + "_ore";
	}

	@Override
	public boolean hasTileEntity(IBlockState state) {
		return true;
	}

	@Override
	public TileEntity createTileEntity(World world, IBlockState state) {
		return new TileBedrockOre();
	}

	/** It yields nothing to being broken. */
	@Override
	public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world,
			BlockPos pos, IBlockState state, int fortune) {
		// Deliberately empty.
	}

	@Override
	public Item func_180660_a(IBlockState state, Random rand, int fortune) {
		// No drop item at all, which matches the empty getDrops.
		return null;
	}

	/** No silk touch either. */
	@Override
	protected boolean func_149700_E() {
		return false;
	}

	/** The ore block this one stands for. */
	public Block ore() {
		// The supplier is asked on every call; nothing is cached here.
		return product.get();
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void func_190948_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flags) {
		tooltip.add("\u00a77Locked into the bedrock");
		tooltip.add("\u00a78Attach a Drill to extract it");
	}
}
