// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a map colour (only the ones the project names).
package net.minecraft.world.level.material;

public class MapColor {
    /** NONE */
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor f_283743_ = new MapColor(1);
    public static final MapColor f_283748_ = new MapColor(2);
    public static final MapColor f_283750_ = new MapColor(3);
    public static final MapColor f_283761_ = new MapColor(4);
    public static final MapColor f_283772_ = new MapColor(5);
    public static final MapColor f_283779_ = new MapColor(6);
    public static final MapColor f_283818_ = new MapColor(7);
    public static final MapColor f_283869_ = new MapColor(8);
    public static final MapColor f_283889_ = new MapColor(9);
    public static final MapColor f_283895_ = new MapColor(10);
    public static final MapColor f_283906_ = new MapColor(11);
    public static final MapColor f_283913_ = new MapColor(12);
    public static final MapColor f_283919_ = new MapColor(13);
    public static final MapColor f_283927_ = new MapColor(14);

    /**
     * Ignores its id and holds no colour; vanilla keeps both and rejects ids outside 0 to 63.
     */
    public MapColor(int id) { }
}
