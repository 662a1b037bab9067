// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityChicken;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Entity types by registry id. The vanilla kinds are registered in ForgeRegistries.ENTITIES here;
 * kinds the mod names only by id are plain EntityMob/EntityAnimal instances that remember their id.
 * Each vanilla kind drops one of each item in a fixed loot list on death; loot items that no one
 * else registered are registered here as plain items.
 */
public class EntityList {
    private static final Map<ResourceLocation, String[]> LOOT = new HashMap<ResourceLocation, String[]>();

    static {
        vanilla("item", EntityItem.class, false);
        vanilla("armor_stand", EntityArmorStand.class, false);
        vanilla("ender_dragon", EntityDragon.class, true, "dragon_breath");
        vanilla("wither", EntityWither.class, true, "nether_star");
        vanilla("creeper", EntityCreeper.class, true, "gunpowder");
        vanilla("pig", EntityPig.class, true, "porkchop");
        vanilla("chicken", EntityChicken.class, true, "feather", "chicken");
        String[][] hostile = { { "zombie", "rotten_flesh" }, { "husk", "rotten_flesh" }, { "zombie_villager", "rotten_flesh" },
            { "zombie_pigman", "rotten_flesh", "gold_nugget" }, { "skeleton", "bone", "arrow" }, { "stray", "bone", "arrow" },
            { "wither_skeleton", "bone", "coal" }, { "spider", "string" }, { "cave_spider", "string" },
            { "enderman", "ender_pearl" }, { "blaze", "blaze_rod" }, { "ghast", "ghast_tear" }, { "slime", "slime_ball" },
            { "magma_cube", "magma_cream" }, { "witch", "glass_bottle", "redstone" }, { "silverfish" }, { "endermite" },
            { "guardian", "prismarine_shard" }, { "shulker", "shulker_shell" }, { "vex" }, { "vindication_illager", "emerald" } };
        String[][] passive = { { "cow", "leather", "beef" }, { "mooshroom", "leather", "beef" }, { "sheep", "wool", "mutton" },
            { "rabbit", "rabbit_hide", "rabbit" }, { "horse", "leather" }, { "donkey", "leather" }, { "llama", "leather" },
            { "wolf" }, { "ocelot" }, { "parrot", "feather" }, { "squid", "dye" }, { "bat" }, { "polar_bear", "fish" },
            { "villager" } };
        for (String[] h : hostile) vanilla(h[0], EntityMob.class, true, rest(h));
        for (String[] p : passive) vanilla(p[0], EntityAnimal.class, true, rest(p));
    }

    private static String[] rest(String[] a) {
        String[] r = new String[a.length - 1];
        System.arraycopy(a, 1, r, 0, r.length);
        return r;
    }

    private static void vanilla(String path, Class<? extends Entity> cls, boolean egg, String... loot) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        StringBuilder name = new StringBuilder();
        // The name is the path in camel case, so zombie_pigman gives ZombiePigman, which for some
        // kinds is not Minecraft's own name (PigZombie there, LavaSlime for magma_cube).
        for (String part : path.split("_")) name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        EntityEntry e = new EntityEntry(cls, name.toString());
        e.setRegistryName(id);
        // Egg colours here come from the id's hash, not Minecraft's fixed colours, and the ender
        // dragon and wither get eggs, which Minecraft gives them no spawn egg for.
        if (egg) {
            int h = id.toString().hashCode();
            e.setEgg(new EntityEggInfo(id, h & 0xFFFFFF, (h * 31 + 0x5A5A5A) & 0xFFFFFF));
        }
        ForgeRegistries.ENTITIES.register(e);
        LOOT.put(id, loot);
        for (String n : loot) {
            ResourceLocation item = new ResourceLocation("minecraft", n);
            if (ForgeRegistries.ITEMS.containsKey(item)) continue;
            Item it = new Item().func_77655_b(n);
            it.setRegistryName(item);
            ForgeRegistries.ITEMS.register(it);
        }
    }

    /** The registry id of an entity's kind, or null. */
    public static ResourceLocation func_191301_a(Entity e) {
        if (e instanceof EntityLiving && ((EntityLiving) e).kind != null) return ((EntityLiving) e).kind;
        for (EntityEntry entry : ForgeRegistries.ENTITIES.getValuesCollection())
            if (entry.getEntityClass() == e.getClass()) return entry.getRegistryName();
        return null;
    }

    /** The translation name of a kind, or null. */
    public static String func_191302_a(ResourceLocation id) {
        EntityEntry e = ForgeRegistries.ENTITIES.getValue(id);
        return e == null ? null : e.getName();
    }

    /** A new entity of the kind, or null for an unknown id. */
    public static Entity func_188429_b(ResourceLocation id, World world) {
        EntityEntry e = ForgeRegistries.ENTITIES.getValue(id);
        if (e == null) return null;
        try {
            Constructor<? extends Entity> c = e.getEntityClass().getConstructor(World.class);
            Entity made = c.newInstance(world);
            if (made instanceof EntityLiving && (made.getClass() == EntityMob.class || made.getClass() == EntityAnimal.class))
                ((EntityLiving) made).kind = id;
            return made;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("cannot create " + id, ex);
        }
    }

    /** The fixed death loot of a kind. */
    static List<ItemStack> loot(ResourceLocation id) {
        List<ItemStack> out = new ArrayList<ItemStack>();
        String[] names = id == null ? null : LOOT.get(id);
        if (names == null) return out;
        // Every death yields one of each listed item, count 1, whereas Minecraft rolls loot tables
        // with varying counts.
        for (String n : names) {
            out.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", n)), 1));
        }
        return out;
    }

    /** Spawn egg colours of a kind. */
    public static class EntityEggInfo {
        public final int field_75611_b, field_75612_c;

        public EntityEggInfo(ResourceLocation id, int primary, int secondary) {
            field_75611_b = primary; field_75612_c = secondary;
        }
    }
}
