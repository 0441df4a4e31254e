// Stand-in for the host (Minecraft 1.20.1 / Forge 47): ModelBlockRenderer; a model drawn is recorded with its pose, not tessellated.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix4f;

public class ModelBlockRenderer {
    /** One model drawn: which, where (a copy of the pose), into what, tint and light. */
    public record Drawn(BakedModel model, Matrix4f pose, VertexConsumer into, BlockState state,
                        float r, float g, float b, int light, int overlay, RenderType type) {
    }

    /** Stand-in: every model drawn, in order. */
    public final List<Drawn> drawn = new ArrayList<>();

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                            float r, float g, float b, int light, int overlay, ModelData data,
                            RenderType renderType) {
        drawn.add(new Drawn(model, new Matrix4f(pose.m_252922_()), consumer, state, r, g, b, light, overlay,
                renderType));
    }
}
