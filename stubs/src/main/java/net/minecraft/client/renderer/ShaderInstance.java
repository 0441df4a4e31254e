// Stand-in for the host (Minecraft 1.20.1 / Forge 47): ShaderInstance, by name.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
