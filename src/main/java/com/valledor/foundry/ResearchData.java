/*
 * Keeps research progress as world saved data: a map from owner id to a point balance and a set of
 * unlocked node ids. get finds or creates the single instance in the overworld's storage. The
 * player and UUID methods map their argument to an owner id through TeamCompat and then go through
 * owner, which creates any missing entry with ResearchRegistry.STARTER_RP. Changes mark the data
 * dirty, and the NBT pair reads and writes the whole map under "Owners".
 */
package com.valledor.foundry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Server-side research progress: for each owner (as given by TeamCompat), the
 * RP they can spend and the nodes they have unlocked. Kept on the overworld
 * save. An owner's entry is created on first touch and starts with 1000 RP.
 */
public class ResearchData extends WorldSavedData {

    /**
     * Key for the data in map storage, also passed to the superclass.
     */
    private static final String NAME = "mechatronics_research";

    public static class Owner {
        public long rp;
        public final Set<String> unlocked = new HashSet<>();
    }

    private final Map<String, Owner> owners = new HashMap<>();

    public ResearchData() {
        super(NAME);
    }

    /**
     * Form taking a name, which the storage's loader uses when it builds the data from a save.
     */
    public ResearchData(String name) {
        super(name);
    }

    public static ResearchData get(World world) {
        // Stored on the overworld so every dimension shares one ledger.
        WorldServer overworld = world.func_73046_m().func_71218_a(0);
        MapStorage storage = overworld.func_175693_T();
        ResearchData data = (ResearchData) storage.func_75742_a(ResearchData.class, NAME);
        // First use on a save registers a fresh, empty ledger so later calls and saving find it.
        if (data == null) {
            data = new ResearchData();
            storage.func_75745_a(NAME, data);
        }
        return data;
    }

    /**
     * Creating an entry counts as a change, so even a read such as getPoints for a new owner marks
     * the data dirty.
     */
    private Owner owner(String ownerId) {
        Owner o = owners.get(ownerId);
        if (o == null) {
            o = new Owner();
            o.rp = ResearchRegistry.STARTER_RP; // starting points for a new owner
            owners.put(ownerId, o);
            func_76185_a();
        }
        return o;
    }

    public long getPoints(EntityPlayer player) {
        return owner(TeamCompat.ownerId(player)).rp;
    }

    /**
     * world is not used; the owner comes from the UUID alone.
     */
    public long getPoints(World world, UUID placer) {
        return owner(TeamCompat.ownerId(placer)).rp;
    }

    public boolean isUnlocked(EntityPlayer player, String nodeId) {
        return owner(TeamCompat.ownerId(player)).unlocked.contains(nodeId);
    }

    public boolean isUnlocked(UUID placer, String nodeId) {
        return owner(TeamCompat.ownerId(placer)).unlocked.contains(nodeId);
    }

    public Set<String> unlocked(EntityPlayer player) {
        // A copy, so changes by the caller don't reach the stored set.
        return new HashSet<>(owner(TeamCompat.ownerId(player)).unlocked);
    }

    public void addPoints(UUID placer, long amount) {
        // Zero returns before owner is called, so it neither creates an entry nor marks anything
        // dirty.
        if (amount == 0) return;
        Owner o = owner(TeamCompat.ownerId(placer));
        // Negative amounts take points away but stop at 0: 50 plus -80 gives 0, not -30.
        o.rp = Math.max(0L, o.rp + amount);
        func_76185_a();
    }

    /**
     * The spending path: checks the node exists, is not already owned, has its
     * prereqs met and is affordable, then pays for it and unlocks it.
     */
    public boolean tryUnlock(EntityPlayer player, String nodeId) {
        ResearchNode node = ResearchRegistry.get(nodeId);
        if (node == null) return false;
        Owner o = owner(TeamCompat.ownerId(player));
        // None of these checks changes state, so a false return leaves points and unlocks as they
        // were, apart from an entry owner may have just created.
        if (o.unlocked.contains(nodeId)) return false;
        if (!ResearchRegistry.prereqsMet(node, o.unlocked)) return false;
        if (o.rp < node.cost) return false;
        // Paying and unlocking happen together, only after every check has passed.
        o.rp -= node.cost;
        o.unlocked.add(nodeId);
        func_76185_a();
        return true;
    }

    /** Unlocks a node for free. */
    public void grant(UUID placer, String nodeId) {
        // Unknown ids are ignored; a known one is added with no cost or prerequisite check, and an
        // already owned node still marks the data dirty.
        if (ResearchRegistry.get(nodeId) == null) return;
        owner(TeamCompat.ownerId(placer)).unlocked.add(nodeId);
        func_76185_a();
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        // Replaces every entry; type 10 asks for a list of compounds and type 8 for a list of
        // strings.
        owners.clear();
        NBTTagList list = tag.func_150295_c("Owners", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound e = list.func_150305_b(i);
            Owner o = new Owner();
            o.rp = e.func_74763_f("RP");
            NBTTagList un = e.func_150295_c("Unlocked", 8);
            for (int j = 0; j < un.func_74745_c(); j++) o.unlocked.add(un.func_150307_f(j));
            // If an Id repeats, the entry read last wins.
            owners.put(e.func_74779_i("Id"), o);
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound tag) {
        // Writes every owner, including ones created only by a read, with their id, RP and
        // unlocked node names.
        NBTTagList list = new NBTTagList();
        for (Map.Entry<String, Owner> en : owners.entrySet()) {
            NBTTagCompound e = new NBTTagCompound();
            e.func_74778_a("Id", en.getKey());
            e.func_74772_a("RP", en.getValue().rp);
            NBTTagList un = new NBTTagList();
            for (String s : en.getValue().unlocked) un.func_74742_a(new NBTTagString(s));
            e.func_74782_a("Unlocked", un);
            list.func_74742_a(e);
        }
        tag.func_74782_a("Owners", list);
        return tag;
    }
}
