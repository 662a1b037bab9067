// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.common.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A .cfg file of categories holding typed keys:
 * <pre>
 * # comment
 * category {
 *     # comment
 *     B:key=true
 *     S:list &lt;
 *         a
 *      &gt;
 * }
 * </pre>
 * Types: B boolean, I int, F float, S string. A getter adds a missing (or unreadable) key with
 * its default, which marks the configuration changed; it returns the value clamped to its range.
 */
public class Configuration {
    private static final class Prop {
        char type;
        String value;
        String[] list;
        String comment;
    }

    private static final class Category {
        String comment;
        final Map<String, Prop> props = new LinkedHashMap<String, Prop>();
    }

    private final File file;
    private final Map<String, Category> categories = new LinkedHashMap<String, Category>();
    private boolean changed;

    /**
     * Unlike Forge, whose constructor reads the file itself, this constructor reads nothing, so
     * load must be called before any getter, or the getters fill in defaults and the next save
     * overwrites the file's values.
     */
    public Configuration(File file) { this.file = file; }

    /** Reads the file; a missing file leaves the configuration empty. */
    public void load() {
        categories.clear();
        changed = false;
        // A missing file is not created here; Forge's load creates the file and its parent
        // folders.
        if (file == null || !file.isFile()) return;
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            try {
                parse(r);
            } finally {
                r.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("cannot read config " + file, e);
        }
    }

    private void parse(BufferedReader r) throws IOException {
        Category cat = null;
        int lineNo = 0;
        for (String raw = r.readLine(); raw != null; raw = r.readLine()) {
            lineNo++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (cat == null) {
                if (!line.endsWith("{")) throw new IOException(file + ":" + lineNo + ": expected 'category {'");
                cat = category(unquote(line.substring(0, line.length() - 1).trim()));
                continue;
            }
            if (line.equals("}")) { cat = null; continue; }
            // A category opened inside another, such as "sub {", fails here as a malformed key
            // line, while Forge reads it as a child category.
            if (line.length() < 3 || line.charAt(1) != ':') throw new IOException(file + ":" + lineNo + ": expected 'T:key=value'");
            Prop p = new Prop();
            p.type = line.charAt(0);
            String rest = line.substring(2);
            if (rest.endsWith("<") && !rest.contains("=")) {
                List<String> items = new ArrayList<String>();
                for (String item = r.readLine(); ; item = r.readLine()) {
                    lineNo++;
                    if (item == null) throw new IOException(file + ": list not closed with '>'");
                    if (item.trim().equals(">")) break;
                    items.add(item.trim());
                }
                p.list = items.toArray(new String[0]);
                cat.props.put(unquote(rest.substring(0, rest.length() - 1).trim()), p);
            } else {
                int eq = rest.indexOf('=');
                if (eq < 0) throw new IOException(file + ":" + lineNo + ": expected 'T:key=value'");
                p.value = rest.substring(eq + 1);
                cat.props.put(unquote(rest.substring(0, eq).trim()), p);
            }
        }
    }

    /** True when a getter added or repaired a key since the last load or save. */
    public boolean hasChanged() { return changed; }

    public void save() {
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            PrintWriter w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
            try {
                w.println("# Configuration file");
                for (Map.Entry<String, Category> c : categories.entrySet()) {
                    w.println();
                    // Category comments are written as plain # lines here; Forge frames them
                    // between rows of # characters.
                    comment(w, "", c.getValue().comment);
                    w.println(quote(c.getKey()) + " {");
                    for (Map.Entry<String, Prop> e : c.getValue().props.entrySet()) {
                        Prop p = e.getValue();
                        comment(w, "    ", p.comment);
                        if (p.list != null) {
                            w.println("    " + p.type + ":" + quote(e.getKey()) + " <");
                            for (String s : p.list) w.println("        " + s);
                            w.println("     >");
                        } else {
                            w.println("    " + p.type + ":" + quote(e.getKey()) + "=" + p.value);
                        }
                        w.println();
                    }
                    w.println("}");
                }
            } finally {
                w.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("cannot write config " + file, e);
        }
        changed = false;
    }

    public void addCustomCategoryComment(String category, String comment) { category(category).comment = comment; }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        Prop p = prop(name, category, 'B', String.valueOf(defaultValue), comment + " [default: " + defaultValue + "]");
        if (!p.value.equalsIgnoreCase("true") && !p.value.equalsIgnoreCase("false")) repair(p, String.valueOf(defaultValue));
        return Boolean.parseBoolean(p.value);
    }

    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        Prop p = prop(name, category, 'I', String.valueOf(defaultValue),
                comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]");
        int v;
        try {
            v = Integer.parseInt(p.value.trim());
        } catch (NumberFormatException e) {
            repair(p, String.valueOf(defaultValue));
            v = defaultValue;
        }
        return Math.max(minValue, Math.min(maxValue, v));
    }

    public float getFloat(String name, String category, float defaultValue, float minValue, float maxValue, String comment) {
        Prop p = prop(name, category, 'F', String.valueOf(defaultValue),
                comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]");
        float v;
        try {
            v = Float.parseFloat(p.value.trim());
        } catch (NumberFormatException e) {
            repair(p, String.valueOf(defaultValue));
            v = defaultValue;
        }
        if (Float.isNaN(v)) v = defaultValue;
        return Math.max(minValue, Math.min(maxValue, v));
    }

    public String[] getStringList(String name, String category, String[] defaultValue, String comment) {
        Category cat = category(category);
        Prop p = cat.props.get(name);
        if (p == null || p.list == null) {
            p = new Prop();
            p.type = 'S';
            p.list = defaultValue.clone();
            cat.props.put(name, p);
            changed = true;
        }
        p.comment = comment + " [default: " + Arrays.toString(defaultValue) + "]";
        return p.list.clone();
    }

    private Category category(String name) {
        Category c = categories.get(name);
        if (c == null) {
            c = new Category();
            categories.put(name, c);
        }
        return c;
    }

    private Prop prop(String name, String category, char type, String defaultValue, String comment) {
        Category cat = category(category);
        Prop p = cat.props.get(name);
        if (p == null || p.value == null) {
            p = new Prop();
            p.value = defaultValue;
            cat.props.put(name, p);
            changed = true;
        }
        p.type = type;
        p.comment = comment;
        return p;
    }

    private void repair(Prop p, String defaultValue) {
        p.value = defaultValue;
        changed = true;
    }

    private static void comment(PrintWriter w, String indent, String comment) {
        if (comment == null || comment.isEmpty()) return;
        for (String line : comment.split("\n")) w.println(indent + "# " + line);
    }

    private static String quote(String name) {
        return name.matches("[A-Za-z0-9_.-]+") ? name : "\"" + name + "\"";
    }

    private static String unquote(String name) {
        return name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"") ? name.substring(1, name.length() - 1) : name;
    }
}
