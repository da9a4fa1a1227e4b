/*
 * Stores named snapshots of the vein mining settings as one JSON object on disk, keyed by preset
 * name, and copies them back into the live config. Every public operation rereads the whole file
 * through readRoot; save and delete then rewrite all of it through writeRoot. SAVED_KEYS drives
 * both directions: currentValue reads each key on save and applyValue writes it back on load, so a
 * new setting needs an array entry plus a case in both switches.
 */
package com.example.veinmining.client;

import com.example.veinmining.VeinMining;
import com.example.veinmining.VeinMiningConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 连锁预设: 保存 / 加载 / 删除命名配置。
 *
 * <p>预设以 JSON 文件保存在配置目录:
 * {@code examplestudio_veinmining/presets.json}。</p>
 */
public final class VeinMiningPresets {

    /**
     * Pretty printing only changes how presets.json is laid out, keeping it readable and
     * hand-editable; parsing accepts either layout.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved against the Forge config directory, so the file lives in a subfolder that writeRoot
     * creates on first save.
     */
    private static final String FILE_NAME = "examplestudio_veinmining/presets.json";

    /** 所有会被预设记录的配置项名。 */
    private static final String[] SAVED_KEYS = {
            "triggerMode", "connectivity", "requireMatchingTool",
            "autoPickup", "showHud", "preventEmptyHand",
            "breakDelayMs", "pickupRange", "exhaustPerBlock", "maxBlocks",
            "saveDurability", "collectXp", "autoSwitchTool",
            "autoReplant", "silkTouchProtection", "fortuneProtection",
            "soundEffects", "particleEffects", "breakLeaves",
            "showStatsTitle", "protectDangerous", "protectContainers",
            "showProgressBar", "autoTorch", "autoTorchLightLevel",
            "veinLog", "veinHistory",
    };

    /**
     * Only static helpers; never instantiated.
     */
    private VeinMiningPresets() {
    }

    private static Path presetFile() {
        return FMLPaths.CONFIGDIR.get()
                .resolve(FILE_NAME);
    }

    /**
     * Returns the parsed top-level object, an empty object when nothing is stored yet, or null
     * when the file exists but reading or parsing fails for any reason.
     */
    private static JsonObject readRoot() {
        Path p = presetFile();
        // A missing file just means no preset has been saved yet.
        if (!Files.exists(p)) return new JsonObject();
        try {
            JsonObject root = GSON.fromJson(Files.readString(p), JsonObject.class);
            // 空文件时 Gson 返回 null
            return root != null ? root : new JsonObject();
        } catch (Exception e) {
            // 读不了时返回 null, 保存/删除不能用空内容覆盖文件里的其他预设
            VeinMining.LOGGER.warn("读取连锁预设失败: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Replaces the whole file with the given root, so callers must pass every preset they want to
     * keep; returns false on an I/O failure.
     */
    private static boolean writeRoot(JsonObject root) {
        Path p = presetFile();
        try {
            // Creates the subfolder on first save and does nothing once it exists.
            Files.createDirectories(p.getParent());
            Files.writeString(p, GSON.toJson(root));
            return true;
        } catch (IOException e) {
            VeinMining.LOGGER.error("保存连锁预设失败: {}", e.getMessage());
            return false;
        }
    }

    /**
     * 保存当前所有连锁配置为命名预设。
     *
     * @return 是否成功
     */
    public static boolean save(String name) {
        // Blank names are refused so no preset is stored under an empty or whitespace key.
        if (name == null || name.isBlank()) return false;
        var root = readRoot();
        // An unreadable file stops the save here instead of writing a root that would hold only
        // this preset.
        if (root == null) return false;
        var preset = new JsonObject();
        for (String key : SAVED_KEYS) {
            // Booleans and numbers keep their JSON types so applyValue can read them back
            // directly; any other non-null value is stored as its string, and a null from an
            // unknown key is left out.
            Object val = currentValue(key);
            if (val instanceof Boolean b) preset.addProperty(key, b);
            else if (val instanceof Number n) preset.addProperty(key, n);
            else if (val != null) preset.addProperty(key, String.valueOf(val));
        }
        // Saving under an existing name overwrites that preset; the other presets in root are
        // untouched.
        root.add(name, preset);
        return writeRoot(root);
    }

    /**
     * 加载指定命名预设到当前配置。
     */
    public static boolean load(String name) {
        if (name == null || name.isBlank()) return false;
        var root = readRoot();
        // False for an unreadable file, an unknown name, or an entry that is not a JSON object.
        if (root == null || !root.has(name) || !root.get(name).isJsonObject()) return false;
        var preset = root.getAsJsonObject(name);
        for (String key : SAVED_KEYS) {
            // A key absent from the preset leaves the current setting unchanged rather than
            // resetting it.
            if (!preset.has(key)) continue;
            applyValue(key, preset.get(key));
        }
        // True once the preset was found, even if some values failed to apply and were skipped.
        return true;
    }

    /**
     * 删除一个命名预设。
     */
    public static boolean delete(String name) {
        if (name == null || name.isBlank()) return false;
        var root = readRoot();
        // Deleting a name that isn't stored reports false and leaves the file untouched.
        if (root == null || !root.has(name)) return false;
        root.remove(name);
        return writeRoot(root);
    }

    /**
     * 列出所有已保存的预设名。
     */
    public static List<String> list() {
        var root = readRoot();
        // An unreadable file lists as no presets; readRoot has already logged the warning.
        if (root == null) return new ArrayList<>();
        // TreeMap orders names by String.compareTo, which is case-sensitive, so "Zeta" sorts
        // before "alpha".
        var sorted = new TreeMap<String, Boolean>();
        for (String key : root.keySet()) sorted.put(key, true);
        return new ArrayList<>(sorted.keySet());
    }

    // === 内部 ===

    private static Object currentValue(String key) {
        return switch (key) {
            case "triggerMode" -> VeinMiningConfig.TRIGGER_MODE.get();
            case "connectivity" -> VeinMiningConfig.CONNECTIVITY.get();
            case "requireMatchingTool" -> VeinMiningConfig.REQUIRE_MATCHING_TOOL.get();
            case "autoPickup" -> VeinMiningConfig.AUTO_PICKUP.get();
            case "showHud" -> VeinMiningConfig.SHOW_HUD.get();
            case "preventEmptyHand" -> VeinMiningConfig.PREVENT_EMPTY_HAND.get();
            case "breakDelayMs" -> VeinMiningConfig.BREAK_DELAY_MS.get();
            case "pickupRange" -> VeinMiningConfig.PICKUP_RANGE.get();
            case "exhaustPerBlock" -> VeinMiningConfig.EXHAUST_PER_BLOCK.get();
            case "maxBlocks" -> VeinMiningConfig.MAX_BLOCKS.get();
            case "saveDurability" -> VeinMiningConfig.SAVE_DURABILITY.get();
            case "collectXp" -> VeinMiningConfig.COLLECT_XP.get();
            case "autoSwitchTool" -> VeinMiningConfig.AUTO_SWITCH_TOOL.get();
            case "autoReplant" -> VeinMiningConfig.AUTO_REPLANT.get();
            case "silkTouchProtection" -> VeinMiningConfig.SILK_TOUCH_PROTECTION.get();
            case "fortuneProtection" -> VeinMiningConfig.FORTUNE_PROTECTION.get();
            case "soundEffects" -> VeinMiningConfig.SOUND_EFFECTS.get();
            case "particleEffects" -> VeinMiningConfig.PARTICLE_EFFECTS.get();
            case "breakLeaves" -> VeinMiningConfig.BREAK_LEAVES.get();
            case "showStatsTitle" -> VeinMiningConfig.SHOW_STATS_TITLE.get();
            case "protectDangerous" -> VeinMiningConfig.PROTECT_DANGEROUS.get();
            case "protectContainers" -> VeinMiningConfig.PROTECT_CONTAINERS.get();
            case "showProgressBar" -> VeinMiningConfig.SHOW_PROGRESS_BAR.get();
            case "autoTorch" -> VeinMiningConfig.AUTO_TORCH.get();
            case "autoTorchLightLevel" -> VeinMiningConfig.AUTO_TORCH_LIGHT_LEVEL.get();
            case "veinLog" -> VeinMiningConfig.VEIN_LOG.get();
            case "veinHistory" -> VeinMiningConfig.VEIN_HISTORY.get();
            default -> null;
        };
    }

    /**
     * Writes one stored value into the config; a key with no case falls through and changes
     * nothing.
     */
    private static void applyValue(String key, JsonElement val) {
        // The try covers only this one key, so a bad value such as the string "abc" for maxBlocks,
        // where getAsInt throws, is skipped while load still applies the remaining keys.
        try {
            switch (key) {
                // Settings read with getAsInt drop any fraction in the stored number, e.g. 2.5
                // becomes 2.
                case "triggerMode" -> VeinMiningConfig.TRIGGER_MODE.set(val.getAsInt());
                case "connectivity" -> VeinMiningConfig.CONNECTIVITY.set(val.getAsInt());
                case "requireMatchingTool" -> VeinMiningConfig.REQUIRE_MATCHING_TOOL.set(val.getAsBoolean());
                case "autoPickup" -> VeinMiningConfig.AUTO_PICKUP.set(val.getAsBoolean());
                case "showHud" -> VeinMiningConfig.SHOW_HUD.set(val.getAsBoolean());
                case "preventEmptyHand" -> VeinMiningConfig.PREVENT_EMPTY_HAND.set(val.getAsBoolean());
                case "breakDelayMs" -> VeinMiningConfig.BREAK_DELAY_MS.set(val.getAsInt());
                case "pickupRange" -> VeinMiningConfig.PICKUP_RANGE.set(val.getAsInt());
                // The only key read as a double, so a fractional stored value is kept as is.
                case "exhaustPerBlock" -> VeinMiningConfig.EXHAUST_PER_BLOCK.set(val.getAsDouble());
                case "maxBlocks" -> VeinMiningConfig.MAX_BLOCKS.set(val.getAsInt());
                case "saveDurability" -> VeinMiningConfig.SAVE_DURABILITY.set(val.getAsBoolean());
                case "collectXp" -> VeinMiningConfig.COLLECT_XP.set(val.getAsBoolean());
                case "autoSwitchTool" -> VeinMiningConfig.AUTO_SWITCH_TOOL.set(val.getAsBoolean());
                case "autoReplant" -> VeinMiningConfig.AUTO_REPLANT.set(val.getAsBoolean());
                case "silkTouchProtection" -> VeinMiningConfig.SILK_TOUCH_PROTECTION.set(val.getAsBoolean());
                case "fortuneProtection" -> VeinMiningConfig.FORTUNE_PROTECTION.set(val.getAsBoolean());
                case "soundEffects" -> VeinMiningConfig.SOUND_EFFECTS.set(val.getAsBoolean());
                case "particleEffects" -> VeinMiningConfig.PARTICLE_EFFECTS.set(val.getAsBoolean());
                case "breakLeaves" -> VeinMiningConfig.BREAK_LEAVES.set(val.getAsBoolean());
                case "showStatsTitle" -> VeinMiningConfig.SHOW_STATS_TITLE.set(val.getAsBoolean());
                case "protectDangerous" -> VeinMiningConfig.PROTECT_DANGEROUS.set(val.getAsBoolean());
                case "protectContainers" -> VeinMiningConfig.PROTECT_CONTAINERS.set(val.getAsBoolean());
                case "showProgressBar" -> VeinMiningConfig.SHOW_PROGRESS_BAR.set(val.getAsBoolean());
                case "autoTorch" -> VeinMiningConfig.AUTO_TORCH.set(val.getAsBoolean());
                case "autoTorchLightLevel" -> VeinMiningConfig.AUTO_TORCH_LIGHT_LEVEL.set(val.getAsInt());
                case "veinLog" -> VeinMiningConfig.VEIN_LOG.set(val.getAsBoolean());
                case "veinHistory" -> VeinMiningConfig.VEIN_HISTORY.set(val.getAsBoolean());
            }
        } catch (Exception e) {
            // 类型不匹配等错误, 静默跳过
        }
    }
}
