// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.registry;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * The game's registries. The vanilla entries are put in by the classes that hold them (Blocks,
 * Items, SoundEvents, EntityList, loaded in that order), so those are loaded before the first
 * lookup, as the game's bootstrap would. A holder still being initialised on this thread stops
 * the loading there (the ones after it may need it complete); the next lookup carries on.
 */
public class ForgeRegistries {
    private static final String[] VANILLA = { "net.minecraft.init.Blocks", "net.minecraft.init.Items",
            "net.minecraft.init.SoundEvents", "net.minecraft.entity.EntityList" };
    private static volatile boolean vanillaLoaded;

    private static final Runnable LOAD_VANILLA = new Runnable() {
        public void run() { loadVanilla(); }
    };

    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<Block>(Block.class, LOAD_VANILLA);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<Item>(Item.class, LOAD_VANILLA);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<SoundEvent>(SoundEvent.class, LOAD_VANILLA);
    public static final IForgeRegistry<EntityEntry> ENTITIES = new ForgeRegistry<EntityEntry>(EntityEntry.class, LOAD_VANILLA);

    static {
        loadVanilla();
    }

    private static void loadVanilla() {
        if (vanillaLoaded) return;
        Set<String> initialising = new HashSet<String>();
        for (StackTraceElement f : Thread.currentThread().getStackTrace()) {
            if ("<clinit>".equals(f.getMethodName())) initialising.add(f.getClassName());
        }
        for (String holder : VANILLA) {
            if (initialising.contains(holder)) return;
            try {
                Class.forName(holder, true, ForgeRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        vanillaLoaded = true;
    }
}
