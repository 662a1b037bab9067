// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.StandInCanvas;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * Items on screens: the icon is the flat texture the item's model names (layer0, else its first
 * texture, following parent models), drawn 16 x 16 on the canvas; the count goes in the corner.
 */
public class RenderItem {
    private final Map<String, ResourceLocation> icons = new HashMap<String, ResourceLocation>();

    public void func_175042_a(ItemStack stack, int x, int y) {
        if (stack == null || stack.func_190926_b() || !StandInCanvas.active()) return;
        ResourceLocation name = stack.func_77973_b().getRegistryName();
        if (name == null) return;
        ResourceLocation icon = icon(name);
        BufferedImage tex = icon == null ? null : StandInCanvas.texture(icon);
        if (tex != null) {
            int h = Math.min(tex.getHeight(), tex.getWidth());   // animated strips: the first frame
            StandInCanvas.blit(tex, x, y, x + 16, y + 16, 0, 0, 1, h / (double) tex.getHeight(), -1);
        }
        int n = stack.func_190916_E();
        if (n > 1) {
            String s = String.valueOf(n);
            Minecraft.func_71410_x().field_71466_p.func_175063_a(s, x + 17 - Minecraft.func_71410_x().field_71466_p.func_78256_a(s), y + 9, 0xFFFFFF);
        }
    }

    /** Draws the item's 3D model: not rebuilt, so nothing shows. */
    public void func_181564_a(ItemStack stack, ItemCameraTransforms.TransformType transform) {}

    private ResourceLocation icon(ResourceLocation item) {
        String key = item.toString();
        if (!icons.containsKey(key)) {
            String tex = null;
            String model = item.func_110624_b() + ":item/" + item.func_110623_a();
            // At most four model levels are read, and a #-reference is dropped, not resolved as
            // the game's model loader does.
            for (int depth = 0; depth < 4 && model != null && tex == null; depth++) {
                JsonObject json = read(new ResourceLocation(model));
                if (json == null) break;
                if (json.has("textures")) {
                    JsonObject t = json.getAsJsonObject("textures");
                    if (t.has("layer0")) tex = t.get("layer0").getAsString();
                    else if (!t.entrySet().isEmpty()) tex = t.entrySet().iterator().next().getValue().getAsString();
                    if (tex != null && tex.startsWith("#")) tex = null;
                }
                model = json.has("parent") ? json.get("parent").getAsString() : null;
            }
            ResourceLocation loc = null;
            if (tex != null) {
                ResourceLocation t = new ResourceLocation(tex);
                loc = new ResourceLocation(t.func_110624_b(), "textures/" + t.func_110623_a() + ".png");
            }
            icons.put(key, loc);
        }
        return icons.get(key);
    }

    private static JsonObject read(ResourceLocation model) {
        String path = "assets/" + model.func_110624_b() + "/models/" + model.func_110623_a() + ".json";
        InputStream in = RenderItem.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return null;
        try {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try { in.close(); } catch (java.io.IOException ignored) {}
        }
    }
}
