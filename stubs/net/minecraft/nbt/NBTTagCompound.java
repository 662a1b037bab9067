// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class NBTTagCompound extends NBTBase {
    /**
     * Keys keep insertion order here; the game keeps them in a HashMap, so iteration and toString
     * order may differ.
     */
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    public NBTTagCompound() {}

    private void put(String k, int id, Object v) { map.put(k, new NBTTagValue(id, v)); }

    private Object val(String k, int id) {
        NBTBase t = map.get(k);
        // Numeric tags read across numeric types, as the game does; anything else reads as absent.
        if (t instanceof NBTTagValue && ((NBTTagValue) t).value instanceof Number && id >= 1 && id <= 6) {
            Number n = (Number) ((NBTTagValue) t).value;
            switch (id) {
                case 1: return n.byteValue();
                case 2: return n.shortValue();
                case 3: return n.intValue();
                case 5: return n.floatValue();
                case 6: return n.doubleValue();
                default: return n;
            }
        }
        if (t instanceof NBTTagLong && id >= 1 && id <= 6) {
            long l = ((NBTTagLong) t).func_150291_c();
            switch (id) {
                case 1: return (byte) l;
                case 2: return (short) l;
                case 3: return (int) l;
                case 5: return (float) l;
                case 6: return (double) l;
                default: return l;
            }
        }
        if (t instanceof NBTTagValue && ((NBTTagValue) t).id == id) return ((NBTTagValue) t).value;
        return null;
    }

    public void func_74774_a(String k, byte v) { put(k, 1, v); }
    public void func_74768_a(String k, int v) { put(k, 3, v); }
    public void func_74772_a(String k, long v) { map.put(k, new NBTTagLong(v)); }
    public void func_74776_a(String k, float v) { put(k, 5, v); }
    public void func_74780_a(String k, double v) { put(k, 6, v); }
    public void func_74773_a(String k, byte[] v) { put(k, 7, v); }
    public void func_74778_a(String k, String v) { map.put(k, new NBTTagString(v)); }
    public void func_74783_a(String k, int[] v) { put(k, 11, v); }
    public void func_74757_a(String k, boolean v) { func_74774_a(k, (byte) (v ? 1 : 0)); }
    /**
     * A null value is stored without complaint here, whereas the game's setTag throws
     * IllegalArgumentException; a later copy() of this compound would then throw
     * NullPointerException.
     */
    public void func_74782_a(String k, NBTBase v) { map.put(k, v); }

    public void func_186854_a(String k, UUID id) {
        func_74772_a(k + "Most", id.getMostSignificantBits());
        func_74772_a(k + "Least", id.getLeastSignificantBits());
    }
    public UUID func_186857_a(String k) { return new UUID(func_74763_f(k + "Most"), func_74763_f(k + "Least")); }
    public boolean func_186855_b(String k) { return hasKeyOfType(k + "Most", 99) && hasKeyOfType(k + "Least", 99); }

    public byte func_74771_c(String k) { Object v = val(k, 1); return v == null ? 0 : (Byte) v; }
    public int func_74762_e(String k) { Object v = val(k, 3); return v == null ? 0 : (Integer) v; }
    public long func_74763_f(String k) { Object v = val(k, 4); return v == null ? 0L : ((Number) v).longValue(); }
    public float func_74760_g(String k) { Object v = val(k, 5); return v == null ? 0f : (Float) v; }
    public double func_74769_h(String k) { Object v = val(k, 6); return v == null ? 0d : (Double) v; }
    public boolean func_74767_n(String k) { return func_74771_c(k) != 0; }
    public byte[] func_74770_j(String k) { Object v = val(k, 7); return v == null ? new byte[0] : (byte[]) v; }
    public int[] func_74759_k(String k) { Object v = val(k, 11); return v == null ? new int[0] : (int[]) v; }

    public String func_74779_i(String k) {
        NBTBase t = map.get(k);
        return t instanceof NBTTagString ? ((NBTTagString) t).getString() : "";
    }

    public NBTTagCompound func_74775_l(String k) {
        NBTBase t = map.get(k);
        return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound();
    }

    /** The list under k if its elements are of the given type (or it is empty), else a new empty list. */
    public NBTTagList func_150295_c(String k, int type) {
        NBTBase t = map.get(k);
        if (t instanceof NBTTagList) {
            NBTTagList l = (NBTTagList) t;
            if (l.func_74745_c() == 0 || l.elementType() == type) return l;
        }
        return new NBTTagList();
    }

    public boolean func_74764_b(String k) { return map.containsKey(k); }

    /** Key present with the given tag id; 99 means any number. */
    private boolean hasKeyOfType(String k, int type) {
        NBTBase t = map.get(k);
        if (t == null) return false;
        int id = t.getId();
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }

    public void func_82580_o(String k) { map.remove(k); }

    /** Copies the other's tags in; a compound in both is merged in turn. */
    public void func_179237_a(NBTTagCompound other) {
        for (Map.Entry<String, NBTBase> e : other.map.entrySet()) {
            if (e.getValue() instanceof NBTTagCompound && map.get(e.getKey()) instanceof NBTTagCompound)
                ((NBTTagCompound) map.get(e.getKey())).func_179237_a((NBTTagCompound) e.getValue());
            else map.put(e.getKey(), e.getValue().copy());
        }
    }

    @Override public byte getId() { return 10; }

    @Override public NBTTagCompound copy() {
        NBTTagCompound c = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : map.entrySet()) c.map.put(e.getKey(), e.getValue().copy());
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof NBTTagCompound && ((NBTTagCompound) o).map.equals(map); }
    @Override public int hashCode() { return map.hashCode(); }
    /**
     * Prints Java map syntax (key=value), where the game prints key:value pairs.
     */
    @Override public String toString() { return map.toString(); }
}
