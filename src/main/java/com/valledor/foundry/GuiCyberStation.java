/*
 * Draws the cybernetics station screen around a ContainerCyberStation. It shows a framed player
 * model, one socket per implant slot, a wire from each limb's last socket to a point on the body,
 * and a humanity meter. The background pass paints the panels, the animated effects, the model,
 * the wires, the sockets and the meter, in that order. The foreground pass writes the limb names
 * and the humanity readout. Both passes re-read slot contents and humanity every frame, so nothing
 * is cached between draws.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.EntityPlayer;

public class GuiCyberStation extends GuiContainer
{
  private static final int BODY_X0 = 96, BODY_X1 = 160, BODY_Y0 = 22, BODY_Y1 = 124;
  private static final int CX = 128, FEET_Y = 118;
  private static final int BAR_X0 = 52, BAR_X1 = 204, BAR_Y = 131;
  // where each limb's wire ends on the body outline, by limb ordinal
  private static final int[][] ANCHOR = {
      {128, 38},
      {126, 44}, {128, 66}, {120, 80}, {143, 66}, {147, 88},
      {133, 98}, {133, 116} };

  private static final int BG = 0xFF151A20, BG2 = 0xFF1B2129, EDGE = 0xFF2C343E, TEAL = 0x3A96AA, TEAL_HI = 0x76CEDC,
      TEAL_LO = 0x1A4650;

  private final ContainerCyberStation box;
  private final EntityPlayer player;

  /**
   * Draws L-shaped corner arms, each arm px long and 1 px thick, then a dotted line every 3 px
   * between the arms. For example, with x0=0, x1=64 and arm=5, the dots fall at x=7, 10, … up to
   * 55.
   */
  private void brackets(int x0, int y0, int x1, int y1, int rgb, int arm)
  {
    // The colour constants are 24-bit, so the alpha byte is forced to opaque here.
    int c = 0xFF000000 | rgb;
    func_73734_a(x0, y0, x0 + arm, y0 + 1, c);
    func_73734_a(x0, y0, x0 + 1, y0 + arm, c); // top-left
    func_73734_a(x1 - arm, y0, x1, y0 + 1, c);
    func_73734_a(x1 - 1, y0, x1, y0 + arm, c); // top-right
    func_73734_a(x0, y1 - 1, x0 + arm, y1, c);
    func_73734_a(x0, y1 - arm, x0 + 1, y1, c); // bottom-left
    func_73734_a(x1 - arm, y1 - 1, x1, y1, c);
    func_73734_a(x1 - 1, y1 - arm, x1, y1, c); // bottom-right
    // a dotted line along each edge between the corner arms
    int dot = 0xFF000000 | TEAL_LO;
    for (int x = x0 + arm + 2; x < x1 - arm - 1; x += 3)
    {
      func_73734_a(x, y0, x + 1, y0 + 1, dot);
      func_73734_a(x, y1 - 1, x + 1, y1, dot);
    }
    for (int y = y0 + arm + 2; y < y1 - arm - 1; y += 3)
    {
      func_73734_a(x0, y, x0 + 1, y + 1, dot);
      func_73734_a(x1 - 1, y, x1, y + 1, dot);
    }
  }

  // a panel with a drop shadow offset down and to the right
  private void tabbed(int x0, int y0, int x1, int y1)
  {
    // The shadow is filled first so that the panel covers all of it except the 3 px offset rim.
    func_73734_a(x0 + 3, y0 + 3, x1 + 3, y1 + 3, 0xFF0C0F13);
    func_73734_a(x0, y0, x1, y1, BG2);
  }

  public GuiCyberStation(EntityPlayer player)
  {
    super(new ContainerCyberStation(player));
    // The container built in the super call is taken back from the inherited field, because it
    // can't be kept in a local before super runs.
    this.box = (ContainerCyberStation) field_147002_h;
    this.player = player;
    this.field_146999_f = ContainerCyberStation.W;
    this.field_147000_g = ContainerCyberStation.H;
  }

  @Override
  public void func_73863_a(int mouseX, int mouseY, float partialTicks)
  {
    // dim the world behind the screen first
    func_146276_q_();
    super.func_73863_a(mouseX, mouseY, partialTicks);
    func_191948_b(mouseX, mouseY);
    // Converts the mouse position to panel-relative coordinates, which is the space that POS uses;
    // each slot's hit box is 18 by 18 from its POS corner.
    int mx = mouseX - this.field_147003_i, my = mouseY - this.field_147009_r;
    for (int i = 0; i < CyberData.SLOTS; i++)
    {
      int[] p = ContainerCyberStation.POS[i];
      if (mx >= p[0] && mx < p[0] + 18 && my >= p[1] && my < p[1] + 18)
      {
        if (!this.box.implants.getStackInSlot(i).func_190926_b())
          return; // a filled slot shows the item's own tooltip
        Cyberware.Limb l = Cyberware.Limb.ofSlot(i);
        List<String> tip = new ArrayList<String>();
        tip.add(l.title + " slot");
        tip.add("\u00A78empty - drop a " + l.title.toLowerCase() + " implant here");
        func_146283_a(tip, mouseX, mouseY);
      }
    }
  }

  private boolean limbFilled(Cyberware.Limb l)
  {
    // Scans the limb's l.slots consecutive slots from l.first(); a limb with zero slots counts as
    // empty.
    for (int i = 0; i < l.slots; i++)
      if (!this.box.implants.getStackInSlot(l.first() + i).func_190926_b())
        return true;
    return false;
  }

  // `live` picks the look: a coloured wire with a travelling pulse once
  // something is plugged in, a faint grey line before that.
  private void wire(float x0, float y0, float x1, float y1, int rgb, boolean live, float t)
  {
    // Angle and length turn the endpoints into the start, direction and extent form that
    // GuiFx.spoke takes.
    double angle = Math.atan2(y1 - y0, x1 - x0);
    float len = (float) Math.hypot(x1 - x0, y1 - y0);
    GuiFx.spoke(x0, y0, angle, 0f, len, 1f, live ? GuiFx.alpha(rgb, 0.6f) : 0x603A414C);
    if (!live) return;
    // The start position shifts the phase so that wires don't pulse in step. For example, at t=2
    // with x0+y0=150, the phase is 1.2+1.5 = 2.7, which gives 0.7, so the dot sits 70% of the way
    // along; one run takes about 1.67 time units.
    float ph = (t * 0.6f + (x0 + y0) * 0.01f) % 1f; // one pulse per run along the wire
    GuiFx.disc(x0 + (x1 - x0) * ph, y0 + (y1 - y0) * ph, 1.6f, 0xFF000000 | rgb);
    GuiFx.disc(x1, y1, 2f, GuiFx.alpha(rgb, 0.8f));
  }

  @Override
  protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
  {
    float t = GuiFx.time();
    int L = this.field_147003_i, T = this.field_147009_r;
    // The frame is filled one pixel larger on every side, and the background is filled over it,
    // which leaves a 1 px edge.
    func_73734_a(L - 1, T - 1, L + this.field_146999_f + 1, T + this.field_147000_g + 1, EDGE);
    func_73734_a(L, T, L + this.field_146999_f, T + this.field_147000_g, BG);
    // title strip
    func_73734_a(L + 3, T + 3, L + this.field_146999_f - 3, T + 16, 0xFF10141A);
    func_73734_a(L + 3, T + 16, L + this.field_146999_f - 3, T + 17, 0xFF000000 | TEAL_LO);
    // Lights every twelfth 3 px dash. The lit set moves one dash every 0.1 time units; because x
    // is a screen coordinate, the pattern also depends on the panel's left edge.
    for (int x = L + 4; x < L + this.field_146999_f - 4; x += 6)
      if (((int)(t * 10f) + x / 6) % 12 == 0)
        func_73734_a(x, T + 16, x + 3, T + 17, 0xFF000000 | TEAL);
    // the body outline: a dark grid panel behind the player model
    tabbed(L + BODY_X0 - 4, T + BODY_Y0 - 2, L + BODY_X1 + 4, T + BODY_Y1 + 2);
    func_73734_a(L + BODY_X0, T + BODY_Y0, L + BODY_X1, T + BODY_Y1, 0xFF0B0E12);
    // The grid lines use very low alpha bytes (0x14 and 0x0E) so that they stay faint behind the
    // model.
    for (int y = BODY_Y0 + 4; y < BODY_Y1; y += 6)
      func_73734_a(L + BODY_X0, T + y, L + BODY_X1, T + y + 1, 0x143A96AA);
    for (int x = BODY_X0 + 4; x < BODY_X1; x += 6)
      func_73734_a(L + x, T + BODY_Y0, L + x + 1, T + BODY_Y1, 0x0E3A96AA);
    // a scanline sweeping the frame
    float scan = BODY_Y0 + (t * 26f % (BODY_Y1 - BODY_Y0));
    GuiFx.rect(L + BODY_X0, T + scan, L + BODY_X1, T + scan + 1f, 0x9076CEDC);
    GuiFx.rect(L + BODY_X0, T + scan - 5f, L + BODY_X1, T + scan, 0x1C3A96AA);
    brackets(L + BODY_X0 - 2, T + BODY_Y0 - 1, L + BODY_X1 + 2, T + BODY_Y1 + 1, TEAL, 5);
    // reset the colour before drawing the player model
    GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    // Draws the model with its feet at (CX, FEET_Y) and scale 40; the last offsets make the model
    // look toward the cursor.
    GuiInventory.func_147046_a(L + CX, T + FEET_Y, 40, L + CX - mouseX, T + 50 - mouseY, this.player);
    // wires from each limb's last slot to its anchor on the body outline
    for (Cyberware.Limb l : Cyberware.Limb.values())
    {
      int[] sl = ContainerCyberStation.POS[l.first() + l.slots - 1];
      boolean right = sl[0] > CX; // left-hand column runs right, right-hand column left
      // The wire starts one pixel outside the socket on the side that faces the body (x+19 or
      // x-1), at the slot's vertical middle (+9).
      float sx = L + (right ? sl[0] - 1 : sl[0] + 19), sy = T + sl[1] + 9;
      int[] anchor = ANCHOR[l.ordinal()];
      wire(sx, sy, L + anchor[0], T + anchor[1], TEAL_HI, limbFilled(l), t);
    }
    // filled sockets pulse; empty ones stay plain teal
    for (int i = 0; i < CyberData.SLOTS; i++)
    {
      int[] p = ContainerCyberStation.POS[i];
      boolean full = !this.box.implants.getStackInSlot(i).func_190926_b();
      int x0 = L + p[0] - 1, y0 = T + p[1] - 1;
      func_73734_a(x0, y0, x0 + 20, y0 + 20, 0xFF0D1116);
      // Filled sockets swing the blend between 0.2 and 1.0; adding i puts neighbouring sockets out
      // of phase.
      float pulse = full ? 0.6f + 0.4f * (float) Math.sin(t * 3f + i) : 0f;
      brackets(x0, y0, x0 + 20, y0 + 20, full ? GuiFx.mix(TEAL, TEAL_HI, pulse) : TEAL, 4);
    }
    // the humanity meter
    int h = CyberData.humanityOf(this.box.implants), w = BAR_X1 - BAR_X0;
    tabbed(L + BAR_X0 - 3, T + BAR_Y - 3, L + BAR_X1 + 3, T + BAR_Y + 8);
    func_73734_a(L + BAR_X0, T + BAR_Y, L + BAR_X1, T + BAR_Y + 5, 0xFF0B0E12);
    // Clamps humanity to 0..100 before scaling it to the bar width. For example, w=152 and h=75
    // give 114 px.
    int fill = (int) (w * Math.max(0, Math.min(100, h)) / 100f);
    // teal while stable; a pulsing red below 50
    int col = h >= CyberData.RISK_BELOW ? TEAL : 0xB0303A;
    // Below the threshold, the red is blended toward a darker red at a fast sin rate.
    if (h < CyberData.RISK_BELOW) col = GuiFx.mix(col, 0x50101A, 0.5f + 0.5f*(float)Math.sin(t*9f));
    for (int x = 0; x < fill; x += 3) // segmented fill
      func_73734_a(L + BAR_X0 + x, T + BAR_Y, L + BAR_X0 + Math.min(fill, x + 2), T + BAR_Y + 5, 0xFF000000 | col);
    // the 50% line where the psychosis risk begins
    int risk = BAR_X0 + w * CyberData.RISK_BELOW / 100;
    func_73734_a(L + risk, T + BAR_Y - 2, L + risk + 1, T + BAR_Y + 7, 0xFFB0303A);
    brackets(L + BAR_X0 - 3, T + BAR_Y - 3, L + BAR_X1 + 3, T + BAR_Y + 8, TEAL, 3);
    GuiPanel.invSockets(this, L + ContainerCyberStation.INV_X, T + ContainerCyberStation.INV_Y, T + ContainerCyberStation.INV_Y + 58);
  }

  @Override
  protected void func_146979_b(int mouseX, int mouseY)
  {
    this.field_146289_q.func_78276_b("Cybernetics Station", 8, 6, 0xC6CED8);
    for (Cyberware.Limb l : Cyberware.Limb.values())
    {
      int[] s = ContainerCyberStation.POS[l.first()];
      boolean right = s[0] > CX;
      int c = limbFilled(l) ? TEAL_HI : 0x8A93A0;
      // Foreground coordinates are panel-relative. A limb whose first slot lies right of CX gets
      // its name at x=210, otherwise at x=8, level with that slot.
      if (right) this.field_146289_q.func_78276_b(l.title, 210, s[1] + 5, c);
      else this.field_146289_q.func_78276_b(l.title, 8, s[1] + 5, c);
    }
    int h = CyberData.humanityOf(this.box.implants);
    this.field_146289_q.func_78276_b("Humanity", 8, 130, 0xC6CED8);
    // Only the low end is clamped for display; a value above 100 is shown as it is.
    String hv = Math.max(0, h) + "%";
    this.field_146289_q.func_78276_b(hv, 210, 130, h >= CyberData.RISK_BELOW ? 0xC6CED8 : 0xFF5A6A);
    // below 50 humanity, show the psychosis chance per minute
    String status; int sc;
    if (h >= CyberData.RISK_BELOW) { status = "Stable"; sc = TEAL_HI; }
    else { status = "Psychosis risk " + Math.round(CyberData.riskAt(h) * 100f) + "% a minute"; sc = 0xFF5A6A; }
    this.field_146289_q.func_78276_b(status, BAR_X0, BAR_Y + 12, sc);
    this.field_146289_q.func_78276_b("Inventory", ContainerCyberStation.INV_X, 152, 0x969EAA);
  }
}
