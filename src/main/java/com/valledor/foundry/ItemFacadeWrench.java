package com.valledor.foundry;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * Replaces a solid full block with a facade pipe disguised as that block.
 *
 * Used on an existing facade, the wrench cycles the clicked face's port instead; sneaking reverses
 * the direction of the cycle.
 */
public class ItemFacadeWrench extends Item {

    public ItemFacadeWrench() {
        setRegistryName("mechatronics", "facade_wrench");
        func_77655_b("mechatronics.facade_wrench");
        func_77625_d(1);
        // Max damage 0: the wrench takes no wear.
        func_77656_e(0);
    }

    @Override
    public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos, EnumFacing side,
                                           float hx, float hy, float hz, EnumHand hand) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileFacadePipe) {
            if (!world.field_72995_K) {
                // Not sneaking cycles forward, sneaking cycles back. The returned mode indexes
                // TileMachine.PORT_NAME.
                int mode = ((TileFacadePipe) te).cyclePort(side, !player.func_70093_af());
                player.func_146105_b(new TextComponentString(side.func_176610_l().toUpperCase()
                        + " \u2192 " + TileMachine.PORT_NAME[mode]), true);
            }
            return EnumActionResult.SUCCESS;
        }

        IBlockState state = world.func_180495_p(pos);
        String why = ineligible(world, pos, state);
        if (why != null) {
            if (!world.field_72995_K) player.func_146105_b(new TextComponentString("\u00a77" + why), true);
            return EnumActionResult.SUCCESS;
        }

        if (!world.field_72995_K) {
            // Flag 3 notifies neighbours and sends the change to clients. state was read before
            // this call, since afterwards the position holds the facade.
            world.func_180501_a(pos, Registry.FACADE_PIPE.func_176223_P(), 3);
            TileEntity made = world.func_175625_s(pos);
            // If the placed block has no facade tile, the block is still replaced but gets no
            // disguise.
            if (made instanceof TileFacadePipe) {
                ((TileFacadePipe) made).setDisguise(state);
            }
            player.func_146105_b(new TextComponentString("\u00a77Facaded \u2014 wrench a face to set a port"), true);
        }
        return EnumActionResult.SUCCESS;
    }

    /** null when the block can be disguised, otherwise why not. */
    String ineligible(World world, BlockPos pos, IBlockState state) {
        // Facades are caught first; the tile check below would otherwise report them as holding
        // something.
        Block b = state.func_177230_c();
        if (b instanceof BlockFacadePipe) return "Already a facade";
        if (b.isAir(state, world, pos)) return "Nothing to facade";
        if (world.func_175625_s(pos) != null) return "That block holds something";

        // Only the block state is kept in the disguise, so blocks with tile entities are refused.
        if (b.hasTileEntity(state)) return "That block is interactive";

        // Negative hardness marks unbreakable blocks such as bedrock.
        if (state.func_185887_b(world, pos) < 0.0F) return "That block is unbreakable";
        // Full, opaque cubes only.
        if (!state.func_185917_h() || !state.func_185914_p()) return "Needs a solid full block";

        // A block with no item maps to the air item.
        if (Item.func_150898_a(b) == Item.func_150898_a(Blocks.field_150350_a)) return "That block has no item form";

        return null;
    }
}
