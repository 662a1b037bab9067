// Stand-in for Minecraft Forge 1.12.2's mod loader and dedicated server: starts the @Mod as FML would.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

import com.mojang.authlib.GameProfile;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JEIPlugin;
import mezz.jei.plain.PlainJei;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Usage: Launcher [server|client]. Loads the @Mod found on the class path, fires its lifecycle
 * events, starts a server with an overworld and one online player, then runs each console line
 * as that player's command until "stop" (or the end of input).
 */
public final class Launcher {
    private static final Logger LOG = LogManager.getLogger("Launcher");

    public static Object mod;
    public static MinecraftServer server;
    public static EntityPlayerMP player;
    public static PlainJei jei;
    private static boolean client;

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        start(args.length > 0 && args[0].equalsIgnoreCase("client") ? Side.CLIENT : Side.SERVER, new File("run"));
        console();
    }

    /** Everything up to and including serverStarted; returns the running server. */
    public static MinecraftServer start(Side side, File runDir) throws Exception {
        Configurator.setRootLevel(Level.INFO);
        client = side == Side.CLIENT;
        List<Class<?>> classes = scan();
        Class<?> modClass = null;
        // Unlike FML, which loads every @Mod it finds, only the last @Mod class in scan order is
        // loaded here.
        for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class)) modClass = c;
        if (modClass == null) throw new IllegalStateException("no @Mod class on the class path");
        Mod info = modClass.getAnnotation(Mod.class);
        LOG.info("Loading {} {} ({}) on the {} side", info.name(), info.version(), info.modid(), side);

        mod = modClass.newInstance();
        for (Field f : modClass.getDeclaredFields()) {
            if (f.isAnnotationPresent(Mod.Instance.class)) f.set(null, mod);
            SidedProxy sp = f.getAnnotation(SidedProxy.class);
            if (sp != null) f.set(null, Class.forName(side == Side.CLIENT ? sp.clientSide() : sp.serverSide()).newInstance());
        }
        Loader.instance().addMod(new ModContainer(mod, new File(modClass.getProtectionDomain().getCodeSource().getLocation().toURI())));
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            for (Side s : sub.value()) if (s == side) MinecraftForge.EVENT_BUS.register(c);
        }

        fire(new FMLPreInitializationEvent(LogManager.getLogger(info.modid()),
                new File(runDir, "config/" + info.modid() + ".cfg")));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Block>(Block.class, ForgeRegistries.BLOCKS));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Item>(Item.class, ForgeRegistries.ITEMS));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<SoundEvent>(SoundEvent.class, ForgeRegistries.SOUND_EVENTS));
        if (side == Side.CLIENT) Client.loadResources();
        LOG.info("Loaded {} crafting recipes", CraftingHelper.loadRecipes(info.modid()));
        fire(new FMLInitializationEvent());
        if (side == Side.CLIENT) {
            jei = new PlainJei();
            for (Class<?> c : classes) {
                if (!c.isAnnotationPresent(JEIPlugin.class)) continue;
                jei.run((IModPlugin) c.newInstance());
                for (String uid : jei.registry.getRecipeUids()) {
                    // Each recipe is laid out in its category, as JEI does when it shows one.
                    for (int i = 0; i < jei.registry.getRecipeCount(uid); i++) jei.layOut(uid, i);
                    LOG.info("JEI category {}: {} recipes", uid, jei.registry.getRecipeCount(uid));
                }
                LOG.info("JEI: {} categories, {} info pages", jei.categories.getCategoryCount(),
                        jei.registry.getInfoPages().size());
            }
        }

        server = new MinecraftServer();
        // Only dimension 0 is created, unlike the real server, which also loads the Nether and the
        // End.
        server.addWorld(0, new WorldServer(server, 0, 1L));
        FMLCommonHandler.instance().setMinecraftServerInstance(server);
        FMLServerStartingEvent starting = new FMLServerStartingEvent();
        fire(starting);
        for (net.minecraft.command.CommandBase c : starting.getCommands()) server.registerCommand(c);
        // Unlike a dedicated server, which starts with nobody online, one player is created and
        // added before serverStarted fires.
        player = new EntityPlayerMP(server.func_71218_a(0), new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes("UTF-8")), "Player"));
        server.addPlayer(player);
        fire(new FMLServerStartedEvent());
        if (side == Side.CLIENT) Client.join(server, player);
        return server;
    }

    /** The dedicated server's loop: 20 ticks a second (each followed by a client tick on that side), console lines run between ticks. */
    public static void console() throws Exception {
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                    for (String l; (l = in.readLine()) != null; ) lines.add(l);
                } catch (Exception e) {
                    LOG.warn("console closed: {}", e.toString());
                }
                lines.add("stop");
            }
        }, "console");
        reader.setDaemon(true);
        reader.start();
        while (server.isRunning()) {
            // Unlike the real server, which ticks on a fixed 50 ms schedule and runs console
            // commands alongside, this loop ticks only when no line arrives within 50 ms. A steady
            // stream of lines therefore holds back ticks.
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line != null && line.trim().equals("stop")) server.func_71263_m();
            else if (line != null && !line.trim().isEmpty()) server.runCommand(player, line);
            else if (line == null) {
                server.tick();
                if (client) Minecraft.func_71410_x().func_71407_l();
            }
        }
        LOG.info("Server stopped");
    }

    private static void fire(Object event) throws Exception {
        for (Method m : mod.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(mod, event);
        }
    }

    /** Every class in the class path's folders and non-library jars, loaded but not initialised. */
    private static List<Class<?>> scan() throws Exception {
        List<Class<?>> out = new ArrayList<Class<?>>();
        ClassLoader cl = Launcher.class.getClassLoader();
        List<String> names = new ArrayList<String>();
        // The loader's URLs and java.class.path may name the same entries (they do on Java 8): each is read once.
        Set<File> entries = new LinkedHashSet<File>();
        if (cl instanceof URLClassLoader)
            for (URL u : ((URLClassLoader) cl).getURLs()) entries.add(new File(u.toURI()));
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) entries.add(new File(e).getAbsoluteFile());
        for (File entry : entries) {
            if (entry.isDirectory()) walk(entry, "", names);
            if (!entry.getName().endsWith(".jar") || entry.getPath().contains(File.separator + ".m2" + File.separator)) continue;
            JarFile jar = new JarFile(entry);
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                String n = e.nextElement().getName();
                if (n.endsWith(".class")) names.add(n.substring(0, n.length() - 6).replace('/', '.'));
            }
            jar.close();
        }
        for (String n : names) {
            if (n.startsWith("net.minecraft") || n.startsWith("mezz.") || n.startsWith("com.mojang") || n.startsWith("host.")) continue;
            try {
                out.add(Class.forName(n, false, cl));
            } catch (Throwable t) {
                LOG.debug("skipped {}: {}", n, t.toString());
            }
        }
        return out;
    }

    private static void walk(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) walk(f, pkg + f.getName() + ".", names);
            else if (f.getName().endsWith(".class")) names.add(pkg + f.getName().substring(0, f.getName().length() - 6));
        }
    }
}
