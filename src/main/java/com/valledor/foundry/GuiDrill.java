/*
 * Builds the drill screen on GuiMachine with a 4 px progress strip under a text readout. Each
 * frame it shows the deposit's product name, then the drill status, coloured by state, with the
 * remaining reserve appended when the tile reports one.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The drill's panel: the deposit's product, the drill status and the reserve left.
 */
@SideOnly(Side.CLIENT)
public class GuiDrill extends GuiMachine
{
  // the readout area
  private static final int RX = 24, RY = 17, RW = 120, RH = 20;

  private static Layout layout()
  {
    Layout l = new Layout(new ResourceLocation("mechatronics", "textures/gui/drill.png"), "Drill");
    l.px = RX; l.py = 40;
    l.pw = RW; l.ph = 4;
    return l;
  }

  private final TileDrill drill;

  public GuiDrill(InventoryPlayer invPlayer, TileDrill te)
  {
    super(new ContainerDrill(invPlayer, te), te, layout());
    this.drill = te;
  }

  private int statusColour()
  {
    if (drill.status == TileDrill.Status.DRILLING) return 0xF3922A;
    if (drill.status == TileDrill.Status.SEARCHING) return 0xC6CED8;
    return 0xD0563A; // any other status
  }

  /**
   * Shortens large counts for the readout: 1234567 gives "1.23M", 15300 gives "15.3k", 999 stays
   * "999", and any negative value gives "-".
   */
  private static String big(int n)
  {
    if (n < 0) return "-";
    if (n >= 1000000) return String.format("%.2fM", n / 1000000.0);
    if (n >= 1000) return String.format("%.1fk", n / 1000.0);
    return Integer.toString(n);
  }

  @Override
  protected void drawExtraForeground(int mx, int my)
  {
    ItemStack ore = drill.product();
    String what = ore.func_190926_b() ? "No deposit" : ore.func_82833_r();
    int white = 0xC6CED8;
    field_146289_q.func_78276_b(what, RX + 4, RY + 4, white);
    // status, followed by the reserve left when it is known
    String left = drill.shownReserve >= 0 ? big(drill.shownReserve) + " left" : "";
    field_146289_q.func_78276_b(drill.status.label + (left.isEmpty() ? "" : "   " + left),
        RX + 4, RY + 14, statusColour());
  }
}
