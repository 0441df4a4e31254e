// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's fluid type (the properties shared by a fluid's forms).
package net.minecraftforge.fluids;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.common.SoundAction;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidType {
    public static final int BUCKET_VOLUME = 1000;

    @Nullable
    private String descriptionId;
    private final boolean canConvertToSource;
    private final Map<SoundAction, SoundEvent> sounds;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.canConvertToSource = properties.canConvertToSource;
        this.sounds = Map.copyOf(properties.sounds);
    }

    /** "fluid_type.<ns>.<path>" from the registry name unless the properties gave one. */
    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.of(ForgeRegistries.Keys.FLUID_TYPES).m_7981_(this);
            // Slashes in the registry path stay as they are in this stub, unlike Forge, whose
            // Util.makeDescriptionId turns them into dots.
            descriptionId = id == null ? "fluid_type.unregistered" : "fluid_type." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

    public Component getDescription(FluidStack stack) {
        return Component.m_237115_(getDescriptionId());
    }

    public boolean canConvertToSource(FluidState state, LevelReader reader, BlockPos pos) {
        return canConvertToSource;
    }

    @Nullable
    public SoundEvent getSound(FluidStack stack, SoundAction action) {
        return sounds.get(action);
    }

    /** A filled bucket of this stack's fluid, or empty when it has none. */
    public ItemStack getBucket(FluidStack stack) {
        return new ItemStack(stack.getFluid().m_6859_());
    }

    /** The client extensions (IClientFluidTypeExtensions), as Forge keeps them; null until set. */
    private Object renderProperties;

    /**
     * Always null in this stub, since nothing assigns renderProperties, unlike Forge, which fills
     * it on the client when the type is built.
     */
    public Object getRenderPropertiesInternal() {
        return renderProperties;
    }

    @Override
    public String toString() {
        return "FluidType[" + getDescriptionId() + "]";
    }

    public static final class Properties {
        private String descriptionId;
        private boolean canConvertToSource = false;
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        /**
         * Density, temperature, viscosity, canSwim, canDrown and canExtinguish ignore their
         * argument in this stub, unlike Forge, where the fluid type keeps each value and reports
         * it through its own getter.
         */
        public Properties density(int density) {
            return this;
        }

        public Properties temperature(int temperature) {
            return this;
        }

        public Properties viscosity(int viscosity) {
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            return this;
        }

        public Properties canExtinguish(boolean canExtinguish) {
            return this;
        }

        public Properties sound(SoundAction action, @Nullable SoundEvent sound) {
            sounds.put(action, sound);
            return this;
        }
    }
}
