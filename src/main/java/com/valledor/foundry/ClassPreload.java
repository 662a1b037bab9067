package com.valledor.foundry;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;

/**
 * Loads every class this mod ships in one sweep, without initialising them, so the loading cost
 * is paid at a single point during startup.
 */
public final class ClassPreload {
    private ClassPreload() {}

    public static void preloadAll() {
        long t0 = System.currentTimeMillis();
        List<String> names = classNames();
        if (names.isEmpty()) {
            Foundry.logger.info("Foundry: class preload found nothing to do");
            return;
        }
        ClassLoader cl = Foundry.class.getClassLoader();
        int ok = 0, skipped = 0;
        List<String> failures = new ArrayList<String>();
        for (String name : names) {
            try {
                // The false flag loads each class without running its static initialisers;
                // Foundry's own loader is used so the classes land where the mod loads them.
                Class.forName(name, false, cl);
                ok++;
            } catch (Throwable t) {
                // A class that cannot load now is skipped; only the first few are reported.
                skipped++;
                // Every failure is counted in skipped, but only the first 12 names are kept for
                // the log.
                if (failures.size() < 12) failures.add(name);
            }
        }
        Foundry.logger.info("Foundry: preloaded {} classes, {} skipped, in {} ms",
                ok, skipped, System.currentTimeMillis() - t0);
        if (!failures.isEmpty()) {
            Foundry.logger.info("Foundry: classes not preloaded (first few): {}", failures);
        }
    }

    /** Path prefix of this mod's classes inside its jar or output folder. */
    private static final String CLASS_PREFIX = "com/valledor/foundry/";

    /** Enumerate our classes from the mod's jar or class folder; empty if neither can be read. */
    private static List<String> classNames() {
        List<String> out = new ArrayList<String>();
        try {
            File src = modSource();
            // With no source found the list is empty, and preloadAll logs that there is nothing to
            // do.
            if (src == null) return out;
            if (src.isFile()) {
                JarFile jar = new JarFile(src);
                try {
                    Enumeration<JarEntry> e = jar.entries();
                    while (e.hasMoreElements()) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(CLASS_PREFIX) && n.endsWith(".class")) {
                            // Drops the six-character ".class" suffix and turns slashes into dots:
                            // "com/valledor/foundry/Foo.class" becomes "com.valledor.foundry.Foo"; nested
                            // classes with '$' are included.
                            out.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                } finally { jar.close(); }
            } else if (src.isDirectory()) {
                File pkg = new File(src, CLASS_PREFIX);
                // Class folder layout: collect walks the package directory, building names from
                // the dotted prefix.
                collect(pkg, "com.valledor.foundry", out);
            }
        } catch (Throwable t) {
            // The list is still returned, possibly partly filled, so a failure midway preloads
            // only what was found.
            Foundry.logger.warn("Foundry: could not enumerate classes to preload: " + t);
        }
        return out;
    }

    /** Resolve our own ModContainer's source. Degrade to null, never to a wider walk. */
    private static File modSource() {
        try {
            for (ModContainer mc : Loader.instance().getModList()) {
                // Only the container with id "mechatronics" is used; the first one found wins.
                if ("mechatronics".equals(mc.getModId())) return mc.getSource();
            }
        } catch (Throwable ignored) { }
        return null;
    }

    private static void collect(File dir, String pkg, List<String> out) {
        File[] files = dir.listFiles();
        // listFiles gives null for something that is not a readable directory; that branch adds
        // nothing.
        if (files == null) return;
        for (File f : files) {
            // Each subdirectory adds its name to the package prefix, so nested packages get full
            // dotted names.
            if (f.isDirectory()) collect(f, pkg + "." + f.getName(), out);
            else if (f.getName().endsWith(".class")) {
                out.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
            }
        }
    }
}
