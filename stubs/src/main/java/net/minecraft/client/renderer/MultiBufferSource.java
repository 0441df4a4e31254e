// Stand-in for the host (Minecraft 1.20.1 / Forge 47): MultiBufferSource; BufferSource records vertices and text per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        /** Text drawn by Font into this source, with the pose it was drawn under. */
        public record Text(String text, float x, float y, int color, Matrix4f pose, int light) {
        }

        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();
        /** Stand-in: vertices whose batch was ended, by render type, in order. */
        public final Map<RenderType, List<BufferBuilder.Vertex>> drawn = new LinkedHashMap<>();
        public final List<Text> texts = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return pending.computeIfAbsent(type, t -> new BufferBuilder(256));
        }

        public void m_109912_(RenderType type) {
            BufferBuilder builder = pending.remove(type);
            if (builder != null)
                drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(builder.vertices);
        }

        /** Stand-in: every vertex given for a type, drawn or still pending. */
        public List<BufferBuilder.Vertex> vertices(RenderType type) {
            List<BufferBuilder.Vertex> all = new ArrayList<>(drawn.getOrDefault(type, List.of()));
            BufferBuilder builder = pending.get(type);
            if (builder != null) all.addAll(builder.vertices);
            return all;
        }
    }
}
