package com.morecubic.port1201;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;

/** Les codecs réseau de base. */
public final class ByteBufCodecs {
    /** Un entier en VarInt : 7 bits par octet, le bit haut dit qu'un octet suit. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((tampon, valeur) -> {
        int v = valeur;
        while ((v & ~0x7F) != 0) {
            tampon.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        tampon.writeByte(v);
    }, tampon -> {
        int v = 0;
        for (int decalage = 0; decalage < 35; decalage += 7) {
            byte octet = tampon.readByte();
            v |= (octet & 0x7F) << decalage;
            if ((octet & 0x80) == 0) return v;
        }
        throw new IllegalArgumentException("VarInt trop long");
    });
    /** Une position, en un long comme le jeu. */
    public static final StreamCodec<ByteBuf, BlockPos> BLOCK_POS = StreamCodec.of(
            (tampon, pos) -> tampon.writeLong(pos.m_121878_()),
            tampon -> BlockPos.m_122022_(tampon.readLong()));

    private ByteBufCodecs() {
    }
}
