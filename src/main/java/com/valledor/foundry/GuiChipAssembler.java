/*
 * A chip assembler screen using a fixed layout whose px, py, pw and ph are set to a 40 by 6 area
 * at (58, 62), plus a status line at the top.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class GuiChipAssembler extends GuiMachine {

    private static GuiMachine.Layout layout() {
        GuiMachine.Layout l = new GuiMachine.Layout(new ResourceLocation("mechatronics", "textures/gui/chip_assembler.png"), "Chip Assembler");
        l.px = 58;
        l.py = 62;
        l.pw = 40;
        l.ph = 6;
        return l;
    }

    private final TileChipAssembler asm;

    public GuiChipAssembler(InventoryPlayer inv, TileChipAssembler tile) {
        super(new ContainerMachine(inv, tile, ContainerChipAssembler.SLOTS), tile, layout());
        this.asm = tile;
    }

    @Override
    protected void drawExtraForeground(int mx, int my) {
        String text;
        int color;
        // An unformed structure shows red NOT ASSEMBLED. A formed one shows IDLE when match()
        // returns null, and otherwise the recipe's tier and FE per tick, in purple from tier 2 up.
        if (!asm.isFormed()) {
            text = "NOT ASSEMBLED";
            color = 0xD0563A;
        } else {
            CircuitRecipes.Recipe r = asm.match();
            if (r == null) {
                text = "IDLE";
                color = 0x8A929E;
            } else {
                text = "TIER " + r.tier + "  " + r.fePerTick + " FE/t";
                color = r.tier >= 2 ? 0xC77BE8 : 0xB0783A;
            }
        }
        // Subtracting the text width makes every status end at x = 168.
        field_146289_q.func_78276_b(text, 168 - field_146289_q.func_78256_a(text), 6, color);
    }
}
