/*
 * Builds the client screen that edits the vein-mining whitelist and blacklist, cycles the trigger
 * mode, toggles connectivity, and saves, loads or deletes a preset named in the second text box.
 * List buttons go through editList, which checks the block-ID box before calling a
 * VeinMiningConfig method. Preset buttons pass the name box text to VeinMiningPresets. Both paths
 * end in report, which saves the config file and calls refresh only on success, then shows a
 * success or failure message on the action bar. The two mode buttons save and refresh on every
 * click and show no message.
 */
package com.example.veinmining.client;

import com.example.veinmining.VeinMiningConfig;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * 配置界面 (默认 V 键开关)：管理白名单/黑名单、切换触发模式与连接方式、保存/加载/删除命名预设。
 * 每次改动都用 {@link VeinMiningConfig#SPEC} 写回配置文件。
 */
public class VeinMiningConfigScreen extends Screen {

    /**
     * Prefix of every translation key on this screen. A key such as "whitelist_add" is both the
     * button label and, through report, the action named in the success or failure message.
     */
    private static final String KEY = "hengchuang_veinmining.screen.";

    private EditBox blockIdBox;
    private EditBox presetNameBox;
    /**
     * Kept as fields, unlike the other buttons, so refresh can rewrite their labels after a mode
     * change or a preset load.
     */
    private Button triggerButton;
    private Button connButton;
    /**
     * Starts empty and is filled by the refresh at the end of init. After that it is reread only
     * when a change succeeds or a mode button is clicked, not on every frame.
     */
    private List<String> presets = List.of();

    public VeinMiningConfigScreen() {
        super(Component.translatable(KEY + "title"));
    }

    @Override
    protected void init() {
        // Left edge of a 320-pixel column centred on the screen. With width 480, x = 80 and the
        // column spans 80 to 400. Widget rows sit at y 24, 48, 96, 144 and 168, and render fills
        // the gaps at 72, 84 and 192.
        int x = width / 2 - 160;
        blockIdBox = addRenderableWidget(new EditBox(font, x, 24, 320, 20, Component.translatable(KEY + "block_id")));
        // Four 78-pixel buttons at 80-pixel steps leave 2-pixel gaps: the last starts at x+240 and
        // ends at x+318, inside the column.
        addRenderableWidget(button("whitelist_add", x, 48, b -> editList("whitelist_add", VeinMiningConfig::addToWhitelist)));
        addRenderableWidget(button("whitelist_remove", x + 80, 48, b -> editList("whitelist_remove", VeinMiningConfig::removeFromWhitelist)));
        addRenderableWidget(button("blacklist_add", x + 160, 48, b -> editList("blacklist_add", VeinMiningConfig::addToBlacklist)));
        addRenderableWidget(button("blacklist_remove", x + 240, 48, b -> editList("blacklist_remove", VeinMiningConfig::removeFromBlacklist)));

        // The save writes the new value to the config file. Refresh is needed because triggerLabel
        // bakes the current value into the Component when it is built, so the old label would
        // stay.
        triggerButton = addRenderableWidget(Button.builder(triggerLabel(), b -> {
            VeinMiningConfig.cycleTriggerMode();
            VeinMiningConfig.SPEC.save();
            refresh();
        }).bounds(x, 96, 158, 20).build());
        connButton = addRenderableWidget(Button.builder(connLabel(), b -> {
            VeinMiningConfig.toggleConnectivity();
            VeinMiningConfig.SPEC.save();
            refresh();
        }).bounds(x + 162, 96, 158, 20).build());

        presetNameBox = addRenderableWidget(new EditBox(font, x, 144, 320, 20, Component.translatable(KEY + "preset_name")));
        // Preset buttons read the name box at click time as it stands, without the trim and colon
        // check that list edits get.
        addRenderableWidget(button("preset_save", x, 168, b -> report("preset_save", VeinMiningPresets.save(presetNameBox.getValue()))));
        addRenderableWidget(button("preset_load", x + 80, 168, b -> report("preset_load", VeinMiningPresets.load(presetNameBox.getValue()))));
        addRenderableWidget(button("preset_delete", x + 160, 168, b -> report("preset_delete", VeinMiningPresets.delete(presetNameBox.getValue()))));
        // Must run after both mode buttons are created, because refresh dereferences them. It also
        // fills the preset list for the first frame.
        refresh();
    }

    /** 配置或预设变化后刷新按钮文字与预设列表 (加载预设会改变触发模式与连接方式)。 */
    private void refresh() {
        triggerButton.setMessage(triggerLabel());
        connButton.setMessage(connLabel());
        presets = VeinMiningPresets.list();
    }

    /**
     * Shared factory for the 78x20 buttons; the key selects the label under the screen prefix.
     */
    private static Button button(String key, int x, int y, Button.OnPress onPress) {
        return Button.builder(Component.translatable(KEY + key), onPress).bounds(x, y, 78, 20).build();
    }

    /**
     * Nests a HUD translation key built from the raw config value, so a mode of 1 gives
     * "hengchuang_veinmining.hud.trigger_1" as the argument of the screen's trigger label.
     */
    private static Component triggerLabel() {
        return Component.translatable(KEY + "trigger",
                Component.translatable("hengchuang_veinmining.hud.trigger_" + VeinMiningConfig.TRIGGER_MODE.get()));
    }

    private static Component connLabel() {
        return Component.translatable(KEY + "conn",
                Component.translatable("hengchuang_veinmining.hud.conn_" + VeinMiningConfig.CONNECTIVITY.get()));
    }

    /** 方块 ID 须符合配置的校验规则 (含 ":")，否则不写入并提示玩家。 */
    private void editList(String key, Predicate<String> change) {
        // Only the presence of a colon is checked here. Any further validation, and whether the
        // change counts as a success, is left to the predicate's boolean result.
        String id = blockIdBox.getValue().trim();
        if (!id.contains(":")) {
            // Passing true sends the message to the action bar rather than chat. The rejected text
            // is the argument, so the player sees what was typed.
            minecraft.player.displayClientMessage(Component.translatable(KEY + "invalid_id", id), true);
            return;
        }
        report(key, change.test(id));
    }

    /** 成功时保存配置并刷新预设列表；失败 (返回 false) 时提示玩家。 */
    private void report(String key, boolean ok) {
        // Only success is saved and refreshed. On failure nothing is written, and the labels and
        // preset list stay as they were.
        if (ok) {
            VeinMiningConfig.SPEC.save();
            refresh();
        }
        // The action's own label is nested as the argument, so a failed preset save reads as the
        // preset_save label plus the failure text.
        minecraft.player.displayClientMessage(Component.translatable(KEY + (ok ? "success" : "failure"),
                Component.translatable(KEY + key)), true);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first, and the three text lines are painted afterwards between the
        // widget rows.
        super.render(graphics, mouseX, mouseY, partialTick);
        // Same formula as init, so the text lines up with the widgets after a resize.
        int x = width / 2 - 160;
        // Both lists are read from the config on every frame, so edits show at once. The preset
        // line uses the cached field instead.
        graphics.drawString(font, Component.translatable(KEY + "whitelist", String.join(", ", VeinMiningConfig.WHITELIST.get())), x, 72, 0xFFFFFF, false);
        graphics.drawString(font, Component.translatable(KEY + "blacklist", String.join(", ", VeinMiningConfig.BLACKLIST.get())), x, 84, 0xFFFFFF, false);
        graphics.drawString(font, Component.translatable(KEY + "presets", String.join(", ", presets)), x, 192, 0xFFFFFF, false);
    }
}
