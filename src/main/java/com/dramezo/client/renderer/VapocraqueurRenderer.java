/*
 * Draws the drum of a block entity as a baked model picked by its heat level, turned to match the
 * block's FACING. When EN_MARCHE is set, the drum spins about an axis parallel to Z at a speed
 * taken from world game time; otherwise it stays still. The pose is pushed once, rotated for
 * mounting and then for the spin, used for one model draw, and popped.
 */
package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.dramezo.block.VapocraqueurBlock;
import com.dramezo.block.entity.VapocraqueurBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class VapocraqueurRenderer implements BlockEntityRenderer<VapocraqueurBlockEntity> {

    // Un modèle de tambour par palier de chauffe (0 à 3).
    public static final ResourceLocation[] TAMBOUR = new ResourceLocation[VapocraqueurBlockEntity.DEGRES];

    static {
        // Index i holds the location ending in "_i", so a clamped chauffe() value can index this
        // array directly.
        for (int niveau = 0; niveau < VapocraqueurBlockEntity.DEGRES; niveau++) {
            TAMBOUR[niveau] = new ResourceLocation("moreindustry_petrol",
                    "block/vapocraqueur_tambour_" + niveau);
        }
    }

    // Axe de rotation du tambour, dans le repère du modèle.
    private static final float AXE_X = 1.5f;
    private static final float AXE_Y = 1.5f;

    /**
     * With the 7200-tick wrap, 7200 × 0.6 = 4320 degrees, exactly 12 full turns, so the drum shows
     * no jump when the wrap occurs.
     */
    private static final float VITESSE = 0.6f; // degrés par tick

    public VapocraqueurRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(VapocraqueurBlockEntity entity, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
        BlockState state = entity.m_58900_();
        // Skips drawing when the state lacks FACING or no level is attached, since both are read
        // below.
        if (!state.m_61138_(VapocraqueurBlock.FACING) || entity.m_58904_() == null) return;
        Minecraft mc = Minecraft.m_91087_();

        Direction facing = state.m_61143_(VapocraqueurBlock.FACING);
        BlockPos pos = entity.m_58899_();

        // Immobile à l'arrêt.
        float spin = state.m_61143_(VapocraqueurBlock.EN_MARCHE)
                ? (entity.m_58904_().m_46467_() % 7200 + partialTick) * VITESSE
                : 0f;

        // Must stay paired with the pop at the end so both rotations stay local to this draw.
        pose.m_85836_();
        // Rotation de montage du modèle (FACING -> angle exact), puis rotation
        // du tambour autour de son axe.
        Transformation quart = BlockModelRotation.m_119153_(0, angleDuMeuble(facing)).m_6189_();
        pose.m_252880_(0.5f, 0.5f, 0.5f);
        pose.m_252931_(quart.m_252783_());
        pose.m_252880_(-0.5f, -0.5f, -0.5f);
        // Translate to the drum axis, rotate about Z, translate back; the spin comes after the
        // mounting rotation, so it happens in the model's own frame.
        pose.m_252880_(AXE_X, AXE_Y, 0f);
        pose.m_252781_(Axis.f_252403_.m_252977_(spin));
        pose.m_252880_(-AXE_X, -AXE_Y, 0f);

        // Light is sampled one block above the neighbour reached through tourner(UP, facing), not
        // taken from the light argument.
        int lum = LevelRenderer.m_109541_(entity.m_58904_(),
                pos.m_121955_(VapocraqueurBlock.tourner(Direction.UP, facing).m_122436_()).m_7494_());
        VertexConsumer sortie = buffers.m_6299_(Sheets.m_110790_());
        // Clamps out-of-range heat, e.g. -1 to 0 and 9 to the last index.
        int degre = Math.max(0, Math.min(TAMBOUR.length - 1, entity.chauffe()));
        BakedModel tambour = mc.m_91304_().getModel(TAMBOUR[degre]);
        // An unknown location yields the missing model; nothing is drawn then.
        if (tambour != mc.m_91304_().m_119409_()) {
            mc.m_91289_().m_110937_().renderModel(pose.m_85850_(), sortie, state, tambour,
                    1f, 1f, 1f, lum, overlay, ModelData.EMPTY, RenderType.m_110463_());
        }
        pose.m_85849_();
    }

    private static int angleDuMeuble(Direction facing) {
        return switch (facing) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }
}
