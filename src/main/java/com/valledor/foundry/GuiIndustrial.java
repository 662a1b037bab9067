/*
 * Draws the industrial smelter's panel on top of GuiMachine: seven lane progress bars, a sort
 * toggle whose face and glyph tint follow the tile's autoSort flag, and a tooltip for that toggle.
 * Clicking the toggle sends a button id through the container and flips the client's flag at once.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Industrial smelter panel: per-lane progress fills drawn over the textured lane boxes, and an
 * auto-sort toggle button.
 */
@SideOnly(Side.CLIENT)
public class GuiIndustrial extends GuiMachine {

    // lane fill sprite: u, v, width, height
    private static final int[] TRACK_FILL = {356, 286, 28, 12};
    // sort toggle
    private static final int SORT_X = 148, SORT_Y = 44, SORT_S = 20;;

    private final TileIndustrialSmelter smelter;

    private static Layout layout() {
        Layout l = new Layout(new ResourceLocation("mechatronics", "textures/gui/industrial_smelter.png"),
                "Industrial Smelter");
        l.pw = 0;
        return l;
    }

    public GuiIndustrial(InventoryPlayer player, TileIndustrialSmelter tile) {
        super(new ContainerIndustrial(player, tile), tile, layout());
        this.smelter = tile;
    }

    @Override
    protected void drawExtraBackground(int mouseX, int mouseY) {
        // lane fills
        for (int i = 0; i < 7; i++) {
            // w is the tile's progress for lane i, scaled against 14; a width of zero draws
            // nothing.
            int w = smelter.laneScaled(i, 14);
            if (w > 0) {
                int[] t = ContainerIndustrial.TRACK[i];
                // The source region is w * 2 by 12 taken from a 28 x 12 sprite and drawn w by 6,
                // so the sprite is sampled at twice screen size and the bar grows from the lane's
                // left edge.
                blit(field_147003_i + t[0], field_147009_r + t[1], w, 6, TRACK_FILL[0], TRACK_FILL[1], w * 2, TRACK_FILL[3]);
            }
        }
        // sort toggle; the glyph is dimmed while auto-sort is off
        boolean hover = over(mouseX - field_147003_i, mouseY - field_147009_r,
                (SORT_X), (SORT_Y), SORT_S, SORT_S);
        // Shows the highlighted face while auto-sort is on or while the mouse is over the button.
        int[] face = smelter.autoSort || hover ? BTN_HOVER : BTN_SPRITE;
        blit(field_147003_i + (SORT_X), field_147009_r + (SORT_Y), SORT_S, SORT_S,
                face[0], face[1], face[2], face[3]);
        // Dims the glyph while auto-sort is off; the colour is reset to white straight after,
        // otherwise later draws would keep the grey tint.
        if (!smelter.autoSort) GlStateManager.func_179131_c(0.5f, 0.52f, 0.56f, 1f);
        blit(field_147003_i + (SORT_X) + 4, field_147009_r + (SORT_Y) + 4, 12, 12,
                ICON_SORT[0], ICON_SORT[1], ICON_SORT[2], ICON_SORT[3]);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    @Override
    protected boolean extraClick(int mx, int my, int button) {
        if (over(mx, my, (SORT_X), (SORT_Y), SORT_S, SORT_S)) {
            // Sends BTN_AUTOSORT with the container's window id field, then flips the client's
            // copy of autoSort so the face and tooltip change at once.
            field_146297_k.field_71442_b.func_78756_a(field_147002_h.field_75152_c, ContainerIndustrial.BTN_AUTOSORT);
            smelter.autoSort = !smelter.autoSort;
            return true;
        }
        return false;
    }

    @Override
    protected void drawExtraForeground(int mx, int my) {
        if (over(mx, my, SORT_X, SORT_Y, SORT_S, SORT_S)) {
            List<String> lines = new ArrayList<>();
            lines.add("Auto-sort: " + (smelter.autoSort ? "\u00a7aOn" : "\u00a77Off"));
            lines.add("\u00a77spreads the input evenly across all seven lanes");
            this.func_146283_a(lines, mx, my);
        }
    }
}
