/*
 * Defines a machine block that faces horizontally and, when used, opens the cyber interface GUI
 * for the player or refuses it. Its facing is set at placement to point back toward the placer and
 * is kept across saves by packing it into the block metadata. All the use logic runs on the
 * server: it loads the player's CyberData, sends a refusal message when psycho() is true, and
 * otherwise calls CyberEvents.sync with that data before opening the GUI at this block's
 * coordinates.
 */
package com.valledor.foundry;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public class BlockCyberStation extends Block {

    public BlockCyberStation() {
        super(Material.field_151573_f);
        setRegistryName("mechatronics", "cyber_station");
        func_149663_c("mechatronics.cyber_station");
        func_149711_c(3.5f);
        func_149752_b(12f);
        setHarvestLevel("pickaxe", 1);
        func_149672_a(SoundType.field_185852_e);
        // The default state faces north; placement replaces it with the state from func_180642_a.
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
    }

    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

    @Override protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[]{FACING});
    }

    /**
     * Facing is stored as its horizontal index, so only the values 0 to 3 are used; for example,
     * EAST has index 3 and is saved as meta 3.
     */
    @Override public int func_176201_c(IBlockState s) {
        return s.func_177229_b(FACING).func_176736_b();
    }

    /**
     * This reverses func_176201_c by turning a horizontal index back into a facing, so meta 3
     * becomes EAST again.
     */
    @Override public IBlockState func_176203_a(int m) {
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(m));
    }

    /**
     * The facing is the opposite of the placer's horizontal facing, so a player looking north
     * places a station whose front faces south, toward them.
     */
    @Override public IBlockState func_180642_a(World w, BlockPos p, EnumFacing f, float hx, float hy, float hz, int meta, EntityLivingBase placer) {
        return func_176223_P().func_177226_a(FACING, placer.func_174811_aO().func_176734_d());
    }

    @Override public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hx, float hy, float hz) {
        // The client returns true without doing anything, so the click counts as handled on both
        // sides while the server does the work.
        if (world.field_72995_K) return true;
        if (!(player instanceof EntityPlayerMP)) return true;
        CyberData d = CyberData.get(player);
        // A refused player gets a status message and no GUI, and the click is still reported as
        // handled.
        if (d.psycho()) {
            player.func_146105_b(new TextComponentString("§4The station refuses you. §cYOU are the problem."), true);
            return true;
        }
        // The sync call uses the same CyberData instance that was just checked, and it runs before
        // the GUI is opened.
        CyberEvents.sync(player, d);
        player.openGui(Foundry.instance, GuiHandler.CYBER, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        return true;
    }
}
