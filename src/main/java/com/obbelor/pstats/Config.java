/*
 * Holds the plugin's settings as mutable static fields with built-in defaults, and keeps them in
 * step with a YAML file in the loader's config directory. If the file is missing, load first
 * writes the current defaults to it through save. It then reads the file back and overwrites only
 * the fields whose keys appear, while save writes every field out.
 */
package com.obbelor.pstats;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

import org.yaml.snakeyaml.Yaml;

public class Config {
    /**
     * Defaults stay in effect for any key the file lacks. The strings use ampersand colour codes,
     * and cooldownMessage carries one %s placeholder.
     */
    public static int cooldownSeconds        = 3;
    public static String expiredMessage      = "&c&lThis showcase has expired.";
    public static String cooldownMessage     = "&c&lYou must wait %s seconds before using pixelmonstatchecker again.";
    public static String hoverClickMessage   = "&d&l&o► Click to view full GUI showcase";
    public static boolean showNature         = true;
    public static boolean showIVs            = true;
    public static boolean showTotal          = true;

    private static final File CONFIG_FILE =
            new File(FMLPaths.CONFIGDIR.get().toFile(), "pixelmonstatchecker.yml");

    @SuppressWarnings("unchecked")
    public static void load() {
        try {
            Yaml yaml = new Yaml();
            if (!CONFIG_FILE.exists()) {
                // The parent directory may not exist on first run, and creating it first lets save
                // open the file for writing.
                CONFIG_FILE.getParentFile().mkdirs();
                save();
            }
            try (InputStream in = Files.newInputStream(CONFIG_FILE.toPath())) {
                Map<String, Object> data = yaml.load(in);
                // An empty file parses to null, so every default is kept.
                if (data == null) return;

                if (data.containsKey("cooldownSeconds"))
                    cooldownSeconds = (int) data.get("cooldownSeconds");
                if (data.containsKey("expiredMessage"))
                    expiredMessage = (String) data.get("expiredMessage");
                if (data.containsKey("cooldownMessage"))
                    cooldownMessage = (String) data.get("cooldownMessage");
                if (data.containsKey("hoverClickMessage"))
                    hoverClickMessage = (String) data.get("hoverClickMessage");
                if (data.containsKey("showNature"))
                    showNature = (boolean) data.get("showNature");
                if (data.containsKey("showIVs"))
                    showIVs = (boolean) data.get("showIVs");
                if (data.containsKey("showTotal"))
                    showTotal = (boolean) data.get("showTotal");
            }
        } catch (Exception e) {
            // Errors are only printed, so a failed load leaves the defaults or any values already
            // loaded in place.
            e.printStackTrace();
        }
    }

    public static void save() {
        try {
            Yaml yaml = new Yaml();
            // A HashMap has no fixed key order, so the order of keys in the written file is not
            // guaranteed.
            Map<String, Object> data = new HashMap<>();
            data.put("cooldownSeconds",      cooldownSeconds);
            data.put("expiredMessage",       expiredMessage);
            data.put("cooldownMessage",      cooldownMessage);
            data.put("hoverClickMessage",    hoverClickMessage);
            data.put("showNature",           showNature);
            data.put("showIVs",              showIVs);
            data.put("showTotal",            showTotal);
            // Opening the path this way creates the file or truncates an existing one, and the
            // writer uses the platform default charset.
            try (OutputStream out = Files.newOutputStream(CONFIG_FILE.toPath());
                 OutputStreamWriter writer = new OutputStreamWriter(out)) {
                yaml.dump(data, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
