package dev.syroza;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.AllDataComponents;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

import standin.Loader;

/** The loaded mod shared by all tests, and the few things the tests set up in its overworld. */
public final class Fixtures {
    public static final Loader LOADER = Loader.load();
    public static final ServerLevel LEVEL = LOADER.level;

    /** A fresh survival fake player at (x, y, z) facing +Z, on the ground; each name is its own player. */
    public static FakePlayer player(String name, double x, double y, double z) {
        FakePlayer player = FakePlayerFactory.get(LEVEL, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.getAbilities().instabuild = false;
        player.setPos(x, y, z);
        player.setYRot(0);
        player.setXRot(0);
        player.setOnGround(true);
        return player;
    }

    /** Puts a copper backtank holding the given air on the entity's chest. */
    public static ItemStack backtank(LivingEntity entity, int air) {
        ItemStack tank = item("create:copper_backtank");
        tank.set(AllDataComponents.BACKTANK_AIR, air);
        entity.setItemSlot(EquipmentSlot.CHEST, tank);
        return tank;
    }

    public static ItemStack item(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    /** Enchants the stack, e.g. enchant(stack, "creatorsword:overdrive", 1) or "minecraft:riptide". */
    public static ItemStack enchant(ItemStack stack, String id, int level) {
        stack.enchant(LEVEL.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(ResourceLocation.parse(id)).orElseThrow(), level);
        return stack;
    }

    /** A mob of the given type at (x, y, z), added to the level. */
    public static <T extends LivingEntity> T mob(EntityType<T> type, double x, double y, double z) {
        T mob = type.create(LEVEL);
        mob.setPos(x, y, z);
        LEVEL.addFreshEntity(mob);
        return mob;
    }
}
