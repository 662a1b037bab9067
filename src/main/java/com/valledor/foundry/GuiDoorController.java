/*
 * Builds the door controller screen on GuiMachine with a layout whose e and p rectangles are
 * zeroed, and with configuration turned off. The background pass draws three sprite buttons, and
 * the hovered one uses the second sprite. The foreground pass writes direction, distance, card
 * channel, door state and linked-block count, plus a tooltip for whichever control is under the
 * cursor. A click on a control sends a button id for the open container, with right-click choosing
 * the reverse id for direction and distance, and plays a sound locally. Every displayed value is
 * read from the tile or the container on each frame.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.ResourceLocation;

/**
 * The door controller's panel: travel direction, travel distance, a button
 * that forgets the linked blocks, and the card's channel.
 */
public class GuiDoorController extends GuiMachine
{
  private static final ResourceLocation SHEET =
      new ResourceLocation("mechatronics", "textures/gui/door_controller.png");

  /**
   * Source rectangles (u, v, width, height) on SHEET; the same 40 by 40 region serves every button
   * size.
   */
  private static final int[] BTN      = {356, 140, 40, 40};
  private static final int[] BTN_OVER = {400, 140, 40, 40};

  private final TileDoorController door;
  private final ContainerDoorController cont;

  // the control row
  private static final int DIR_X = 10, DIR_Y = 26, DIR_W = 46, DIR_H = 16;
  private static final int DIST_X = 62, DIST_Y = 26, DIST_W = 34, DIST_H = 16;
  private static final int UNLINK_X = 10, UNLINK_Y = 52, UNLINK_W = 46, UNLINK_H = 14;
  private static final int CARD_X = 110, CARD_Y = 26;

  public GuiDoorController(InventoryPlayer invPlayer, TileDoorController te)
  {
    this(new ContainerDoorController(invPlayer, te), te);
  }

  /**
   * The public constructor routes through here so that one container instance is both handed to
   * super and kept in cont.
   */
  private GuiDoorController(ContainerDoorController container, TileDoorController te)
  {
    super(container, te, layout());
    this.door = te;
    this.cont = container;
  }

  private static GuiMachine.Layout layout()
  {
    GuiMachine.Layout l = new GuiMachine.Layout(SHEET, "Door Controller");
    l.ex = 0; l.ey = 0; l.ew = 0; l.eh = 0;
    l.pw = 0; l.ph = 0;
    return l;
  }

  @Override protected boolean configurable() { return false; }

  private void button(int x, int y, int w, int h, boolean hot)
  {
    int[] f = hot ? BTN_OVER : BTN;
    blit(field_147003_i + x, field_147009_r + y, w, h, f[0], f[1], f[2], f[3]);
  }

  @Override
  protected void drawExtraBackground(int mouseX, int mouseY)
  {
    // over is given panel-relative coordinates, so the screen offset is removed first.
    int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;
    button(DIR_X, DIR_Y, DIR_W, DIR_H, over(mx, my, DIR_X, DIR_Y, DIR_W, DIR_H));
    button(DIST_X, DIST_Y, DIST_W, DIST_H, over(mx, my, DIST_X, DIST_Y, DIST_W, DIST_H));
    button(UNLINK_X, UNLINK_Y, UNLINK_W, UNLINK_H, over(mx, my, UNLINK_X, UNLINK_Y, UNLINK_W, UNLINK_H));
  }

  private String state()
  {
    // Moving is checked first, so a door in motion never reports open or closed.
    if (door.moving) return "\u00A7eMoving";
    return door.open ? "\u00A7aOpen" : "\u00A77Closed";
  }

  private void centred(String text, int x, int y, int w, int colour)
  {
    // Integer centring: for a 46 px box and a 20 px string, the text starts 13 px in.
    field_146289_q.func_78276_b(text, x + (w - field_146289_q.func_78256_a(text)) / 2, y, colour);
  }

  @Override
  protected void drawExtraForeground(int mx, int my)
  {
    field_146289_q.func_78276_b("\u00A78Direction", DIR_X, DIR_Y - 10, 0x969EAA);
    centred(door.moveDir.func_176610_l().toUpperCase(), DIR_X, DIR_Y + 5, DIR_W, 0xC6CED8);
    field_146289_q.func_78276_b("\u00A78Dist", DIST_X, DIST_Y - 10, 0x969EAA);
    centred(String.valueOf(door.distance), DIST_X, DIST_Y + 5, DIST_W, 0xC6CED8);
    field_146289_q.func_78276_b("\u00A78Card", CARD_X, CARD_Y - 10, 0x969EAA);
    centred("\u00A7cclear", UNLINK_X, UNLINK_Y + 4, UNLINK_W, 0xC6CED8);
    // the card's channel: red when there is none, green otherwise
    boolean blank = door.channel() == 0;
    String ch = ItemSdCard.label(door.channel());
    field_146289_q.func_78276_b((blank ? "\u00A7c" : "\u00A7a") + ch, 102, 48, 0xC6CED8);
    field_146289_q.func_78276_b(state(), 66, 56, 0x969EAA);
    // how many blocks are linked, right-aligned
    String n = cont.linkedShown + " blocks";
    // Subtracting the text width from x=168 makes the right edge line up there.
    field_146289_q.func_78276_b("\u00A78" + n, 168 - field_146289_q.func_78256_a(n), 56, 0x969EAA);
    if (over(mx, my, DIR_X, DIR_Y, DIR_W, DIR_H))
    {
      List<String> tip = new ArrayList<String>();
      tip.add("Travel direction");
      tip.add("\u00A77click cycles \u00B7 right-click reverses");
      func_146283_a(tip, mx, my);
    }
    if (over(mx, my, DIST_X, DIST_Y, DIST_W, DIST_H))
    {
      List<String> tip = new ArrayList<String>();
      tip.add("Travel distance: " + door.distance);
      tip.add("\u00A77click further \u00B7 right-click nearer");
      func_146283_a(tip, mx, my);
    }
    if (over(mx, my, UNLINK_X, UNLINK_Y, UNLINK_W, UNLINK_H))
    {
      List<String> tip = new ArrayList<String>();
      tip.add("Forget the linked blocks");
      tip.add("\u00A78the door itself is left where it is");
      func_146283_a(tip, mx, my);
    }
    if (over(mx, my, CARD_X, CARD_Y, 18, 18))
    {
      List<String> tip = new ArrayList<String>();
      tip.add(blank ? "No card" : "Channel " + ch);
      tip.add("\u00A77a Linker must carry the same channel");
      func_146283_a(tip, mx, my);
    }
  }

  private void send(int id)
  {
    // Sends the window id with the button id through the player controller, then plays the sound
    // on this client only.
    field_146297_k.field_71442_b.func_78756_a(field_147002_h.field_75152_c, id);
    field_146297_k.func_147118_V().func_147682_a(
        PositionedSoundRecord.func_184371_a(
            SoundEvents.field_187909_gi, 1.0f));
  }

  @Override
  protected boolean extraClick(int mx, int my, int button)
  {
    // right-click steps the other way
    if (over(mx, my, DIR_X, DIR_Y, DIR_W, DIR_H))
    {
      // Button 1 is the right mouse button. Unlink ignores which button was pressed, and each hit
      // returns true so that the click counts as handled.
      send(button == 1 ? ContainerDoorController.BTN_DIR_BACK : ContainerDoorController.BTN_DIR);
      return true;
    }
    if (over(mx, my, DIST_X, DIST_Y, DIST_W, DIST_H))
    {
      send(button == 1 ? ContainerDoorController.BTN_NEAR : ContainerDoorController.BTN_FAR);
      return true;
    }
    if (over(mx, my, UNLINK_X, UNLINK_Y, UNLINK_W, UNLINK_H))
    {
      send(ContainerDoorController.BTN_UNLINK);
      return true;
    }
    return false;
  }
}
