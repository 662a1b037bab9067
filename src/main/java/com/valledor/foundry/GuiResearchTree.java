package com.valledor.foundry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Mouse;

/** The zoom/pan research tree. Draws connectors, then cards, then the header text and the hovered tooltip. */
public class GuiResearchTree extends GuiScreen {

    /**
     * Node centres sit CELL_W by CELL_H apart in tree units, and each card is NODE units square,
     * so at zoom 1 neighbouring cards leave 80 by 50 pixel gaps.
     */
    private static final int CELL_W = 120, CELL_H = 90, NODE = 40;
    private static final int C_RESEARCHED = 0xFF2E9E5B, C_AVAILABLE = 0xFF2A6BD0,
            C_POOR = 0xFF7A4620, C_LOCKED = 0xFF31363F, C_LINE_OFF = 0xFF3A414C, C_LINE_ON = 0xFF48C07A;

    /**
     * camX/camY is the tree point drawn at the screen centre. Zoom multiplies tree units into
     * screen pixels.
     */
    private double camX, camY, zoom = 1.0;
    private boolean dragging; private int lastX, lastY; private int syncTimer;

    @Override public void func_73866_w_() {
        // Start centred on cell (4, 2) (cell coords * cell size), zoomed out.
        camX = 4 * CELL_W; camY = 2 * CELL_H; zoom = 0.65;
        // Ask the server for research state as soon as the screen opens, so the first frames are
        // not drawn from stale data.
        FoundryNetwork.CH.sendToServer(new FoundryNetwork.Request());
    }

    @Override public void func_73876_c() {
        // Re-request every 10 screen ticks while open, so RP and unlocks keep up with server-side
        // changes.
        if (++syncTimer >= 10) { syncTimer = 0; FoundryNetwork.CH.sendToServer(new FoundryNetwork.Request()); }
    }

    /**
     * The world keeps running behind this screen.
     */
    @Override public boolean func_73868_f() { return false; }

    /**
     * Tree to screen: half the screen size plus the offset from the camera, scaled. Example: width
     * 400, camX 480, zoom 0.65, cx 600 gives 200 + 120 * 0.65 = 278.
     */
    private int sx(double cx) { return (int) Math.round(field_146294_l / 2.0 + (cx - camX) * zoom); }
    private int sy(double cy) { return (int) Math.round(field_146295_m / 2.0 + (cy - camY) * zoom); }
    /**
     * Grid cell to tree units. Cell (4, 2) gives (480, 180), the camera start, so that card opens
     * at the screen centre.
     */
    private double ncx(ResearchNode n) { return n.gx * CELL_W; }
    private double ncy(ResearchNode n) { return n.gy * CELL_H; }

    @Override public void func_73863_a(int mouseX, int mouseY, float pt) {
        func_73733_a(0, 0, field_146294_l, field_146295_m, 0xF00A0C10, 0xF0141922);
        Set<String> unlocked = ClientResearch.unlocked();

        // ---- connectors (dim until both ends are researched) ----
        List<int[]> edges = new ArrayList<>();
        for (ResearchNode n : ResearchRegistry.all()) for (String pid : n.prereq) {
            // A prerequisite id with no registered node draws no connector.
            ResearchNode p = ResearchRegistry.get(pid); if (p == null) continue;
            // An edge lights only when both the child and that prerequisite are researched. A
            // researched parent alone stays dim.
            boolean on = unlocked.contains(n.id) && unlocked.contains(pid);
            edges.add(new int[]{sx(ncx(p)), sy(ncy(p)), sx(ncx(n)), sy(ncy(n)), on ? C_LINE_ON : C_LINE_OFF});
        }
        // Two passes: all elbows first, then the arrowheads on top of them.
        for (int[] e : edges) elbow(e[0], e[1], e[2], e[3], e[4]);
        // Every arrows call gets the whole edge list, so it can check the other edges' vertical
        // runs for clashes.
        for (int[] e : edges) arrows(e, edges);

        // ---- cards ----
        ResearchNode hovered = null;
        for (ResearchNode n : ResearchRegistry.all()) {
            // Card half-size in pixels. At the opening zoom 0.65 it is round(13.0) = 13, so cards
            // are 26 pixels wide.
            int half = (int) Math.round(NODE * zoom / 2.0);
            int cx = sx(ncx(n)), cy = sy(ncy(n));
            int x0 = cx - half, y0 = cy - half, x1 = cx + half, y1 = cy + half;
            int state = stateColor(n, unlocked);
            Gui.func_73734_a(x0 - 1, y0 - 1, x1 + 1, y1 + 1, 0xFF0A0C10); // 1px frame
            Gui.func_73734_a(x0, y0, x1, y1, state);                        // flat fill
            drawIcon(n, cx, cy);                                             // item icon, follows zoom
            // The threshold is above the opening zoom of 0.65, so titles appear only after zooming
            // in.
            if (zoom >= 0.70)                                               // title below once zoomed in enough
                func_73732_a(field_146289_q, n.title, cx, y1 + 2, 0xD0D6DE);
            // The hit box includes its edges. If cards overlap, the one later in
            // ResearchRegistry.all() wins.
            if (mouseX >= x0 && mouseX <= x1 && mouseY >= y0 && mouseY <= y1) hovered = n;
        }

        func_73731_b(field_146289_q, "Research Tree", 8, 8, 0xC6CED8);
        func_73731_b(field_146289_q, "RP: " + ResearchRegistry.fmt(ClientResearch.rp), 8, 20, 0xB48AF0);
        func_73731_b(field_146289_q, "drag to pan · wheel to zoom · esc to close", 8, field_146295_m - 14, 0x5A616C);

        // The tooltip is drawn after the cards and header so it sits on top of them.
        if (hovered != null) tooltip(hovered, unlocked, mouseX, mouseY);
        super.func_73863_a(mouseX, mouseY, pt);
    }

    /**
     * Precedence: researched, then locked by prerequisites, then affordable or not. A researched
     * node is green even if its prerequisites have changed.
     */
    private int stateColor(ResearchNode n, Set<String> unlocked) {
        if (unlocked.contains(n.id)) return C_RESEARCHED;
        if (!ResearchRegistry.prereqsMet(n, unlocked)) return C_LOCKED;
        return ClientResearch.rp >= n.cost ? C_AVAILABLE : C_POOR;
    }

    private static final String[] SINGULARITY_PARTS = {
            "gravitic_coil", "event_horizon_disc", "dark_matter_lattice", "hawking_emitter", "singularity_core"};
    private static final String[] VEINITE_PARTS = {
            "veinite_filament", "veinite_circuit", "veinite_matrix", "veinite_processor"};
    /** Per node id: the second of the last pick and the index picked then. */
    private static final Map<String, long[]> LAST_PICK = new HashMap<>();

    /** The icon a node shows: its grant for ordinary nodes; for the two electronics cards a part that
     *  changes every second, never repeating the previous second's pick. */
    private static Item iconOf(ResearchNode n) {
        String[] pool = "singularity_electronics".equals(n.id) ? SINGULARITY_PARTS
                : "veinite_electronics".equals(n.id) ? VEINITE_PARTS : null;
        String name = n.grants;
        if (pool != null) {
            long sec = System.currentTimeMillis() / 1000L;
            long[] last = LAST_PICK.get(n.id);
            if (last == null || last[0] != sec) {
                // The draw is seeded by the whole second and kept for that second, so every frame
                // within one second shows the same part. Adding the id hash keeps the two cards
                // from moving in lockstep. prev is the part actually shown before.
                int prev = last != null ? (int) last[1]
                        : new Random((sec - 1L) * 31L + n.id.hashCode()).nextInt(pool.length);
                // One fewer choice, shifted past prev below, so cur never equals prev. With 5 parts
                // and prev 2, raw values 0..3 map to 0, 1, 3 and 4.
                int cur = new Random(sec * 31L + n.id.hashCode()).nextInt(pool.length - 1);
                if (cur >= prev) cur++;   // skip last second's pick so the icon always changes
                last = new long[]{sec, cur};
                LAST_PICK.put(n.id, last);
            }
            name = pool[(int) last[1]];
        }
        // A name not registered under "mechatronics" resolves to null, and drawIcon then leaves
        // the card blank.
        return Item.field_150901_e.func_82594_a(new ResourceLocation("mechatronics", name));
    }

    /** Render the node's icon item as a real ItemStack, centred on its card, scaled with zoom. */
    private void drawIcon(ResearchNode n, int cx, int cy) {
        Item it = iconOf(n);
        if (it == null) return;
        ItemStack stack = new ItemStack(it);
        // Order matters. The -8 shift comes after the scale, so it is in item pixels and centres
        // the 16x16 item at any zoom. At zoom 0.5 the item spans cx-4 to cx+4.
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(cx, cy, 0f);
        float s = (float) zoom; GlStateManager.func_179152_a(s, s, 1f);   // 16x16 item scaled with zoom
        GlStateManager.func_179109_b(-8f, -8f, 0f);
        // GUI item lighting is switched on only around the item render, so the flat rectangles
        // drawn afterwards are not lit.
        RenderHelper.func_74520_c();
        field_146297_k.func_175599_af().func_175042_a(stack, 0, 0);
        RenderHelper.func_74518_a();
        GlStateManager.func_179121_F();
    }

    private void tooltip(ResearchNode n, Set<String> unlocked, int mx, int my) {
        List<String> t = new ArrayList<>();
        t.add("§f" + n.title);                                      // white title
        Item it = Item.field_150901_e.func_82594_a(new ResourceLocation("mechatronics", n.grants));
        if (it != null) t.add("§7Grants: " + new ItemStack(it).func_82833_r());
        if (unlocked.contains(n.id)) t.add("§aResearched");
        else if (!ResearchRegistry.prereqsMet(n, unlocked)) {
            t.add("§cNeeds:");
            // Only unmet prerequisites are listed. An unknown id is shown as the raw id.
            for (String pid : n.prereq) if (!unlocked.contains(pid)) { ResearchNode p = ResearchRegistry.get(pid); t.add("§c  · " + (p == null ? pid : p.title)); }
            t.add("§7Cost: " + ResearchRegistry.exact(n.cost) + " RP");
        } else {
            boolean afford = ClientResearch.rp >= n.cost;
            t.add((afford ? "§e" : "§c") + "Cost: " + ResearchRegistry.exact(n.cost) + " RP");
            t.add(afford ? "§7Click to research" : "§cNot enough RP");
        }
        func_146283_a(t, mx, my);
    }

    // ---- 2px elbows: out of the parent, along the midline, into the child ----
    private void elbow(int x0, int y0, int x1, int y1, int color) {
        // Integer midpoint. Both the vertical run and the arrowhead placement in arrows use this
        // same value.
        int midX = (x0 + x1) / 2;
        hLine(x0, midX, y0, color);   // out of the parent
        vLine(midX, y0, y1, color);   // down the midline, full height
        hLine(midX, x1, y1, color);   // into the child, full length
    }

    // Arrowheads for one edge: one on the vertical run, unless another edge runs the opposite way along
    // the same column there, and one pointing into the child when there is room for it.
    private void arrows(int[] e, List<int[]> all) {
        int x0 = e[0], y0 = e[1], x1 = e[2], y1 = e[3], color = e[4];
        int midX = (x0 + x1) / 2;              // the elbow's vertical run
        // Wedge depth is 6 pixels at zoom 1 and 12 at zoom 2. At zoom 0.4, round(2.4) = 2 is
        // raised to the 4 pixel floor.
        int s = Math.max(4, (int) Math.round(6 * zoom));   // wedge depth, grows with zoom
        int half = (int) Math.round(NODE * zoom / 2.0);

        int dy = Integer.signum(y1 - y0);
        // The run must exceed four wedges. At s = 6 a 24 pixel run gets no arrowhead.
        if (dy != 0 && Math.abs(y1 - y0) > 4 * s) {        // only on runs long enough to hold it
            // Example: y0 100, y1 200, s 6, going down gives a tip at 153, so the 6 pixel wedge
            // spans 147 to 153 around the midpoint.
            int ay = (y0 + y1) / 2 + dy * s / 2;           // half a wedge past the midpoint
            boolean clash = false;
            for (int[] o : all) {
                if (o == e) continue;
                int omid = (o[0] + o[2]) / 2, ody = Integer.signum(o[3] - o[1]);
                // Another edge counts as a clash only if its run is within 2 pixels of this
                // column, goes the opposite way (not flat), and its span, widened by s, reaches
                // the tip.
                if (Math.abs(omid - midX) <= 2 && ody != dy && ody != 0 // their vertical run, opposite way
                        && ay >= Math.min(o[1], o[3]) - s && ay <= Math.max(o[1], o[3]) + s) { clash = true; break; }
            }
            if (!clash) arrow(midX, ay, 0, dy, s, color);
        }

        int dx = Integer.signum(x1 - midX);                // the horizontal arrow into the child
        // The tip stops 2 pixels outside the child's card. At zoom 1 (half 20, s 6) the horizontal
        // leg must be longer than 38 pixels to get one.
        if (dx != 0 && Math.abs(x1 - midX) > half + 3 * s) arrow(x1 - dx * (half + 2), y1, dx, 0, s, color);
        else if (dx == 0 && dy != 0) arrow(x1, y1 - dy * (half + 2), 0, dy, s, color); // straight above/below: vertical arrow into the child
    }
    /**
     * Strip k is 2k + 2 pixels across, so the 2 pixel tip matches the 2 pixel connector lines.
     */
    private void arrow(int x, int y, int dx, int dy, int s, int color) {
        // tip at (x, y), widening by one pixel per step back
        for (int k = 0; k <= s; k++) if (dx != 0) { int cx = x - dx * k; Gui.func_73734_a(cx, y - k - 1, cx + 1, y + k + 1, color); }
        else { int cy = y - dy * k; Gui.func_73734_a(x - k - 1, cy, x + k + 1, cy + 1, color); }
    }
    /**
     * Endpoints are swapped so the rectangle always runs low to high. The line is 2 pixels thick,
     * centred on y.
     */
    private void hLine(int xa, int xb, int y, int color) { if (xb < xa) { int t = xa; xa = xb; xb = t; } Gui.func_73734_a(xa, y - 1, xb, y + 1, color); }
    private void vLine(int x, int ya, int yb, int color) { if (yb < ya) { int t = ya; ya = yb; yb = t; } Gui.func_73734_a(x - 1, ya, x + 1, yb, color); }

    /**
     * Only a left click on a card can research. Every other click, including a left click on empty
     * space, starts a pan.
     */
    @Override protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
        if (button == 0) {
            Set<String> unlocked = ClientResearch.unlocked();
            for (ResearchNode n : ResearchRegistry.all()) {
                int half = (int) Math.round(NODE * zoom / 2.0);
                int cx = sx(ncx(n)), cy = sy(ncy(n));
                if (mouseX >= cx - half && mouseX <= cx + half && mouseY >= cy - half && mouseY <= cy + half) {
                    // Same conditions as the blue "available" card state, so the screen only sends
                    // an unlock the tooltip offered.
                    if (!unlocked.contains(n.id) && ResearchRegistry.prereqsMet(n, unlocked)
                            && ClientResearch.rp >= n.cost) {
                        FoundryNetwork.CH.sendToServer(new FoundryNetwork.Unlock(n.id));   // send only when legal
                        field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord.func_184371_a(SoundEvents.field_187909_gi, 1.0F));
                    }
                    // A click on a card never starts a drag, even when nothing is sent.
                    return;
                }
            }
        }
        dragging = true; lastX = mouseX; lastY = mouseY;
    }

    @Override protected void func_146273_a(int mouseX, int mouseY, int button, long dt) {
        // Dividing by zoom keeps the tree under the cursor. At zoom 2 a 10 pixel drag moves the
        // camera 5 units.
        if (dragging) { camX -= (mouseX - lastX) / zoom; camY -= (mouseY - lastY) / zoom; lastX = mouseX; lastY = mouseY; }
    }
    @Override protected void func_146286_b(int mouseX, int mouseY, int state) { dragging = false; super.func_146286_b(mouseX, mouseY, state); }

    @Override public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        // 0.90909... is 1/1.1, so one notch in then one out returns to the same zoom unless a
        // clamp intervened. Zoom stays within 0.4 to 2.0 and pivots on the screen centre, not the
        // cursor.
        if (wheel != 0) { zoom *= (wheel > 0 ? 1.1 : 0.9090909090909091); zoom = Math.max(0.4, Math.min(2.0, zoom)); }
    }
}
