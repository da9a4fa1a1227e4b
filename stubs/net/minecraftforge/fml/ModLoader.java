// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraftforge.fml;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 加载器: 从 META-INF/mods.toml 读模组 ID, 在模组所在的类目录里找 @Mod 类和
 * @Mod.EventBusSubscriber 类 (客户端, 单人游戏), 构造模组, 载入通用配置, 发出 FMLCommonSetupEvent。
 */
public final class ModLoader {
    /**
     * Reads only the first mod in mods.toml, scans the class folder that holds that file, and
     * registers only client-side subscribers, whereas the game's loader discovers mod files and
     * runs its own staged lifecycle.
     */
    public static String load() throws Exception {
        ClassLoader cl = ModLoader.class.getClassLoader();
        URL modsToml = cl.getResource("META-INF/mods.toml");
        Config toml = new TomlParser().parse(new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8));
        List<Config> mods = toml.get("mods");
        String modId = mods.get(0).get("modId");

        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(f).toString().replace('/', '.').replace('\\', '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, cl));
            }
        }

        ModLoadingContext.get().setActiveModId(modId);
        Language.getInstance().load(modId);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            // Needs a public no-argument constructor on the mod class, since newInstance is called
            // without arguments.
            if (mod != null && mod.value().equals(modId)) c.getDeclaredConstructor().newInstance();
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());
        modBus.post(new FMLCommonSetupEvent());
        return modId;
    }
}
