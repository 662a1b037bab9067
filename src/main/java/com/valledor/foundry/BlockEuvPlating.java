/*
 * Defines the fab's iron plating block, which always carries a TileECUPort, and acts as a base for
 * other frame blocks through a protected name-and-hardness constructor. Blast resistance is
 * derived from hardness, and the block is placed in the machines creative tab. Using it reads the
 * port tile and, on the server, sends the player its mode name plus a note when the linked
 * controller is missing or has not formed.
 */
package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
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
 * The fab's plating. Each block carries an ECU port tile and, when used, reports the port's mode
 * and whether the fab is complete.
 */
public class BlockEuvPlating extends Block {

    public BlockEuvPlating() {
        this("euv_plating", 4f);
    }

    /**
     * Subclasses pick their own registry name and hardness here; everything else, including the
     * port tile and the use behaviour, is inherited unchanged.
     */
    protected BlockEuvPlating(String name, float hardness) {
        super(Material.field_151573_f);
        setRegistryName("mechatronics", name);
        func_149663_c("mechatronics." + name);
        func_149711_c(hardness);
        // Resistance is always three times hardness, so the default plating at hardness 4 gets 12.
        func_149752_b(hardness * 3f);
        setHarvestLevel("pickaxe", 1);
        func_149672_a(SoundType.field_185852_e);
        // The creative tab is set here, so subclasses built through this constructor appear in the
        // same tab.
        func_149647_a(Registry.TAB_MACHINES);
    }

    /**
     * Each plating block is also a port, because every state gets a new TileECUPort.
     */
    @Override public boolean hasTileEntity(IBlockState state) { return true; }
    @Nullable @Override public TileEntity createTileEntity(World world, IBlockState state) { return new TileECUPort(); }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
                                    EnumHand hand, EnumFacing side, float hx, float hy, float hz) {
        TileEntity te = world.func_175625_s(pos);
        // If the tile is missing or is not a port, the click is not consumed.
        if (!(te instanceof TileECUPort)) return false;
        if (!world.field_72995_K) {
            TileECUPort p = (TileECUPort) te;
            TileMultiblockController c = p.controller();
            // A null controller or one that has not formed both count as an incomplete fab.
            boolean live = c != null && c.isFormed();
            player.func_146105_b(new TextComponentString(
                    "§7Fab port: §f" + p.portName(p.mode()) + (live ? "" : " §8(fab incomplete)")), true);
        }
        // Returning true on both sides consumes the click even though only the server sends the
        // message.
        return true;
    }
}
