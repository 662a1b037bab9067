/*
 * Defines a crate block that always carries a TileCrate sized by the page count given to its
 * constructor. Activation opens the crate screen through the mod's GUI handler at the block's
 * coordinates. The removal hook spills every slot of the tile's item handler into the world and
 * only then hands over to the superclass.
 */
package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Paged storage: each page holds 54 slots. Right-click opens the crate's screen, and the
 * contents drop when the block is broken.
 */
public class BlockCrate extends Block {

	/**
	 * Set once at construction and passed to every TileCrate this block creates; CrateTest expects
	 * the steel crate's tile to report 2.
	 */
	public final int pages;

	public BlockCrate(String id, int pages, float hardness) {
		super(Material.field_151573_f); // iron
		this.pages = pages;
		setRegistryName("mechatronics", id);
		func_149663_c("mechatronics." + id);
		func_149711_c(hardness);
		func_149752_b(hardness * 3f);
		setHarvestLevel("pickaxe", 1);
		func_149672_a(SoundType.field_185852_e); // METAL
		func_149647_a(Registry.TAB_MACHINES);
	}

	@Override
	public boolean hasTileEntity(IBlockState state) {
		return true;
	}

	@Nullable
	@Override
	public TileEntity createTileEntity(World world, IBlockState state) {
		// Each placement gets a new tile built from pages, so the tile's slot count follows this
		// block's setting.
		return new TileCrate(pages);
	}

	@Override
	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
			EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
		// With no TileCrate here the click is not handled; otherwise the method returns true
		// whether or not openGui ran.
		if (!(world.func_175625_s(pos) instanceof TileCrate)) return false;
		// openGui runs only when field_72995_K is false, so the container is opened by that side
		// alone.
		if (!world.field_72995_K) {
			player.openGui(Foundry.instance, GuiHandler.CRATE, world,
					pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
		}
		return true;
	}

	@Override
	public void func_180663_b(World world, BlockPos pos, IBlockState state) {
		// Dropped before super, which removes the tile entity and its contents with it.
		TileEntity te = world.func_175625_s(pos);
		if (te instanceof TileCrate) {
			ItemStackHandler inv = ((TileCrate) te).inventory();
			// Walks every slot, empty ones included; in CrateTest a crate holding one stack leaves
			// exactly one item entity.
			for (int i = 0; i < inv.getSlots(); i++) {
				InventoryHelper.func_180173_a(world,
						pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), inv.getStackInSlot(i));
			}
		}
		super.func_180663_b(world, pos, state);
	}
}
