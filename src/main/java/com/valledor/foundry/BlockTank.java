package com.valledor.foundry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * A Tank. Glass tanks stack into one column of liquid.
 *
 * <p>Right-click any tank to read the whole column, or to fill or drain it with a held
 * fluid container. A broken tank keeps its own contents on the dropped item.
 */
public class BlockTank extends Block {

	public BlockTank() {
		super(Material.field_151592_s);
		setRegistryName("mechatronics", "fluid_tank");
		func_149663_c("mechatronics.fluid_tank");
		func_149711_c(3.0F);
		func_149752_b(9.0F);
		setHarvestLevel("pickaxe", 0);
		func_149672_a(SoundType.field_185852_e);
		func_149647_a(Registry.TAB_MACHINES);
	}

	@Override
	public boolean hasTileEntity(IBlockState state) { return true; }

	@Override
	@Nullable
	public TileEntity createTileEntity(World world, IBlockState state) { return new TileTank(); }

	@Override
	public boolean func_149662_c(IBlockState state) { return false; }

	@Override
	public boolean func_149686_d(IBlockState state) { return false; }

	@Override
	@SideOnly(Side.CLIENT)
	public BlockRenderLayer func_180664_k() { return BlockRenderLayer.CUTOUT_MIPPED; }

	@Override
	@SideOnly(Side.CLIENT)
	public boolean func_176225_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
		// Glass only on the OUTSIDE of a column: a wall between two stacked tanks would
		// be a flat panel floating in the middle of the liquid.
		return world.func_180495_p(pos.func_177972_a(side)).func_177230_c() == this ? false
				: super.func_176225_a(state, world, pos, side);
	}

	/** The tank tile at this position, or null if there is none. */
	private static TileTank tank(World world, BlockPos pos) {
		TileEntity te = world.func_175625_s(pos);
		return te instanceof TileTank ? (TileTank) te : null;
	}

	@Override
	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
			EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
		TileTank tank = tank(world, pos);
		// With no tank tile the click is not consumed.
		if (tank == null) return false;
		// The client returns true without acting. Filling, draining and the report all happen on
		// the other side.
		if (world.field_72995_K) return true;

		ItemStack held = player.func_184586_b(hand);
		// A held container is tried first. An empty hand, or a container that moves nothing, falls
		// through to the report.
		if (!held.func_190926_b() && FluidUtil.interactWithFluidHandler(player, hand, tank.handler())) {
			return true;
		}

		FluidStack got = tank.columnFluid();
		// A null fluid reads "Empty". Amount and capacity are the column's totals, not this
		// tank's.
		String what = got == null ? "Empty"
				: got.getLocalizedName() + ": " + tank.columnAmount() + " / " + tank.columnCapacity() + " mB";
		player.func_146105_b(new TextComponentString(what), true);
		return true;
	}

	// ---------------------- harvest: the frame drops, the liquid goes into it ----------------------

	@Override
	public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest) {
		// Removal is deferred as on the powercell: returning true keeps the tile alive for
		// getDrops, and the harvest handler removes the block afterwards.
		return willHarvest || super.removedByPlayer(state, world, pos, player, false);
	}

	@Override
	public void func_180657_a(World world, EntityPlayer player, BlockPos pos, IBlockState state,
			@Nullable TileEntity te, ItemStack tool) {
		super.func_180657_a(world, player, pos, state, te, tool);
		// This removes the block that removedByPlayer left in place.
		world.func_175698_g(pos);
	}

	@Override
	public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
		drops.add(withContents(world.func_175625_s(pos)));
	}

	/** One tank, with whatever was in it stored against the item. */
	public static ItemStack withContents(TileEntity te) {
		ItemStack out = new ItemStack(Registry.FLUID_TANK);
		// Only this tank's own contents are stored, not the column's. An empty tank drops an item
		// with no tag.
		if (te instanceof TileTank && ((TileTank) te).amount() > 0) {
			NBTTagCompound inner = new NBTTagCompound();
			// The contents go under BlockEntityTag so that vanilla placement copies them back onto
			// the new tile.
			inner.func_74782_a("Tank", ((TileTank) te).own().writeToNBT(new NBTTagCompound()));
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_74782_a("BlockEntityTag", inner);
			out.func_77982_d(tag);
		}
		return out;
	}

	@Override
	public ItemStack getPickBlock(IBlockState state, RayTraceResult target,
			World world, BlockPos pos, EntityPlayer player) {
		// The picked item carries the contents too.
		return withContents(world.func_175625_s(pos));
	}

	/** What it contains, read without having to place it. */
	@SideOnly(Side.CLIENT)
	public static void tooltip(ItemStack stack, List<String> tip) {
		// Items with no tag, or no BlockEntityTag, show nothing.
		NBTTagCompound tag = stack.func_77978_p();
		if (tag == null || !tag.func_74764_b("BlockEntityTag")) return;
		FluidStack fluid = FluidStack.loadFluidStackFromNBT(
				tag.func_74775_l("BlockEntityTag").func_74775_l("Tank"));
		// Nothing is added when the fluid fails to load or its amount is zero.
		if (fluid != null && fluid.amount > 0) tip.add("\u00a7b" + fluid.getLocalizedName() + " \u00a77" + fluid.amount + " mB");
	}

	// ---------------------- comparator ----------------------

	@Override
	public boolean func_149740_M(IBlockState state) { return true; }

	@Override
	public int func_180641_l(IBlockState state, World world, BlockPos pos) {
		TileTank tank = tank(world, pos);
		// With no tank tile the output is 0.
		return tank == null ? 0 : tank.comparator();
	}
}
