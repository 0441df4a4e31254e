// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a component that can be appended to and styled.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Fills any conversion letter, such as %d, from the arguments, whereas the game accepts only %s
 * and %% and otherwise shows the key. Components here are equal only when they are the same
 * object, unlike the game's.
 */
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    @Nullable private final String text;
    @Nullable private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final EnumSet<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    /** append(String) */
    public MutableComponent m_130946_(String sibling) { return m_7220_(Component.m_237113_(sibling)); }
    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) formats.clear(); else formats.add(format);
        return this;
    }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : translate());
        for (Component c : siblings) out.append(c.getString());
        return out.toString();
    }

    private String translate() {
        String pattern = Language.m_128107_().m_118919_(key);
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0, last = 0;
        while (m.find()) {
            out.append(pattern, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) { out.append('%'); continue; }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) return key;
            Object a = args[index];
            out.append(a instanceof Component c ? c.getString() : String.valueOf(a));
        }
        return out.append(pattern.substring(last)).toString();
    }

    @Override public String toString() {
        return (key == null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}")
                + (formats.isEmpty() ? "" : formats) + (siblings.isEmpty() ? "" : siblings);
    }
}
