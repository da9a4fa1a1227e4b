// Stand-in for the game (Minecraft/Forge), written from this mod's calls only.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** 翻译键按语言文件解析 (%s、%1$s 占位), 没有译文时显示键本身。 */
    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            sb.append(text);
        } else {
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                resolved[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            String pattern = Language.getInstance().getOrDefault(key);
            try {
                // Any java.util.Formatter pattern works here, whereas Minecraft's translatable
                // text understands only %s, %1$s-style and %% placeholders.
                sb.append(String.format(pattern, resolved));
            } catch (RuntimeException e) {
                sb.append(pattern);
            }
        }
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }
}
