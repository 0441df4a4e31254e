// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's ModelData (only the empty one is used).
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
