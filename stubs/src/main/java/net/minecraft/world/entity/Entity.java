// Stand-in for the host (Minecraft 1.20.1 / Forge 47): an entity (Forge: a CapabilityProvider).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    /** yRotO */
    public float f_19859_;
    private boolean removed;
    private boolean shiftKeyDown;

    protected Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        gatherCapabilities();
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** position */
    public final Vec3 m_20182_() {
        return position;
    }

    /** getPosition(partialTicks) */
    public final Vec3 m_20318_(float partialTicks) {
        // partialTicks is ignored: the current position is returned, where the game interpolates
        // from the previous tick's position.
        return position;
    }

    /** getX */
    public final double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public final double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public final double m_20189_() {
        return position.f_82481_;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    /** getEyeHeight */
    public float m_20192_() {
        // Always 0.85 of the type's height, whatever the pose; the game gives a standing player
        // 1.62, not 1.53.
        return type.height * 0.85F;
    }

    /** getEyePosition(partialTicks) */
    public final Vec3 m_20299_(float partialTicks) {
        // Also ignores partialTicks, unlike the game.
        return position.m_82520_(0, m_20192_(), 0);
    }

    /** getRopeHoldPosition */
    public Vec3 m_7398_(float partialTicks) {
        return position.m_82520_(0, m_20192_() * 0.7, 0);
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getBbHeight */
    public float m_20206_() {
        return type.height;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        // Non-finite values are stored, where the game leaves the rotation unchanged.
        this.yRot = yRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** getDirection */
    public Direction m_6350_() {
        int i = (int) Math.floor(yRot / 90.0F + 0.5F) & 3;
        return new Direction[] {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[i];
    }

    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 to) {
        return position.m_82557_(to);
    }

    /** distanceTo */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20238_(other.position));
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** Stand-in: what the client's sneak key would set. */
    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    /** tick */
    public void m_8119_() {
        // Only yRotO is updated, unlike the game's tick, which also records the previous pitch.
        f_19859_ = yRot;
    }

    /** interact: a player's right click; nothing by default. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** discard */
    public void m_146870_() {
        removed = true;
        invalidateCaps();
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removed;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }
}
