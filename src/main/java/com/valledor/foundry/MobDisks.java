package com.valledor.foundry;

import java.awt.Color;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.IAnimals;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Mob disks: which entities a disk can carry, how a disk is bound to one
 * in NBT, and the two colours its art is built from -- the spawn egg's
 * colours when the entity has an egg, otherwise a palette hashed from the
 * entity name.
 */
public final class MobDisks {

    /** The single NBT key: an entity registry name, e.g. "minecraft:zombie". */
    public static final String TAG = "Entity";

    /**
     * Filled by the first all() call and never reset; later registry changes are not seen.
     */
    private static List<ResourceLocation> cache;

    /** Concrete living types, excluding players, armor stands, the dragon and the wither. */
    public static boolean supported(EntityEntry e) {
        Class<? extends Entity> c = e.getEntityClass();
        if (c == null || Modifier.isAbstract(c.getModifiers())) return false;
        if (!EntityLivingBase.class.isAssignableFrom(c)) return false;
        if (EntityPlayer.class.isAssignableFrom(c)) return false;
        if (EntityArmorStand.class.isAssignableFrom(c)) return false;
        if (EntityDragon.class.isAssignableFrom(c)) return false;
        if (EntityWither.class.isAssignableFrom(c)) return false;
        return true;
    }

    /**
     * Unknown ids and entries without a class are not hostile.
     */
    public static boolean hostile(ResourceLocation id) {
        EntityEntry e = ForgeRegistries.ENTITIES.getValue(id);
        return e != null && e.getEntityClass() != null
                && IMob.class.isAssignableFrom(e.getEntityClass());
    }

    /**
     * Hostile is tested first, so a type matching both IMob and IAnimals counts only as hostile.
     */
    public static boolean passive(ResourceLocation id) {
        EntityEntry e = ForgeRegistries.ENTITIES.getValue(id);
        return e != null && e.getEntityClass() != null && !hostile(id)
                && IAnimals.class.isAssignableFrom(e.getEntityClass());
    }

    /** Every supported type, sorted by registry name; computed once. */
    public static List<ResourceLocation> all() {
        if (cache != null) return cache;
        List<ResourceLocation> out = new ArrayList<ResourceLocation>();
        for (EntityEntry e : ForgeRegistries.ENTITIES.getValuesCollection()) {
            if (supported(e)) out.add(e.getRegistryName());
        }
        // Sorted on the full "namespace:path" string, so entries group by namespace first.
        Collections.sort(out, new Comparator<ResourceLocation>() {
            public int compare(ResourceLocation a, ResourceLocation b) {
                return a.toString().compareTo(b.toString());
            }
        });
        // The cached list itself is returned; a caller's changes show up in every later call.
        cache = out;
        return out;
    }

    /** {primary, secondary} art colours, 0xRRGGBB: the egg colours, or hashed from the name. */
    public static int[] colours(ResourceLocation id) {
        // A null id is accepted and hashes as 0.
        EntityEntry e = id == null ? null : ForgeRegistries.ENTITIES.getValue(id);
        if (e != null && e.getEgg() != null) {
            return new int[] { e.getEgg().field_75611_b, e.getEgg().field_75612_c };
        }
        int h = id == null ? 0 : id.toString().hashCode();
        // hashCode can be negative; the double modulo keeps the hue index in 0..359, e.g. h = -1
        // gives 359.
        float hue = (((h % 360) + 360) % 360) / 360f;
        // Masking drops the alpha byte HSBtoRGB sets.
        int primary = Color.HSBtoRGB(hue, 0.55f, 0.78f) & 0xFFFFFF;
        // Secondary hue is shifted by 0.14 and wrapped below 1, with lower saturation and
        // brightness.
        int secondary = Color.HSBtoRGB((hue + 0.14f) % 1f, 0.42f, 0.52f) & 0xFFFFFF;
        return new int[] { primary, secondary };
    }

    /** The entity's name translation key. */
    public static String translationKey(ResourceLocation id) {
        return "entity." + EntityList.func_191302_a(id) + ".name";
    }

    /** A disk bound to one entity type. */
    public static ItemStack disk(ResourceLocation id) {
        ItemStack st = new ItemStack(Registry.MOB_DISK);
        NBTTagCompound tag = new NBTTagCompound();
        // id must not be null; toString would throw.
        tag.func_74778_a(TAG, id.toString());
        st.func_77982_d(tag);
        return st;
    }

    /** The bound entity id, or null when the stack is not a disk bound to a registered entity. */
    public static ResourceLocation of(ItemStack stack) {
        if (stack.func_190926_b() || stack.func_77973_b() != Registry.MOB_DISK) return null;
        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null || !tag.func_74764_b(TAG)) return null;
        // An id that is not registered reads as unbound, so a disk with a tag can still give null.
        ResourceLocation id = new ResourceLocation(tag.func_74779_i(TAG));
        return ForgeRegistries.ENTITIES.containsKey(id) ? id : null;
    }

    private MobDisks() {}
}
