// Stand-in for the host (Minecraft 1.20.1 / Forge 47): FML's loading context of the mod being constructed.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus;

    private FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    public static FMLJavaModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod is being loaded");
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Stand-in: the host sets the mod bus before it constructs the @Mod class. */
    public static void setModEventBus(IEventBus bus) {
        current = new FMLJavaModLoadingContext(bus);
    }
}
