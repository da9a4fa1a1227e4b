// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.lwjgl.glfw.GLFW;

/**
 * 替身游戏的入口: 加载模组, 开一个单人世界, 然后从标准输入逐行读取玩家动作 (见 README)。
 * 游戏目录由系统属性 game.dir 指定 (默认 run/)。
 */
public class Main {
    public final Minecraft mc = Minecraft.getInstance();
    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player;
    private final String modId;

    /**
     * Unlike the game's launcher, builds a single-player session in one go: loads the mod, posts
     * key and overlay registration on the mod bus, loads server configs from the config folder,
     * registers commands, then gives the server player and the client player one shared Inventory,
     * so items given on the server side are seen by the client.
     */
    public Main() throws Exception {
        modId = ModLoader.load();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterKeyMappingsEvent(mc.keyMappings));
        modBus.post(new AddGuiOverlayLayersEvent(mc.gui));
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, FMLPaths.CONFIGDIR.get());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        Inventory inventory = new Inventory();
        player = new ServerPlayer(server.overworld, inventory);
        mc.level = new ClientLevel(server.overworld);
        mc.player = new LocalPlayer(mc.level, inventory);
    }

    public static void main(String[] args) throws Exception {
        Main game = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                game.run(line.trim());
            } catch (Exception e) {
                System.out.println("!! " + e);
            }
        }
        // 输入结束即玩家退出世界
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    /** 执行一个玩家动作, 然后执行服务器排队的任务。 */
    public void run(String line) throws Exception {
        String[] a = line.split(" +");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        switch (a[0]) {
            case "place" -> server.overworld.setBlock(pos(a, 1), block(a[4]).defaultBlockState(), 3);
            case "fill" -> box(a, (p, level) -> level.setBlock(p, block(a[7]).defaultBlockState(), 3));
            case "light" -> server.overworld.light = Integer.parseInt(a[1]);
            case "give" -> give(a);
            case "select" -> player.getInventory().selected = Integer.parseInt(a[1]);
            case "sneak" -> both(p -> p.shiftKeyDown = a[1].equals("on"));
            case "face" -> both(p -> p.facing = Direction.valueOf(a[1].toUpperCase()));
            case "move" -> both(p -> p.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])));
            case "gamemode" -> both(p -> p.gameType = GameType.valueOf(a[1].toUpperCase()));
            case "op" -> both(p -> p.permissionLevel = Integer.parseInt(a[1]));
            case "aim" -> mc.hitResult = new BlockHitResult(pos(a, 1), Direction.UP, false);
            case "break" -> player.gameMode.destroyBlock(pos(a, 1));
            case "press", "release" -> key(a[1], a[0].equals("press"));
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "cmd" -> command(rest, player.createCommandSourceStack());
            case "console" -> command(rest, server.createCommandSourceStack());
            case "frame" -> frame();
            case "inventory" -> inventory();
            case "food" -> Minecraft.show(String.format("[饥饿] 消耗度 %.2f", player.getFoodData().getExhaustionLevel()));
            case "count" -> {
                int[] n = {0};
                box(a, (p, level) -> n[0] += level.getBlockState(p).is(block(a[7])) ? 1 : 0);
                Minecraft.show("[数量] " + a[7] + ": " + n[0]);
            }
            case "edit" -> edit(a[1], a[2], a[3]);
            case "widgets" -> widgets();
            case "click" -> click(rest);
            case "type" -> ((EditBox) fields().get(Integer.parseInt(a[1]))).setValue(a.length > 2 ? rest.substring(a[1].length()).trim() : "");
            default -> throw new IllegalArgumentException("未知动作: " + a[0]);
        }
        // After each action, queued server tasks run, and experience orbs within one block of the
        // player's block are added to its experience and removed; the game does this pickup from
        // orb ticks instead.
        server.runTasks();
        for (ExperienceOrb orb : server.overworld.getEntitiesOfClass(ExperienceOrb.class,
                new AABB(player.blockPosition()).inflate(1))) {
            player.experience += orb.value;
            orb.discard();
        }
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static Block block(String id) {
        Block b = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(id));
        if (b == null) throw new IllegalArgumentException("没有这种方块: " + id);
        return b;
    }

    private void box(String[] a, java.util.function.BiConsumer<BlockPos, net.minecraft.server.level.ServerLevel> action) {
        BlockPos p = pos(a, 1), q = pos(a, 4);
        for (int x = Math.min(p.getX(), q.getX()); x <= Math.max(p.getX(), q.getX()); x++)
            for (int y = Math.min(p.getY(), q.getY()); y <= Math.max(p.getY(), q.getY()); y++)
                for (int z = Math.min(p.getZ(), q.getZ()); z <= Math.max(p.getZ(), q.getZ()); z++)
                    action.accept(new BlockPos(x, y, z), server.overworld);
    }

    private void both(java.util.function.Consumer<Player> change) {
        change.accept(player);
        change.accept(mc.player);
    }

    /** give <物品> [数量] [damage=N] [附魔=等级 ...] */
    private void give(String[] a) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(a[1]));
        if (item == null) throw new IllegalArgumentException("没有这种物品: " + a[1]);
        ItemStack stack = new ItemStack(item, a.length > 2 && !a[2].contains("=") ? Integer.parseInt(a[2]) : 1);
        Map<Holder<Enchantment>, Integer> enchantments = new HashMap<>();
        for (int i = 2; i < a.length; i++) {
            String[] kv = a[i].split("=");
            if (kv.length < 2) continue;
            if (kv[0].equals("damage")) stack.setDamageValue(Integer.parseInt(kv[1]));
            else enchantments.put(new Holder.Reference<>(ResourceKey.create(Registries.ENCHANTMENT,
                    ResourceLocation.tryParse(kv[0])), new Enchantment()), Integer.parseInt(kv[1]));
        }
        if (!enchantments.isEmpty()) stack.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(enchantments));
        player.getInventory().add(stack);
    }

    /** 按下/松开一个字母或数字键 (GLFW 键码即其大写 ASCII); 绑定到它的按键映射随之按下, 然后发出 InputEvent.Key。 */
    private void key(String name, boolean press) {
        int code = Character.toUpperCase(name.charAt(0));
        if (press) InputConstants.KEYS_DOWN.add(code);
        else InputConstants.KEYS_DOWN.remove(code);
        for (KeyMapping m : mc.keyMappings) {
            if (m.getKey().getValue() == code) m.setDown(press);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, press ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE));
    }

    /** 客户端刻, 每刻 50 毫秒。 */
    private void tick(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            // Only client tick events are posted; the integrated server and world are never ticked
            // here, unlike the game.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            Thread.sleep(50);
        }
    }

    private void command(String line, net.minecraft.commands.CommandSourceStack source) {
        try {
            server.dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (Exception e) {
            Minecraft.show("§c" + e.getMessage());
        }
    }

    /** 渲染一帧: 世界渲染阶段, 然后叠加层和打开的界面; 打印画出的文字、矩形和四边形数。 */
    public GuiGraphics frame() {
        mc.renderBuffers().bufferSource().quadsDrawn = 0;
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ORDER) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage));
        }
        GuiGraphics g = new GuiGraphics();
        mc.gui.render(g, DeltaTracker.ONE);
        if (mc.screen != null) mc.screen.render(g, 0, 0, 1f);
        g.texts.forEach(t -> Minecraft.show("[画面] " + t));
        Minecraft.show("[画面] 填充矩形 " + g.fills.size() + " 个, 预览四边形 " + mc.renderBuffers().bufferSource().quadsDrawn + " 个");
        return g;
    }

    /** 像玩家用文本编辑器一样改配置文件的一项: edit common|server 键 值 */
    private void edit(String type, String key, String value) throws java.io.IOException {
        Path file = FMLPaths.CONFIGDIR.get().resolve(modId + "-" + type + ".toml");
        Files.writeString(file, Files.readString(file).replaceAll("(?m)^(\\s*)" + key + " = .*$", "$1" + key + " = " + value));
    }

    private List<AbstractWidget> fields() {
        if (mc.screen == null) throw new IllegalStateException("没有打开的界面");
        return mc.screen.renderables.stream().filter(w -> w instanceof EditBox).toList();
    }

    /** 列出打开界面上的控件: 输入框带编号 (供 type 使用)。 */
    private void widgets() {
        List<AbstractWidget> fields = fields();
        for (AbstractWidget w : mc.screen.renderables) {
            Minecraft.show(w instanceof EditBox e ? "[输入框 " + fields.indexOf(w) + "] " + w.getMessage().getString() + ": " + e.getValue()
                    : "[按钮] " + w.getMessage().getString());
        }
    }

    /** 按下标签含有给定文字的第一个按钮。 */
    private void click(String label) {
        fields();
        for (AbstractWidget w : mc.screen.renderables) {
            if (w instanceof Button b && b.getMessage().getString().contains(label)) {
                b.onPress();
                return;
            }
        }
        throw new IllegalArgumentException("没有这个按钮: " + label);
    }

    private void inventory() {
        StringBuilder sb = new StringBuilder("[背包]");
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) continue;
            sb.append(i == inv.selected ? " *" : " ").append(i).append(':').append(s);
            if (s.isDamageableItem()) sb.append("(耐久 ").append(s.getMaxDamage() - s.getDamageValue()).append('/').append(s.getMaxDamage()).append(')');
        }
        Minecraft.show(sb.append(" 经验 ").append(player.experience).toString());
    }
}
