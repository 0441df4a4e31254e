package com.dramezo.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Le même tuyau, mais en verre : il coule comme tout autre tuyau et, en plus,
 * montre ce qui passe dedans (voir {@link com.dramezo.block.entity.TuyauBlockEntity#contenu()}).
 */
public class TuyauVitreBlock extends TuyauBlock {
    /**
     * Its own codec, so that decoding yields a TuyauVitreBlock and not the parent TuyauBlock.
     */
    public static final MapCodec<TuyauVitreBlock> CODEC = simpleCodec(TuyauVitreBlock::new);

    public TuyauVitreBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }
}
