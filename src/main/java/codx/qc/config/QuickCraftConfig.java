/*
 * Keeps QuickCraft's settings in a lazily created singleton backed by a pretty-printed JSON file,
 * quickcraft.json, in a quickcraft subfolder of CodxLib's config directory. getInstance creates
 * the object and loads it once; load reads each key from the file with a per-key fallback, and
 * save writes every field back. The raw fungible tag strings and their parsed TagKey list stay in
 * step through setFungibleTags, which load also uses. Failures in load or save are caught and
 * printed to stderr, so a load that fails partway keeps the values read before the failure and the
 * earlier values for the rest.
 */
package codx.qc.config;

import codx.codxlib.api.CodxLib;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Config file {@code quickcraft/quickcraft.json} inside the CodX Library config directory.
 *
 * <p>{@code fungibleTags} is a list of item tag IDs; the parsed tag keys are cached and
 * available via {@link #getParsedFungibleTags()}.
 */
public final class QuickCraftConfig {
    /**
     * One Gson instance serves both reading and writing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first getInstance call.
     */
    private static QuickCraftConfig INSTANCE;
    /**
     * Immutable, so it is copied into a mutable ArrayList before being used as the field value.
     */
    private static final List<String> DEFAULT_FUNGIBLE_TAGS = List.of(
            "minecraft:planks"
    );

    /**
     * These initial values match the fallbacks in load, because load reassigns every field and
     * uses a fallback when a key is absent; changing a default means changing it in both places.
     */
    private int chestSearchDistance = 8;
    private boolean chestChainMode = true;
    private boolean debugLogging = false;
    private String ignoreNameMarker = "[ignore]";
    private boolean respectContainerLocks = true;
    private boolean includeEnderChest = false;
    private boolean recipeBookPreview = true;
    private boolean unlockNearbyRecipes = true;
    private boolean furnaceEnabled = true;
    private boolean furnacePullFuel = true;
    private List<String> fungibleTags = new ArrayList<>(DEFAULT_FUNGIBLE_TAGS);

    // Cached, parsed tag keys derived from {@link #fungibleTags}. Rebuilt every time
    // {@link #setFungibleTags} runs so lookups don't pay {@code Identifier.parse} cost
    // on every call.
    private List<TagKey<Item>> parsedFungibleTags = parseTags(DEFAULT_FUNGIBLE_TAGS);

    /**
     * Private so that getInstance is the only way to obtain a config.
     */
    private QuickCraftConfig() {}

    /**
     * The first call creates and loads the config; later calls return the same object without
     * re-reading the file, so call load directly to pick up edits made on disk.
     */
    public static QuickCraftConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new QuickCraftConfig();
            INSTANCE.load();
        }
        return INSTANCE;
    }

    /**
     * The directory is created even when no file exists yet. A missing file, or content that Gson
     * parses to null such as an empty file, leaves every field unchanged.
     */
    public void load() {
        try {
            Path configDir = getConfigDirectory();
            Files.createDirectories(configDir);
            File configFile = configDir.resolve("quickcraft.json").toFile();
            if (configFile.exists()) {
                try (FileReader reader = new FileReader(configFile)) {
                    JsonObject obj = GSON.fromJson(reader, JsonObject.class);
                    if (obj != null) {
                        // Unlike setChestSearchDistance, this path does not clamp, so a file value
                        // of 100 stays 100.
                        chestSearchDistance = obj.has("chestSearchDistance") ? obj.get("chestSearchDistance").getAsInt() : 8;
                        chestChainMode = obj.has("chestChainMode") ? obj.get("chestChainMode").getAsBoolean() : true;
                        // Booleans defaulting to false use has && get, and those defaulting to
                        // true use !has || get, so an absent key always yields the default.
                        debugLogging = obj.has("debugLogging") && obj.get("debugLogging").getAsBoolean();
                        ignoreNameMarker = obj.has("ignoreNameMarker") ? obj.get("ignoreNameMarker").getAsString() : "[ignore]";
                        respectContainerLocks = !obj.has("respectContainerLocks") || obj.get("respectContainerLocks").getAsBoolean();
                        includeEnderChest = obj.has("includeEnderChest") && obj.get("includeEnderChest").getAsBoolean();
                        recipeBookPreview = !obj.has("recipeBookPreview") || obj.get("recipeBookPreview").getAsBoolean();
                        unlockNearbyRecipes = !obj.has("unlockNearbyRecipes") || obj.get("unlockNearbyRecipes").getAsBoolean();
                        furnaceEnabled = !obj.has("furnaceEnabled") || obj.get("furnaceEnabled").getAsBoolean();
                        furnacePullFuel = !obj.has("furnacePullFuel") || obj.get("furnacePullFuel").getAsBoolean();
                        // The tag list is replaced only when the key holds an array. An element
                        // that getAsString rejects throws to the outer catch before the setter
                        // runs, so the previous tags stay.
                        if (obj.has("fungibleTags") && obj.get("fungibleTags").isJsonArray()) {
                            List<String> tags = new ArrayList<>();
                            for (JsonElement element : obj.getAsJsonArray("fungibleTags")) {
                                tags.add(element.getAsString());
                            }
                            // Going through the setter rebuilds the parsed cache as well.
                            setFungibleTags(tags);
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[QuickCraft] Failed to load config: " + e.getMessage());
        }
    }

    /**
     * FileWriter truncates the existing file, so the file is rewritten in full each time,
     * including keys that load would have filled from defaults.
     */
    public void save() {
        try {
            Path configDir = getConfigDirectory();
            Files.createDirectories(configDir);

            JsonObject obj = new JsonObject();
            obj.addProperty("chestSearchDistance", chestSearchDistance);
            obj.addProperty("chestChainMode", chestChainMode);
            obj.addProperty("debugLogging", debugLogging);
            obj.addProperty("ignoreNameMarker", ignoreNameMarker);
            obj.addProperty("respectContainerLocks", respectContainerLocks);
            obj.addProperty("includeEnderChest", includeEnderChest);
            obj.addProperty("recipeBookPreview", recipeBookPreview);
            obj.addProperty("unlockNearbyRecipes", unlockNearbyRecipes);
            obj.addProperty("furnaceEnabled", furnaceEnabled);
            obj.addProperty("furnacePullFuel", furnacePullFuel);
            JsonArray tags = new JsonArray();
            // The raw strings are written unchanged, including any that parseTags dropped, so
            // invalid ids are kept across a load and save.
            for (String tag : fungibleTags) tags.add(tag);
            obj.add("fungibleTags", tags);

            File configFile = configDir.resolve("quickcraft.json").toFile();
            try (FileWriter writer = new FileWriter(configFile)) {
                GSON.toJson(obj, writer);
            }
        } catch (Exception e) {
            System.err.println("[QuickCraft] Failed to save config: " + e.getMessage());
        }
    }

    /**
     * Each id is trimmed and then parsed in order; entries that throw, such as a null or an id
     * Identifier.parse rejects, are dropped. For example, [" minecraft:planks ", "Bad Tag!"]
     * yields one key for minecraft:planks.
     */
    private static List<TagKey<Item>> parseTags(List<String> raw) {
        List<TagKey<Item>> parsed = new ArrayList<>();
        for (String id : raw) {
            try {
                parsed.add(TagKey.create(Registries.ITEM, Identifier.parse(id.trim())));
            } catch (Exception ignored) {
                // Bad/garbage tag id — silently skip rather than crash the load.
            }
        }
        return parsed;
    }

    private static Path getConfigDirectory() {
        return CodxLib.configDir().resolve("quickcraft");
    }

    public int getChestSearchDistance() { return chestSearchDistance; }
    /**
     * Clamped to 1 through 64, so 0 becomes 1 and 100 becomes 64.
     */
    public void setChestSearchDistance(int distance) { this.chestSearchDistance = Math.max(1, Math.min(64, distance)); }

    public boolean isChestChainModeEnabled() { return chestChainMode; }
    public void setChestChainMode(boolean enabled) { this.chestChainMode = enabled; }

    public boolean isDebugLogging() { return debugLogging; }
    public void setDebugLogging(boolean enabled) { this.debugLogging = enabled; }

    public String getIgnoreNameMarker() { return ignoreNameMarker; }
    /**
     * Null is stored as an empty string, so getIgnoreNameMarker never returns null after this
     * setter runs.
     */
    public void setIgnoreNameMarker(String marker) { this.ignoreNameMarker = marker == null ? "" : marker; }

    public boolean isRespectContainerLocks() { return respectContainerLocks; }
    public void setRespectContainerLocks(boolean enabled) { this.respectContainerLocks = enabled; }

    public boolean isIncludeEnderChest() { return includeEnderChest; }
    public void setIncludeEnderChest(boolean enabled) { this.includeEnderChest = enabled; }

    public boolean isRecipeBookPreview() { return recipeBookPreview; }
    public void setRecipeBookPreview(boolean enabled) { this.recipeBookPreview = enabled; }

    public boolean isUnlockNearbyRecipes() { return unlockNearbyRecipes; }
    public void setUnlockNearbyRecipes(boolean enabled) { this.unlockNearbyRecipes = enabled; }

    public boolean isFurnaceEnabled() { return furnaceEnabled; }
    public void setFurnaceEnabled(boolean enabled) { this.furnaceEnabled = enabled; }

    public boolean isFurnacePullFuel() { return furnacePullFuel; }
    public void setFurnacePullFuel(boolean enabled) { this.furnacePullFuel = enabled; }

    /**
     * Returns the live field list; changing it directly does not rebuild parsedFungibleTags, so
     * updates should go through setFungibleTags.
     */
    public List<String> getFungibleTags() { return fungibleTags; }
    public void setFungibleTags(List<String> tags) {
        // Copying means later changes to the caller's list cannot get out of step with the parsed
        // cache.
        this.fungibleTags = new ArrayList<>(tags);
        this.parsedFungibleTags = parseTags(this.fungibleTags);
    }

    /** Cached parsed tag keys; never null. */
    public List<TagKey<Item>> getParsedFungibleTags() { return parsedFungibleTags; }
}
