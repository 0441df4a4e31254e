// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's named sound action of a fluid type.
package net.minecraftforge.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SoundAction {
    private static final Map<String, SoundAction> ACTIONS = new ConcurrentHashMap<>();
    private SoundAction(String name) {
    }

    public static SoundAction get(String name) {
        return ACTIONS.computeIfAbsent(name, SoundAction::new);
    }
}
