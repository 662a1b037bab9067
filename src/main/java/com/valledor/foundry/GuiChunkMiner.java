/*
 * Chunk miner screen: a readout box shows chunk coordinates, depth and status, and hovering it
 * lists clearance, blocks mined and the spiral origin. The layout's px and pw reuse the readout's
 * left edge and width.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Shows the chunk being mined, the current depth and the miner's status. */
@SideOnly(Side.CLIENT)
public class GuiChunkMiner extends GuiMachine {

    /**
     * The readout box is at (24, 17) and measures 120 by 20; the hover test extends it 8 px down.
     */
    private static final int RX = 24, RY = 17, RW = 120, RH = 20;

    private final TileChunkMiner miner;

    private static GuiMachine.Layout layout() {
        GuiMachine.Layout l = new GuiMachine.Layout(new ResourceLocation("mechatronics", "textures/gui/chunk_miner.png"), "Chunk Miner");
        l.px = RX;
        l.py = 40;
        l.pw = RW;
        l.ph = 4;
        return l;
    }

    public GuiChunkMiner(InventoryPlayer inv, TileChunkMiner tile) {
        super(new ContainerChunkMiner(inv, tile), tile, layout());
        this.miner = tile;
    }

    /**
     * Orange while mining, grey while traversing, red for any other status.
     */
    private int statusColour() {
        if (miner.status == TileChunkMiner.Status.MINING) return 0xF3922A;
        if (miner.status == TileChunkMiner.Status.TRAVERSING) return 0xC6CED8;
        return 0xD0563A;
    }

    @Override
    protected void drawExtraForeground(int mx, int my) {
        field_146289_q.func_78276_b("Chunk " + miner.chunkX + ", " + miner.chunkZ, RX + 4, RY + 4, 0xC6CED8);
        field_146289_q.func_78276_b("Y " + miner.depth() + "   " + miner.status.label,
                RX + 4, RY + 14, statusColour());

        if (!over(mx, my, RX, RY, RW, RH + 8)) return;

        List<String> lines = new ArrayList<String>();
        // progress / 10 uses integer division, so a progress of 537 shows 53%.
        lines.add("Chunk " + (miner.progress / 10) + "% cleared");
        lines.add("\u00A77" + miner.mined + " blocks mined");
        lines.add("\u00A77spirals outward from " + miner.originX + ", " + miner.originZ);
        func_146283_a(lines, mx, my);
    }
}
