// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

/**
 * Not a Minecraft class: the image that 2D screen drawing paints into while a screen is rendered with
 * {@link #render}. Outside of that, every draw call is accepted and paints nothing.
 */
public final class StandInCanvas {
    private static BufferedImage image;
    private static Graphics2D g;
    private static final Map<String, BufferedImage> TEXTURES = new HashMap<String, BufferedImage>();
    private static final BufferedImage MISSING = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    private static BufferedImage bound;
    private static Font font;
    private static final List<String> TEXTS = new ArrayList<String>();

    private StandInCanvas() {}

    /**
     * The frame drawn when a screen opens (mouse at the corner, off the panel). When the system property
     * foundry.frames names a folder, it is saved there as SCREENCLASS.png.
     */
    public static BufferedImage frame(GuiScreen screen) {
        draw(screen, 0, 0, 0f);
        String dir = System.getProperty("foundry.frames");
        if (dir != null) {
            File folder = new File(dir);
            folder.mkdirs();
            try {
                save(image, new File(folder, screen.getClass().getSimpleName() + ".png"));
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return image;
    }

    private static BufferedImage draw(GuiScreen screen, int mouseX, int mouseY, float partialTicks) {
        begin(screen.field_146294_l, screen.field_146295_m);
        try {
            screen.func_73863_a(mouseX, mouseY, partialTicks);
        } finally {
            end();
        }
        return image;
    }

    /** The text drawn in the last frame, one string per draw call, formatting codes removed. */
    public static List<String> texts() { return new ArrayList<String>(TEXTS); }

    /** Notes a string drawn on the frame being painted. */
    public static void text(String s) {
        if (g != null) TEXTS.add(s.replaceAll("\u00A7.", ""));
    }

    public static void save(BufferedImage img, File png) throws IOException {
        ImageIO.write(img, "png", png);
    }

    /** Starts painting into a fresh, opaque black image of the given size. */
    public static void begin(int w, int h) {
        TEXTS.clear();
        image = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.setComposite(AlphaComposite.SrcOver);
        GlStateManager.resetForCanvas();
    }

    public static void end() {
        if (g != null) g.dispose();
        g = null;
    }

    public static boolean active() { return g != null; }


    /** The PNG at assets/NAMESPACE/PATH on the classpath, or null when there is none. */
    public static BufferedImage texture(ResourceLocation loc) {
        if (loc == null) return null;
        String key = loc.toString();
        BufferedImage img = TEXTURES.get(key);
        if (img == null) {
            img = MISSING;
            int i = key.indexOf(':');
            String path = "assets/" + key.substring(0, i) + "/" + key.substring(i + 1);
            InputStream in = StandInCanvas.class.getClassLoader().getResourceAsStream(path);
            if (in != null) {
                try {
                    BufferedImage read = ImageIO.read(in);
                    if (read != null) img = read;
                } catch (IOException ignored) {
                } finally {
                    try { in.close(); } catch (IOException ignored) {}
                }
            }
            TEXTURES.put(key, img);
        }
        return img == MISSING ? null : img;
    }

    public static void bind(ResourceLocation loc) { bound = texture(loc); }

    public static BufferedImage bound() { return bound; }

    private static boolean prepare() {
        if (g == null) return false;
        g.setTransform(GlStateManager.transform2d());
        return true;
    }

    public static void fill(double x0, double y0, double x1, double y1, int argb) {
        if (!prepare() || (argb >>> 24) == 0) return;
        g.setColor(new Color(argb, true));
        g.fill(new java.awt.geom.Rectangle2D.Double(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0)));
    }

    public static void gradient(double x0, double y0, double x1, double y1, int top, int bottom) {
        if (!prepare()) return;
        g.setPaint(new java.awt.GradientPaint((float) x0, (float) y0, new Color(top, true), (float) x0, (float) y1, new Color(bottom, true)));
        g.fill(new java.awt.geom.Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0));
    }

    public static void polygon(double[] xs, double[] ys, int n, int argb) {
        if (!prepare() || (argb >>> 24) == 0 || n < 3) return;
        Path2D.Double p = new Path2D.Double();
        p.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) p.lineTo(xs[i], ys[i]);
        p.closePath();
        g.setColor(new Color(argb, true));
        g.fill(p);
    }

    public static void line(double x0, double y0, double x1, double y1, int argb) {
        if (!prepare() || (argb >>> 24) == 0) return;
        g.setColor(new Color(argb, true));
        g.draw(new java.awt.geom.Line2D.Double(x0, y0, x1, y1));
    }

    /** Draws the texture region u0..u1, v0..v1 (0..1) into the rectangle x0..x1, y0..y1, tinted by an ARGB colour. */
    public static void blit(BufferedImage tex, double x0, double y0, double x1, double y1,
                            double u0, double v0, double u1, double v1, int tint) {
        if (tex == null || !prepare()) return;
        int tw = tex.getWidth(), th = tex.getHeight();
        int sx0 = (int) Math.round(u0 * tw), sy0 = (int) Math.round(v0 * th);
        int sx1 = (int) Math.round(u1 * tw), sy1 = (int) Math.round(v1 * th);
        if (sx0 == sx1 || sy0 == sy1) return;
        BufferedImage src = tex;
        if (tint != -1) {
            int lx = Math.max(0, Math.min(sx0, sx1)), ly = Math.max(0, Math.min(sy0, sy1));
            int hx = Math.min(tw, Math.max(sx0, sx1)), hy = Math.min(th, Math.max(sy0, sy1));
            if (hx <= lx || hy <= ly) return;
            src = new BufferedImage(hx - lx, hy - ly, BufferedImage.TYPE_INT_ARGB);
            for (int y = ly; y < hy; y++)
                for (int x = lx; x < hx; x++) src.setRGB(x - lx, y - ly, multiply(tex.getRGB(x, y), tint));
            sx0 -= lx; sx1 -= lx; sy0 -= ly; sy1 -= ly;
        }
        AffineTransform t = GlStateManager.transform2d();
        // Snap the corners to whole pixels, as the GPU would.
        AffineTransform keep = g.getTransform();
        g.setTransform(new AffineTransform());
        double[] pts = {x0, y0, x1, y1};
        t.transform(pts, 0, pts, 0, 2);
        g.drawImage(src, (int) Math.round(pts[0]), (int) Math.round(pts[1]), (int) Math.round(pts[2]), (int) Math.round(pts[3]),
                sx0, sy0, sx1, sy1, null);
        g.setTransform(keep);
    }

    private static int multiply(int argb, int tint) {
        int a = ((argb >>> 24) * (tint >>> 24)) / 255;
        int r = ((argb >> 16 & 0xFF) * (tint >> 16 & 0xFF)) / 255;
        int gr = ((argb >> 8 & 0xFF) * (tint >> 8 & 0xFF)) / 255;
        int b = ((argb & 0xFF) * (tint & 0xFF)) / 255;
        return a << 24 | r << 16 | gr << 8 | b;
    }

    /** One character cell of the stand-in font, drawn with the system's monospaced font. */
    public static void glyph(char c, double x, double y, int argb) {
        if (!prepare() || (argb >>> 24) == 0 || c == ' ') return;
        try {
            if (font == null) font = new Font(Font.MONOSPACED, Font.PLAIN, 9);
            g.setFont(font);
            g.setColor(new Color(argb, true));
            g.drawString(String.valueOf(c), (float) x, (float) y + 7f);
        } catch (Throwable noFonts) {
            // no fonts on this machine: a block stands for the glyph
            g.setColor(new Color(argb, true));
            g.fill(new java.awt.geom.Rectangle2D.Double(x, y + 1, 4, 6));
        }
    }
}
