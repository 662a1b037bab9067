// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util.text.translation;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** Server-side translation from the en_us.lang files on the class path, for minecraft and each loaded mod. */
public class I18n {
    private static Map<String, String> table;

    public static String func_74838_a(String key) {
        String v = table().get(key);
        if (v != null) return v;
        // Vanilla names, which have no lang file here: "tile.cobblestone.name" reads "Cobblestone".
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:tile|item)\\.([a-z_]+)\\.name").matcher(key);
        // Other keys come back unchanged, as in Minecraft, which also returns a tile or item key
        // unchanged when no lang entry has it.
        if (!m.matches()) return key;
        StringBuilder b = new StringBuilder();
        for (String w : m.group(1).split("_")) b.append(b.length() == 0 ? "" : " ").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return b.toString();
    }

    private static synchronized Map<String, String> table() {
        if (table != null) return table;
        table = new HashMap<String, String>();
        java.util.List<String> domains = new java.util.ArrayList<String>();
        domains.add("minecraft");
        for (net.minecraftforge.fml.common.ModContainer mc : net.minecraftforge.fml.common.Loader.instance().getModList()) domains.add(mc.getModId());
        for (String domain : domains) {
            InputStream in = I18n.class.getResourceAsStream("/assets/" + domain + "/lang/en_us.lang");
            if (in == null) continue;
            try {
                Properties p = new Properties();
                p.load(new InputStreamReader(in, "UTF-8"));
                for (String k : p.stringPropertyNames()) table.put(k, p.getProperty(k));
                in.close();
            } catch (java.io.IOException e) {
                throw new IllegalStateException("cannot read " + domain + " lang file", e);
            }
        }
        return table;
    }
}
