package com.valledor.foundry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.util.MovementInput;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Client-side cyberware state and the cyberpsychosis effects: the red wash,
 * static, scanlines, heartbeat, camera roll, on-screen voices and HUD, and —
 * when the config allows — bot control of movement and aim.
 *
 *   Client-only feed
 *     - a flickering line on screen when humanity is low
 *     - a "KILL <name>" line when there is a target
 *     - cyberpsychosis: red wash, heartbeat, camera roll, and a
 *       full on-screen "HUD"
 */
@SideOnly(Side.CLIENT)
@Mod.EventBusSubscriber(modid = "mechatronics", value = Side.CLIENT)
public final class CyberClient
{
    private CyberClient() {}

    // Synced state, updated through set().
    private static int psycho = 0;
    private static int target = -1;   // entity id the bot is hunting, or -1
    private static int humanity = 100;
    private static byte[] counts = new byte[Cyberware.values().length];

    /**
     * A counts array of the wrong length is ignored, so count() always indexes within the
     * Cyberware ordinals.
     */
    public static void set(int psychoTicks, int targetId, int hum, byte[] c)
    {
        psycho = psychoTicks;
        target = targetId;
        humanity = hum;
        if (c != null && c.length == Cyberware.values().length) counts = c;
    }

    public static int count(Cyberware c) { return counts[c.ordinal()]; }
    public static boolean psycho() { return psycho > 0; }
    /** Bot control of the camera/keys only applies to cyberpsychosis, gated by config. */
    private static boolean driving() { return psycho > 0 && FoundryConfig.cyberpsychosisAi; }
    /** Last humanity value passed to set(). */
    public static int humanity() { return humanity; }

    private static final Random RAND = new Random();

    private static Entity targetEntity(EntityPlayerSP p)
    {
        // Returns null for no target (-1), no world, or an entity that is gone or dead.
        if (target < 0 || p.field_70170_p == null) return null;
        Entity e = p.field_70170_p.func_73045_a(target);
        return (e == null || !e.func_70089_S()) ? null : e;
    }

    // ------------------------------------------------------------------
    // Voices — short texts at random spots on screen that fade out.
    // At most six are kept; the oldest goes first.
    // ------------------------------------------------------------------
    private static final class Take
    {
        final String text;
        final float x, y, scale;
        int age;
        Take(String text, float x, float y, float scale) { this.text = text; this.x = x; this.y = y; this.scale = scale; }
    }

    private static final List<Take> TAKES = new ArrayList<>();
    private static final int TAKE_LIFE = 50;

    /** Shows the text at a random spot on screen with a random scale. */
    public static void voice(String text)
    {
        // x spans 0.08-0.70 of the width and y spans 0.12-0.78 of the height, which keeps the text
        // off the edges. Scale runs from 1.0 to 2.2.
        TAKES.add(new Take(text, 0.08f + RAND.nextFloat() * 0.62f,
                0.12f + RAND.nextFloat() * 0.66f, 1.0f + RAND.nextFloat() * 1.2f));
        if (TAKES.size() > 6) TAKES.remove(0);
    }

    // ------------------------------------------------------------------
    // Driver state
    // ------------------------------------------------------------------
    /** Path to the target, refreshed lazily with hysteresis. */
    private static List<PsychoPath.Node> path = Collections.emptyList();
    private static int pathAge;
    private static BlockPos pathGoal;
    private static float aiYaw, aiPitch;
    private static boolean aiInit;
    private static float wantForward;
    private static boolean wantJump;

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent e)
    {
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayerSP p = mc.field_71439_g;
        // No player means no world. Clearing here keeps psychosis and voices from carrying into
        // the next world.
        if (p == null) { psycho = 0; TAKES.clear(); return; }

        if (e.phase == TickEvent.Phase.START) {
            // Runs before the input sample, so a suppressed key is seen as released.
            if (driving()) suppressKeys(mc, p);
            return;
        }

        // Age the voices and drop expired ones.
        Iterator<Take> ti = TAKES.iterator();
        // A voice is removed once its age passes TAKE_LIFE, so it is drawn with ages up to 50.
        while (ti.hasNext()) { Take t = ti.next(); if (++t.age > TAKE_LIFE) ti.remove(); }

        // Step assist raises the step height; restore the default once it is gone.
        if (count(Cyberware.STEP_ASSIST) > 0) {
            // 1.0625 doubles as a marker: the reset below only undoes a step height this code set
            // and leaves other values alone.
            if (p.field_70138_W < 1.0f) p.field_70138_W = 1.0625f;
        } else if (p.field_70138_W == 1.0625f) {
            // 0.6 is the player's default step height.
            p.field_70138_W = 0.6f;
        }

        // Leaving psychosis resets the bot, so the next episode starts from the player's current
        // aim.
        if (!psycho()) { aiInit = false; path = Collections.emptyList(); return; }
        // The counter drops once per client tick, so the HUD shows psycho / 20 as seconds, e.g.
        // 100 ticks is 5s.
        psycho--;

        if (!aiInit) { aiYaw = p.field_70177_z; aiPitch = p.field_70125_A; aiInit = true; }

        steer(p);
        // The heartbeat plays every 16 ticks, in step with the wash pulse in onOverlay.
        if (p.field_70173_aa % 16 == 0 && FoundrySounds.PSYCHO_HEARTBEAT != null)
            mc.func_147118_V().func_147682_a(new PositionedSoundRecord(FoundrySounds.PSYCHO_HEARTBEAT,
                    SoundCategory.PLAYERS, 0.9f, 1.0f, p.func_180425_c()));
    }

    /** Release and drain the player's keys so the bot has sole control. */
    private static void suppressKeys(Minecraft mc, EntityPlayerSP p)
    {
        GameSettings gs = mc.field_71474_y;
        boolean pill = p.func_184614_ca().func_77973_b() instanceof ItemNeuroblocker
                || p.func_184592_cb().func_77973_b() instanceof ItemNeuroblocker;
        KeyBinding[] locked = {
                gs.field_74312_F, gs.field_74322_I, gs.field_74316_C,
                gs.field_151445_Q, gs.field_186718_X, gs.field_74311_E,
                gs.field_74351_w, gs.field_74368_y, gs.field_74370_x, gs.field_74366_z,
                gs.field_74314_A, gs.field_151444_V
        };
        for (KeyBinding k : locked) {
            // Both the held state and the queued clicks are cleared; a leftover queued press would
            // still fire once.
            KeyBinding.func_74510_a(k.func_151463_i(), false);
            while (k.func_151468_f()) { /* eat the queued presses */ }
        }
        if (!pill) {   // use stays available while a neuroblocker is held
            KeyBinding.func_74510_a(gs.field_74313_G.func_151463_i(), false);
            while (gs.field_74313_G.func_151468_f()) {}
        }
    }

    /** The actor. Chases the target hard, badly, and noisily. */
    private static void steer(EntityPlayerSP p)
    {
        wantForward = 0.0f;
        wantJump = false;
        Entity t = targetEntity(p);

        float goalYaw = aiYaw, goalPitch = aiPitch;

        if (t != null) {
            BlockPos feet = new BlockPos(p), goal = new BlockPos(t);
            pathAge++;
            // Replans every 10 ticks, when the target has moved more than 2 blocks from the
            // planned goal (distance squared over 4), or after 4 ticks with an empty path.
            if (pathAge >= 10 || pathGoal == null || pathGoal.func_177951_i(goal) > 4 || (path.isEmpty() && pathAge >= 4)) {
                pathAge = 0;
                pathGoal = goal;
                path = new ArrayList<>(PsychoPath.find(p.field_70170_p, feet, goal));
            }
            // forget nodes we've already reached — that's what keeps the walk moving
            while (!path.isEmpty()) {
                BlockPos w = path.get(0).pos;
                double dx = w.func_177958_n() + 0.5 - p.field_70165_t, dz = w.func_177952_p() + 0.5 - p.field_70161_v;
                // A node counts as reached when the horizontal distance squared is under 0.35
                // (about 0.6 blocks) and the height is within 1.2 blocks.
                if (dx * dx + dz * dz < 0.35 && Math.abs(w.func_177956_o() - p.field_70163_u) < 1.2) path.remove(0);
                else break;
            }

            double lookX, lookZ;
            double dist = p.func_70032_d(t);
            if (dist < 3.5 || path.isEmpty()) { lookX = t.field_70165_t; lookZ = t.field_70161_v; }   // close: go direct
            else { BlockPos w = path.get(0).pos; lookX = w.func_177958_n() + 0.5; lookZ = w.func_177952_p() + 0.5; }
            double lookY = t.field_70163_u + t.func_70047_e() * 0.8;   // aim a little low

            double dx = lookX - p.field_70165_t, dz = lookZ - p.field_70161_v;
            double dy = lookY - (p.field_70163_u + p.func_70047_e());
            double tx = t.field_70165_t - p.field_70165_t, tz = t.field_70161_v - p.field_70161_v;
            // atan2 gives 0 along +X, while Minecraft yaw 0 faces +Z, hence the -90.
            goalYaw = (float) (MathHelper.func_181159_b(dz, dx) * 180.0 / Math.PI) - 90.0f;
            // Pitch uses the horizontal distance to the target itself, not to the waypoint, so the
            // aim stays on the target while walking.
            goalPitch = (float) -(MathHelper.func_181159_b(dy, Math.sqrt(tx * tx + tz * tz)) * 180.0 / Math.PI);

            // movement
            if (dist > 2.2) {
                wantForward = 1.0f;
                if (!path.isEmpty() && p.field_70122_E) {
                    PsychoPath.Node w = path.get(0);
                    double hx = w.pos.func_177958_n() + 0.5 - p.field_70165_t, hz = w.pos.func_177952_p() + 0.5 - p.field_70161_v;
                    double hd = Math.sqrt(hx * hx + hz * hz);
                    // jump up to a higher node close by, or where the path asks for a jump
                    if (w.pos.func_177956_o() > p.field_70163_u + 0.5 && hd < 1.6) wantJump = true;
                    // A jump node counts only if it is not below the player's feet level.
                    if (w.jump && hd < 2.6 && w.pos.func_177956_o() >= Math.floor(p.field_70163_u)) wantJump = true;
                }
                if (p.field_70123_F && p.field_70122_E) wantJump = true;   // walls become ledges
                if (p.func_70090_H()) wantJump = true;
            }
        }

        // Ease toward the goal with some jitter on both axes.
        aiYaw += MathHelper.func_76142_g(goalYaw - aiYaw) * 0.40f + (RAND.nextFloat() - 0.5f) * 2.0f;
        aiPitch += (goalPitch - aiPitch) * 0.40f + (RAND.nextFloat() - 0.5f) * 1.2f;
        aiPitch = MathHelper.func_76131_a(aiPitch, -89.0f, 89.0f);

        // Write the bot's aim into the player's rotation.
        p.field_70126_B = p.field_70177_z;
        p.field_70127_C = p.field_70125_A;
        p.field_70177_z = aiYaw;
        p.field_70125_A = aiPitch;
        p.field_70759_as = aiYaw;
    }

    /** Reapplies the bot's aim every render frame. */
    @SubscribeEvent
    public static void onRender(TickEvent.RenderTickEvent e)
    {
        if (!driving() || !aiInit) return;
        EntityPlayerSP p = Minecraft.func_71410_x().field_71439_g;
        if (p == null) return;
        // Mouse movement between ticks would turn the player; writing the aim every frame undoes
        // it.
        p.field_70177_z = aiYaw;
        p.field_70125_A = aiPitch;
    }

    /** Replace the sampled input with the bot's desires. */
    @SubscribeEvent
    public static void onInput(InputUpdateEvent e)
    {
        if (!driving()) return;
        EntityPlayerSP p = Minecraft.func_71410_x().field_71439_g;
        if (p == null || e.getEntityPlayer() != p) return;

        MovementInput in = e.getMovementInput();
        in.field_78899_d = false;
        in.field_192832_b = wantForward;
        // Weaves with a sideways input of at most ±0.15 while moving forward.
        in.field_78902_a = wantForward > 0 ? (float) Math.sin(p.field_70173_aa * 0.3) * 0.15f : 0.0f;
        in.field_187255_c = wantForward > 0;
        in.field_187256_d = false;
        in.field_187257_e = in.field_187258_f = false;
        in.field_78901_c = wantJump;

        // Sprint only with enough food, as a player would.
        if (wantForward > 0 && !p.func_70051_ag() && p.func_71024_bL().func_75116_a() > 6)
            p.func_70031_b(true);
    }

    /** No container screens while the bot is driving. */
    @SubscribeEvent
    public static void onGui(GuiOpenEvent e)
    {
        if (!driving()) return;
        // Only container screens are blocked; chat, pause and other screens still open.
        if (e.getGui() instanceof GuiContainer) e.setCanceled(true);
    }

    // ------------------------------------------------------------------
    // Drawing
    // ------------------------------------------------------------------

    /** Rolls the camera during psychosis. */
    @SubscribeEvent
    public static void onCamera(EntityViewRenderEvent.CameraSetup e)
    {
        if (!psycho()) return;
        float t = (float) (Minecraft.func_71410_x().field_71439_g == null ? 0
                : Minecraft.func_71410_x().field_71439_g.field_70173_aa + e.getRenderPartialTicks());
        e.setRoll(e.getRoll()
                + (float) Math.sin(t * 0.9) * 4.0f
                + (RAND.nextFloat() - 0.5f) * 2.0f);
    }

    /** Voices, drawn whether or not psychosis is active. */
    private static void drawVoices(Minecraft mc, int w, int h, float pt)
    {
        if (TAKES.isEmpty()) return;
        GlStateManager.func_179147_l();
        for (Take t : TAKES) {
            // fade in over the first 10%, then out over the last 45%
            float life = (t.age + pt) / (float) TAKE_LIFE;
            // With TAKE_LIFE 50, the voice fades in over the first 5 ticks, stays full until 27.5
            // ticks, then fades to zero at 50.
            float a = life < 0.10f ? life / 0.10f : 1.0f - Math.max(0.0f, (life - 0.55f) / 0.45f);
            if (a <= 0.03f) continue;
            // The font renderer draws a colour with alpha below 4 fully opaque, so alpha is kept
            // at 8 or more.
            int alpha = Math.max(8, (int) (a * 255));

            GlStateManager.func_179094_E();
            float jx = (RAND.nextFloat() - 0.5f) * 2.0f, jy = (RAND.nextFloat() - 0.5f) * 2.0f;
            GlStateManager.func_179109_b(t.x * w + jx, t.y * h + jy, 0.0f);
            GlStateManager.func_179152_a(t.scale, t.scale, 1.0f);
            mc.field_71466_p.func_78276_b(t.text, 1, 1, (alpha << 24) | 0x20E0FF);   // chroma
            mc.field_71466_p.func_78276_b(t.text, 0, 0, (alpha << 24) | 0xFF3040);   // signal
            GlStateManager.func_179121_F();
        }
        GlStateManager.func_179084_k();
    }

    private static final char[] GLYPHS = "#$%&@!?/\\|<>=+*01".toCharArray();

    @SubscribeEvent
    public static void onOverlay(RenderGameOverlayEvent.Post e)
    {
        // Reacting only to ALL draws once per frame, after the vanilla HUD.
        if (e.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;
        ScaledResolution sr = e.getResolution();
        int w = sr.func_78326_a(), h = sr.func_78328_b();
        float time = mc.field_71439_g.field_70173_aa + e.getPartialTicks();

        drawVoices(mc, w, h, e.getPartialTicks());

        if (!psycho()) {
            // Low humanity: an occasional red line flickers across the screen.
            if (humanity < 25 && RAND.nextInt(90) == 0) {
                int gy = RAND.nextInt(h); Gui.func_73734_a(0, gy, w, gy + 1, 0x40FF2030);
            }
            return;
        }
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();

        // --- red wash pulsing with the heartbeat ------------------------------------
        float beat = (float) Math.pow(Math.abs(Math.sin(time * Math.PI / 16.0)), 6);
        // Alpha runs from 0x28 at rest to 0x5A at the peak.
        int wash = ((int) (0x28 + 0x32 * beat) << 24) | 0x00B00010;   // red =B0
        Gui.func_73734_a(0, 0, w, h, wash);

        // --- random static bars -----------------------------------------------------
        for (int i = 0; i < 6; i++) {
            // Each of the six bars appears with a one-in-three chance per frame.
            if (RAND.nextInt(3) != 0) continue;
            int y = RAND.nextInt(h), bh = 1 + RAND.nextInt(4);
            int x = RAND.nextInt(w / 3);
            Gui.func_73734_a(x, y, x + w / 2 + RAND.nextInt(w / 2), y + bh,
                    RAND.nextBoolean() ? 0x70FF2040 : 0x5020E0FF);
        }
        // --- scanlines -------------------------------------------------------------
        for (int y = 0; y < h; y += 3) Gui.func_73734_a(0, y, w, y + 1, 0x18000000);

        // --- heading with a few letters scrambled ----------------------------------
        char[] word = "CYBERPSYCHOSIS".toCharArray();
        // Each letter has a one-in-ten chance per frame of becoming a glyph.
        for (int i = 0; i < word.length; i++) if (RAND.nextInt(10) == 0) word[i] = GLYPHS[RAND.nextInt(GLYPHS.length)];
        String head = new String(word);
        GlStateManager.func_179094_E();
        float jx = (RAND.nextFloat() - 0.5f) * 4, jy = (RAND.nextFloat() - 0.5f) * 3;
        GlStateManager.func_179109_b(w / 2f + jx, 18 + jy, 0);
        GlStateManager.func_179152_a(2.5f, 2.5f, 1f);
        int hw = mc.field_71466_p.func_78256_a(head);
        mc.field_71466_p.func_78276_b(head, -hw / 2 + 1, 1, 0x20E0FF);   // chroma
        mc.field_71466_p.func_78276_b(head, -hw / 2, 0, 0xFF1030);       // signal
        GlStateManager.func_179121_F();

        // --- target line ------------------------------------------------------------
        Entity t = targetEntity(mc.field_71439_g);
        String sub = t != null
                ? (RAND.nextInt(4) == 0 ? "\u00A7kKILLKILL" : "KILL " + t.func_70005_c_().toUpperCase())
                : "FIND THEM";
        int sw = mc.field_71466_p.func_78256_a(sub);
        // The colour alternates every 5 ticks.
        mc.field_71466_p.func_175063_a(sub, w / 2f - sw / 2f + (RAND.nextFloat() - 0.5f) * 2, 44,
                time % 10 < 5 ? 0xFF3040 : 0xFFFFFF);

        // --- humanity and remaining override time ----------------------------------
        String hum = "HUMANITY: " + Math.max(0, humanity) + "%";
        hum += "   OVERRIDE " + (psycho / 20) + "s";
        mc.field_71466_p.func_175063_a(hum, w / 2f - mc.field_71466_p.func_78256_a(hum) / 2f, h - 58, 0xFF5060);

        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }
}
