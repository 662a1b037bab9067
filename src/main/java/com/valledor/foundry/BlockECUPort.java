/*
 * Defines a standalone iron port block that always carries a TileECUPort. Using it looks up that
 * tile, and on the server sends the player a status message with the port's mode name and whether
 * the linked controller exists and has formed. No state is kept on the block itself; both the mode
 * and the controller link come from the tile entity.
 */
package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * A machine port block. Using it reports the port's mode and whether its structure is complete.
 */
public class BlockECUPort extends Block {

    public BlockECUPort() {
        super(Material.field_151573_f);
        setRegistryName("mechatronics", "ecu_port");
        func_149663_c("mechatronics.ecu_port");
        func_149711_c(3.5f);
        func_149752_b(12f);
        setHarvestLevel("pickaxe", 1);
    }

    /**
     * Every state carries a tile entity, which createTileEntity supplies as a new TileECUPort.
     */
    @Override
    public boolean hasTileEntity(IBlockState state) {
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileECUPort();
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state,
                                    EntityPlayer player, EnumHand hand, EnumFacing side,
                                    float hx, float hy, float hz) {
        TileEntity te = world.func_175625_s(pos);
        // Without a port tile the click is not consumed, so the use passes on as normal.
        if (!(te instanceof TileECUPort)) return false;
        // Only the server sends the message, so the player sees it once and not once per side.
        if (!world.field_72995_K) {
            TileECUPort p = (TileECUPort) te;
            // The structure counts as live only when a controller is linked and also reports that
            // it is formed; a missing controller reads as incomplete.
            boolean live = p.controller() != null && p.controller().isFormed();
            player.func_146105_b(new TextComponentString(
                    "§7Port: §f" + p.portName(p.mode()) + (live ? "" : " §8(structure incomplete)")), true);
        }
        // The click is consumed on both sides whenever a port tile exists, whatever the player is
        // holding.
        return true;
    }
}
