/*
 * Handles a wrench click by trying three cases in order and stopping at the first that applies: a
 * block claimed by a multiblock controller, then a ticking side-configurable conduit, then any
 * other side-configurable tile. Each case turns the clicked face or the aimed arm into a port mode
 * through a cyclePort call and reports the new mode in a status message. The cycling and the
 * messages happen only when the world's field_72995_K flag is false, while the returned result is
 * decided on both sides. When the player is not sneaking, true is passed to the cycling calls that
 * take a direction.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * The Wrench — configures I/O. On a block claimed by a multiblock controller it
 * cycles the controller's port on that face; on a conduit it cycles the connector
 * aimed at; anywhere else it cycles the clicked face of the block.
 * Sneak-click to cycle backwards.
 */
public class ItemWrench extends Item {

    public ItemWrench() {
        setRegistryName("mechatronics", "wrench");
        func_77655_b("mechatronics.wrench");
        func_77625_d(1);
        func_77656_e(0);
    }

    @Override
    public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos,
                                           EnumFacing side, float hitX, float hitY, float hitZ,
                                           EnumHand hand) {
        // Asks for the controller that has claimed this position. Null means the block is not part
        // of a claimed multiblock, and the later cases are tried.
        TileMultiblockController multiblock = TileMultiblockController.claiming(world, pos);
        if (multiblock != null) {
            EnumFacing face = multiblock.faceAt(pos);
            if (face != side) {
                // only the block's port face can be cycled
                if (!world.field_72995_K) player.func_146105_b(new TextComponentString(
                        "\u00a77Use the " + face.func_176610_l() + " face of this block"), true);
                return EnumActionResult.SUCCESS;
            }
            if (!world.field_72995_K) {
                // The returned mode indexes TileMachine.PORT_NAME for the message.
                int mode = multiblock.cyclePort(face, !player.func_70093_af());
                player.func_146105_b(new TextComponentString(
                        face.func_176610_l().toUpperCase() + " \u2192 "
                        + TileMachine.PORT_NAME[mode]), true);
            }
            return EnumActionResult.SUCCESS;
        }
        // Conduits: cycle the single connector arm that was aimed at.
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof ISideConfigurable && te instanceof ITickable
                && world.func_180495_p(pos).func_177230_c() instanceof BlockConduit) {
            // A null arm means the hit landed on the conduit's centre rather than on a connector.
            EnumFacing arm = BlockConduit.partAt(world, pos, hitX, hitY, hitZ);
            if (arm == null) {
                if (!world.field_72995_K) player.func_146105_b(new TextComponentString(
                        "\u00a77Aim at a connector, not the middle"), true);
                return EnumActionResult.SUCCESS;
            }
            if (!world.field_72995_K) {
                int mode = ((ISideConfigurable) te).cyclePort(arm, !player.func_70093_af());
                player.func_146105_b(new TextComponentString(
                        arm.func_176610_l().toUpperCase() + " \u2192 " + TileCable.MODE_NAME[mode & 3]), true);
            }
            return EnumActionResult.SUCCESS;
        }

        // Tiles that can't be configured return PASS so the click goes on to normal use, and
        // circuit tables are passed on the same way. A controller clicked directly returns SUCCESS
        // with nothing changed.
        if (!(te instanceof ISideConfigurable)) return EnumActionResult.PASS;
        if (te instanceof TileCircuitTable) return EnumActionResult.PASS;
        if (te instanceof TileMultiblockController) return EnumActionResult.SUCCESS;
        if (!world.field_72995_K) {
            ISideConfigurable cfg = (ISideConfigurable) te;
            // Only TileECUPort gets the direction flag. Other configurables use the one-argument
            // cyclePort, so sneaking makes no difference for them.
            int mode = (te instanceof TileECUPort)
                    ? ((TileECUPort) te).cyclePort(side, !player.func_70093_af())
                    : cfg.cyclePort(side);
            player.func_146105_b(new TextComponentString(
                    side.func_176610_l().toUpperCase() + " \u2192 " + cfg.portName(mode)), true);
        }
        return EnumActionResult.SUCCESS;
    }
}
