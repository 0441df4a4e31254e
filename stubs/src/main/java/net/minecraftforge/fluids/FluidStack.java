// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's FluidStack (fluid, amount in mB, optional tag).
package net.minecraftforge.fluids;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.f_76191_, 0);

    private static final Codec<Fluid> FLUID_CODEC = Codec.STRING.xmap(
            id -> BuiltInRegistries.of(Registries.f_256808_).m_7745_(new ResourceLocation(id)),
            fluid -> String.valueOf(BuiltInRegistries.of(Registries.f_256808_).m_7981_(fluid)));

    public static final Codec<FluidStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            FLUID_CODEC.fieldOf("FluidName").forGetter(FluidStack::getFluid),
            Codec.INT.fieldOf("Amount").forGetter(FluidStack::getAmount),
            CompoundTag.f_128325_.optionalFieldOf("Tag").forGetter(stack -> Optional.ofNullable(stack.getTag()))
    ).apply(instance, (Fluid fluid, Integer amount, Optional<CompoundTag> tag) -> {
        FluidStack stack = new FluidStack(fluid, amount);
        tag.ifPresent(stack::setTag);
        return stack;
    }));

    private final Fluid fluid;
    private int amount;
    @Nullable
    private CompoundTag tag;

    public FluidStack(Fluid fluid, int amount) {
        // This stub throws NullPointerException for a null fluid and accepts an unregistered one.
        // Forge's constructor throws IllegalArgumentException in both cases.
        this.fluid = Objects.requireNonNull(fluid, "Null fluid");
        this.amount = amount;
    }

    public FluidStack(Fluid fluid, int amount, @Nullable CompoundTag nbt) {
        this(fluid, amount);
        if (nbt != null) tag = nbt.m_6426_();
    }

    public FluidStack(FluidStack stack, int amount) {
        this(stack.getFluid(), amount, stack.tag);
    }

    public static FluidStack loadFluidStackFromNBT(@Nullable CompoundTag nbt) {
        if (nbt == null || !nbt.m_128425_("FluidName", Tag.TAG_STRING)) return EMPTY;
        Fluid fluid = BuiltInRegistries.of(Registries.f_256808_).m_7745_(new ResourceLocation(nbt.m_128461_("FluidName")));
        if (fluid == null || fluid == Fluids.f_76191_) return EMPTY;
        FluidStack stack = new FluidStack(fluid, nbt.m_128451_("Amount"));
        if (nbt.m_128425_("Tag", Tag.TAG_COMPOUND)) stack.tag = nbt.m_128469_("Tag");
        return stack;
    }

    public CompoundTag writeToNBT(CompoundTag nbt) {
        nbt.m_128359_("FluidName", BuiltInRegistries.of(Registries.f_256808_).m_7981_(getFluid()).toString());
        nbt.m_128405_("Amount", amount);
        if (tag != null) nbt.m_128365_("Tag", tag);
        return nbt;
    }

    /** Forge writes it through FriendlyByteBuf.writeFluidStack: present flag, id, amount, tag. */
    public void writeToPacket(FriendlyByteBuf buf) {
        buf.writeBoolean(!isEmpty());
        if (isEmpty()) return;
        buf.m_130070_(String.valueOf(BuiltInRegistries.of(Registries.f_256808_).m_7981_(getFluid())));
        buf.m_130130_(amount);
        buf.m_130079_(tag);
    }

    public static FluidStack readFromPacket(FriendlyByteBuf buf) {
        if (!buf.readBoolean()) return EMPTY;
        Fluid fluid = BuiltInRegistries.of(Registries.f_256808_).m_7745_(new ResourceLocation(buf.m_130277_()));
        int amount = buf.m_130242_();
        CompoundTag tag = buf.m_130260_();
        return fluid == null ? EMPTY : new FluidStack(fluid, amount, tag);
    }

    public final Fluid getFluid() {
        return isEmpty() ? Fluids.f_76191_ : fluid;
    }

    public boolean isEmpty() {
        return fluid == Fluids.f_76191_ || amount <= 0;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        if (fluid == Fluids.f_76191_) throw new IllegalStateException("Can't modify the empty stack.");
        this.amount = amount;
    }

    public void grow(int amount) {
        setAmount(this.amount + amount);
    }

    public void shrink(int amount) {
        setAmount(this.amount - amount);
    }

    @Nullable
    public CompoundTag getTag() {
        return tag;
    }

    public void setTag(@Nullable CompoundTag tag) {
        if (fluid == Fluids.f_76191_) throw new IllegalStateException("Can't modify the empty stack.");
        this.tag = tag;
    }

    public Component getDisplayName() {
        return getFluid().getFluidType().getDescription(this);
    }

    public FluidStack copy() {
        return new FluidStack(getFluid(), amount, tag);
    }

    /** Same fluid and same tag, whatever the amounts. */
    public boolean isFluidEqual(FluidStack other) {
        return getFluid() == other.getFluid() && Objects.equals(tag, other.tag);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FluidStack other && isFluidEqual(other);
    }

    @Override
    public int hashCode() {
        return 31 * getFluid().hashCode() + Objects.hashCode(tag);
    }

    @Override
    public String toString() {
        return "FluidStack[" + (isEmpty() ? "empty" : amount + " mB " + fluid) + "]";
    }
}
