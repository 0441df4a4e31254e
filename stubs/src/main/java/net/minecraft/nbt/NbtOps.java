// Stand-in for the host (Minecraft 1.20.1 / Forge 47): NbtOps, the Codec operations over NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    /** INSTANCE */
    public static final NbtOps f_128958_ = new NbtOps();

    protected NbtOps() {}

    /**
     * Gives an empty compound, while vanilla returns the end tag.
     */
    public Tag empty() { return new CompoundTag(); }
    public Tag createNumeric(Number n) { return DoubleTag.m_128500_(n.doubleValue()); }
    public Tag createByte(byte v) { return ByteTag.m_128266_(v); }
    public Tag createShort(short v) { return ShortTag.m_129258_(v); }
    public Tag createInt(int v) { return IntTag.m_128679_(v); }
    public Tag createLong(long v) { return LongTag.m_128882_(v); }
    public Tag createFloat(float v) { return FloatTag.m_128566_(v); }
    public Tag createDouble(double v) { return DoubleTag.m_128500_(v); }
    public Tag createBoolean(boolean v) { return ByteTag.m_128273_(v); }
    public Tag createString(String s) { return StringTag.m_129297_(s); }
    /** A list of ints becomes an IntArrayTag, as vanilla. */
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        // Only all-int lists become an array here, while vanilla also builds byte and long arrays
        // from byte and long lists.
        if (list.isEmpty() || !list.stream().allMatch(t -> t instanceof IntTag)) return list;
        return new IntArrayTag(list.stream().mapToInt(t -> ((IntTag) t).m_7047_()).toArray());
    }
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::m_128365_);
        return tag;
    }

    @Override public <U> U convertTo(DynamicOps<U> out, Tag in) {
        if (out == this) return DynamicOps.super.convertTo(out, in);
        return switch (in.m_7060_()) {
            case Tag.TAG_BYTE -> out.createByte(((NumericTag) in).m_7063_());
            case Tag.TAG_SHORT -> out.createShort(((NumericTag) in).m_7053_());
            case Tag.TAG_INT -> out.createInt(((NumericTag) in).m_7047_());
            case Tag.TAG_LONG -> out.createLong(((NumericTag) in).m_7046_());
            case Tag.TAG_FLOAT -> out.createFloat(((NumericTag) in).m_7057_());
            case Tag.TAG_DOUBLE -> out.createDouble(((NumericTag) in).m_7061_());
            default -> DynamicOps.super.convertTo(out, in);
        };
    }

    public DataResult<Number> getNumberValue(Tag in) {
        return in instanceof NumericTag n ? DataResult.success(n.m_8103_()) : DataResult.error(() -> "Not a number: " + in);
    }
    public DataResult<String> getStringValue(Tag in) {
        return in instanceof StringTag s ? DataResult.success(s.m_7916_()) : DataResult.error(() -> "Not a string: " + in);
    }
    public DataResult<Stream<Tag>> getStream(Tag in) {
        if (in instanceof ListTag l) return DataResult.success(l.stream());
        if (in instanceof IntArrayTag a) return DataResult.success(java.util.Arrays.stream(a.m_128648_()).mapToObj(IntTag::m_128679_));
        return DataResult.error(() -> "Not a list: " + in);
    }
    public DataResult<Map<String, Tag>> getMap(Tag in) {
        if (!(in instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + in);
        Map<String, Tag> m = new LinkedHashMap<>();
        for (String k : c.m_128431_()) m.put(k, c.m_128423_(k));
        return DataResult.success(m);
    }
}
