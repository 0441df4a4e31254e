// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the shared block-state properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    /** HORIZONTAL_FACING */
    public static final DirectionProperty f_61374_ = DirectionProperty.m_156003_("facing",
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    /** FALLING */
    public static final BooleanProperty f_61434_ = BooleanProperty.m_61465_("falling");
    /** LIT */
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    /** POWERED */
    public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered");
    /** LEVEL_FLOWING (1..8) */
    public static final IntegerProperty f_61418_ = IntegerProperty.m_61631_("level", 1, 8);
    /** LEVEL (0..15) */
    public static final IntegerProperty f_61422_ = IntegerProperty.m_61631_("level", 0, 15);
}
