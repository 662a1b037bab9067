/*
 * Backs a block with a TileBin sized by the block's capacity and routes player clicks into it.
 * Clicking with a held stack deposits into the tile, and sneaking also sweeps the whole inventory
 * in. Clicking with an empty hand withdraws, either one item or everything. Breaking the block
 * drains the tile into world drops, and comparators read the tile's fill level.
 */
package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * Bulk storage for a single item type.
 *
 * Right-click with an item to deposit, with an empty hand to withdraw. The
 * contents drop when the block is broken, and a comparator reads its fill.
 */
public class BlockBin extends Block {

	/**
	 * Handed to every TileBin this block creates, so all bins of one block type share a limit.
	 */
	public final int capacity;

	public BlockBin(String id, int capacity, float hardness) {
		super(Material.field_151573_f); // iron
		this.capacity = capacity;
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
		return new TileBin(capacity);
	}

	@Nullable
	private static TileBin bin(World world, BlockPos pos) {
		TileEntity te = world.func_175625_s(pos);
		return te instanceof TileBin ? (TileBin) te : null;
	}

	/**
	 * Returns false only when no TileBin is at pos; the client stops after that check, so inserts
	 * and extracts happen only on the server.
	 */
	@Override
	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
			EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
		TileBin bin = bin(world, pos);
		if (bin == null) return false;
		if (world.field_72995_K) return true;

		ItemStack held = player.func_184586_b(hand);

		// Insert reports how many it accepted, and the held stack is shrunk by exactly that
		// amount. If it accepted 0, the player gets the status line instead of a sound.
		if (!held.func_190926_b()) {
			// Deposit as much of the held stack as fits.
			int took = bin.insert(held, false);
			if (took > 0) {
				held.func_190918_g(took);
				// Sneak to also sweep the rest of the inventory in.
				if (player.func_70093_af()) sweep(player, bin);
				click(world, pos, 0.9f);
			} else {
				say(player, bin);
			}
			return true;
		}

		// Empty hand withdraws: one item if sneaking, otherwise as much as possible.
		ItemStack out = bin.extract(player.func_70093_af() ? 1 : Integer.MAX_VALUE, false);
		// An empty result means nothing could be withdrawn, so the status line is shown instead.
		if (out.func_190926_b()) {
			say(player, bin);
			return true;
		}
		// Whatever the inventory cannot take is dropped half a block in and one block above the
		// bin's corner.
		if (!player.field_71075_bZ.field_75098_d && !player.func_191521_c(out)) {
			InventoryHelper.func_180173_a(world,
					pos.func_177958_n() + 0.5, pos.func_177956_o() + 1.0, pos.func_177952_p() + 0.5, out);
		}
		click(world, pos, 1.1f);
		return true;
	}

	/** Insert everything from the player's inventory that the bin accepts. */
	private static void sweep(EntityPlayer player, TileBin bin) {
		// Walks every inventory slot and shrinks each stack by what the bin accepted; stacks of
		// other item types are rejected by the bin and left untouched.
		for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
			ItemStack st = player.field_71071_by.func_70301_a(i);
			if (st.func_190926_b()) continue;
			int took = bin.insert(st, false);
			if (took > 0) st.func_190918_g(took);
		}
	}

	private static void say(EntityPlayer player, TileBin bin) {
		// With 120 items in a bin of 4096, for example, this shows the item's name followed by ":
		// 120 / 4096".
		String what = bin.isEmpty()
				? "Empty"
				: bin.type().func_82833_r() + ": " + bin.count() + " / " + bin.capacity();
		player.func_146105_b(new TextComponentString(what), true);
	}

	private static void click(World world, BlockPos pos, float pitch) {
		// Quiet click at volume 0.25; callers use pitch 0.9 for deposits and 1.1 for withdrawals.
		world.func_184133_a(null, pos, SoundEvents.field_187638_cR, SoundCategory.BLOCKS, 0.25f, pitch);
	}

	@Override
	public void func_180663_b(World world, BlockPos pos, IBlockState state) {
		// The contents are drained first, while the tile is still found at pos, then each stack is
		// dropped at the block's corner.
		TileBin bin = bin(world, pos);
		if (bin != null) {
			for (ItemStack st : bin.drain()) {
				InventoryHelper.func_180173_a(world,
						pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), st);
			}
		}
		super.func_180663_b(world, pos, state);
	}

	@Override
	public boolean func_149740_M(IBlockState state) {
		return true;
	}

	@Override
	public int func_180641_l(IBlockState state, World world, BlockPos pos) {
		TileBin bin = bin(world, pos);
		// Reports 0 when no TileBin is present; otherwise the tile decides the signal strength.
		return bin == null ? 0 : bin.comparator();
	}
}
