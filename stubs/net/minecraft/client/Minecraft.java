// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.StandInCanvas;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** The client: its player and world (set by whoever runs the client), its tick, screens, settings and the renderers' entry points. */
public class Minecraft {
    private static Minecraft instance;

    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public final FontRenderer field_71466_p = new FontRenderer();
    public final GameSettings field_71474_y = new GameSettings();
    public final PlayerControllerMP field_71442_b = new PlayerControllerMP();
    public RayTraceResult field_71476_x;
    /** Display size in pixels. */
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    /** The open screen, or null. */
    public GuiScreen field_71462_r;

    private final SoundHandler sounds = new SoundHandler();
    private final TextureManager textures = new TextureManager();
    private final TextureMap blockAtlas = new TextureMap();
    private final BlockRendererDispatcher blocks = new BlockRendererDispatcher();
    private final RenderItem items = new RenderItem();

    public static synchronized Minecraft func_71410_x() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Opens a screen (null closes the open one), unless a GuiOpenEvent listener cancels it, and draws a frame of it. */
    public void func_147108_a(GuiScreen screen) {
        GuiOpenEvent event = new GuiOpenEvent(screen);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        screen = event.getGui();
        if (field_71462_r != null && field_71462_r != screen) field_71462_r.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(this);
            screen.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
            // a frame of it is drawn (unless laying it out opened another screen)
            if (field_71462_r == screen) StandInCanvas.frame(screen);
        }
    }

    /**
     * One client tick, inside the client tick events: the open screen ticks, the client world ticks its
     * tiles and runs the random display ticks around the player, and the sounds tick.
     */
    public void func_71407_l() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71462_r != null) field_71462_r.func_73876_c();
        if (field_71441_e != null) {
            WorldClient world = field_71441_e;
            world.tick();
            if (field_71439_g != null) world.func_73029_E((int) Math.floor(field_71439_g.field_70165_t),
                    (int) Math.floor(field_71439_g.field_70163_u), (int) Math.floor(field_71439_g.field_70161_v));
        }
        sounds.func_73660_a();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Runs the task on the client thread; the stand-in's client runs in the caller's thread, so now. */
    public void func_152344_a(Runnable task) { task.run(); }

    public float func_184121_ak() { return 0f; }

    public SoundHandler func_147118_V() { return sounds; }

    public TextureManager func_110434_K() { return textures; }

    public TextureMap func_147117_R() { return blockAtlas; }

    public BlockRendererDispatcher func_175602_ab() { return blocks; }

    public RenderItem func_175599_af() { return items; }
}
