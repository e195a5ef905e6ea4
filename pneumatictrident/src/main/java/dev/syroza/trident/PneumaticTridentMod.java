/*
 * Entry point that registers the pneumatic trident and its crafting items, a server config, and
 * the arsenal and crossbow subsystems, then runs a charge mechanic. While the trident is held,
 * charge ticks build up in the stack's custom data, capped by Overdrive capacity and by how many
 * charges the fullest backtank can pay for. On release, the charge count sits in the LAUNCH
 * thread-local only while the vanilla throw runs. That lets onProjectile spend the air, speed up
 * the spawned trident and tag it with a damage bonus, which onDamage and onImpact later read.
 * Sneaking in water instead spends one charge on a dash.
 */
package dev.syroza.trident;

import com.simibubi.create.content.equipment.armor.BacktankUtil;

import dev.syroza.arsenal.ArsenalCreativeTab;
import dev.syroza.arsenal.CleaverItems;
import dev.syroza.arsenal.ExpansionItems;
import dev.syroza.arsenal.GloveShieldRules;
import dev.syroza.arsenal.KatanaDash;
import dev.syroza.arsenal.KatanaPresence;
import dev.syroza.arsenal.KnuckleLeap;
import dev.syroza.arsenal.UpgradeGameTests;
import dev.syroza.arsenal.WeaponMotion;
import dev.syroza.crossbow.CrossbowGameTests;
import dev.syroza.crossbow.GearworkCrossbowMod;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.joml.Vector3f;

@Mod(PneumaticTridentMod.ID)
public class PneumaticTridentMod {
    public static final String ID = "pneumatictrident";
    /**
     * Key in the thrown trident's persistent data holding its extra damage. It is written by
     * onProjectile and read by onDamage and onImpact, where a missing key reads as 0.
     */
    private static final String BONUS = "pneumatictrident:impact_bonus";
    /**
     * Tag key inside the stack's CUSTOM_DATA component that counts stored charge ticks. One full
     * charge equals one chargePeriod.
     */
    private static final String CHARGE = "pneumatictrident_charge_ticks";
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);

    /**
     * The +9 attack damage adds to the player's base of 1 for 10 melee damage. The -2.3 speed
     * brings the base 4 down to 1.7 attacks per second.
     */
    public static final DeferredItem<PneumaticTrident> TRIDENT = ITEMS.register("pneumatic_trident", () ->
            new PneumaticTrident(new Item.Properties()
                    .durability(1561)
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, 9.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                            .add(Attributes.ATTACK_SPEED, new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, -2.3, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                            .build())
                    .component(DataComponents.TOOL, TridentItem.createToolProperties())));
    public static final DeferredItem<Item> CORE = ITEMS.registerSimpleItem("pneumatic_upgrade_core");
    public static final DeferredItem<Item> INCOMPLETE = ITEMS.registerSimpleItem("incomplete_pneumatic_core", new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> SOCKETED = ITEMS.registerSimpleItem("heart_socketed_trident", new Item.Properties().durability(250));
    public static final DeferredItem<Item> WASHED = ITEMS.registerSimpleItem("sea_washed_trident", new Item.Properties().durability(250));
    /**
     * Set only around super.releaseUsing, so onProjectile can match the trident spawned during
     * that call to the thrower and the charge count. It is cleared in a finally block so an
     * exception cannot leave a stale launch behind for later spawns on this thread.
     */
    private static final ThreadLocal<Launch> LAUNCH = new ThreadLocal<>();
    private static final ModConfigSpec SPEC;
    private static final ModConfigSpec.IntValue CHARGE_TICKS;
    private static final ModConfigSpec.IntValue AIR_COST;
    private static final ModConfigSpec.IntValue COOLDOWN;
    private static final ModConfigSpec.DoubleValue SPEED_BONUS;
    private static final ModConfigSpec.DoubleValue IMPACT_BONUS;
    private static final ModConfigSpec.DoubleValue BASE_PROJECTILE;
    private static final ModConfigSpec.IntValue DASH_COOLDOWN;
    private static final ModConfigSpec.IntValue UNDERTOW_TICKS;
    private static final ModConfigSpec.DoubleValue DASH_SPEED;
    private static final ModConfigSpec.BooleanValue GUARDIAN_PULSE;
    private static final ModConfigSpec.DoubleValue PULSE_RADIUS;

    static {
        // Values are read through get() at the moment of use, so each feature follows the current
        // server config. defineInRange bounds every number, e.g. chargeTicks stays within 10 to
        // 1200.
        var b = new ModConfigSpec.Builder();
        CHARGE_TICKS = b.comment("Ticks to store one charge; matches Creator Sword's default Flywheel Mace charge time.").defineInRange("chargeTicks", 80, 10, 1200);
        AIR_COST = b.comment("Backtank air consumed per charge. Boost requires the full cost.").defineInRange("airPerCharge", 20, 1, 10000);
        COOLDOWN = b.comment("Cooldown after a powered throw, in ticks.").defineInRange("boostCooldownTicks", 40, 0, 1200);
        SPEED_BONUS = b.comment("Additional velocity multiplier per charge.").defineInRange("speedBonusPerCharge", 0.40D, 0.0D, 2.0D);
        BASE_PROJECTILE = b.comment("Uncharged projectile and Riptide damage. Creator's Netherite Sword deals 10 total melee damage.").defineInRange("baseProjectileDamage", 10.0D, 1.0D, 40.0D);
        IMPACT_BONUS = b.comment("Extra damage per charge; full Overdrive reaches 12 base damage.").defineInRange("balancedImpactDamagePerCharge", 1.0D, 0.0D, 20.0D);
        DASH_COOLDOWN = b.comment("Cooldown after a charged underwater dash, in ticks.").defineInRange("underwaterDashCooldownTicks", 80, 20, 1200);
        DASH_SPEED = b.comment("Speed of the underwater dash. Requires one stored charge and backtank air.").defineInRange("underwaterDashSpeed", 1.2D, 0.1D, 3.0D);
        UNDERTOW_TICKS = b.comment("Slowness I duration after a charged projectile deals damage. Zero disables it.").defineInRange("undertowDurationTicks", 40, 0, 200);
        GUARDIAN_PULSE = b.comment("Charged hits against submerged targets emit a non-damaging Guardian Pulse.").define("guardianPulseEnabled", true);
        PULSE_RADIUS = b.comment("Guardian Pulse radius. Only submerged hostile mobs in sight are affected; allies are excluded.").defineInRange("guardianPulseRadius", 3.0D, 1.0D, 6.0D);
        SPEC = b.build();
    }

    /**
     * Item registration and the other subsystems go on the mod bus. The three gameplay handlers go
     * on the game event bus, because they react to entity spawns and damage during play.
     */
    public PneumaticTridentMod(IEventBus bus, ModContainer container) {
        ITEMS.register(bus);
        new GearworkCrossbowMod(bus, container);
        CleaverItems.register(bus, container);
        ExpansionItems.register(bus);
        ArsenalCreativeTab.register(bus);
        KatanaPresence.register(bus);
        WeaponMotion.register(bus);
        KatanaDash.register();
        KnuckleLeap.register();
        GloveShieldRules.register();
        bus.addListener((RegisterGameTestsEvent event) -> event.register(UpgradeGameTests.class));
        bus.addListener((RegisterGameTestsEvent event) -> event.register(CrossbowGameTests.class));
        bus.addListener((RegisterGameTestsEvent event) -> event.register(TridentGameTests.class));
        bus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            if (event.getTabKey() == CreativeModeTabs.COMBAT) event.accept(TRIDENT);
            if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) event.accept(CORE);
        });
        container.registerConfig(ModConfig.Type.SERVER, SPEC);
        NeoForge.EVENT_BUS.addListener(PneumaticTridentMod::onProjectile);
        NeoForge.EVENT_BUS.addListener(PneumaticTridentMod::onDamage);
        NeoForge.EVENT_BUS.addListener(PneumaticTridentMod::onImpact);
    }

    /**
     * Carries the throwing player, the number of charges to pay for, and the held stack whose
     * stored ticks are reset once the boost is paid.
     */
    private record Launch(Player player, int units, ItemStack source) {}

    public static class PneumaticTrident extends TridentItem {
        public PneumaticTrident(Properties properties) { super(properties); }

        @Override public boolean isValidRepairItem(ItemStack stack, ItemStack ingredient) {
            return ingredient.is(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("create", "brass_sheet")));
        }

        /**
         * Sneaking in water turns the use into a dash instead of starting a throw. The client only
         * reports success, leaving dash and air spending to the server. A failed dash explains
         * itself in the action bar and does not fall through to a throw.
         */
        @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            if (player.isShiftKeyDown() && player.isInWater()) {
                if (level.isClientSide) return InteractionResultHolder.success(stack);
                if (dash(player, stack)) return InteractionResultHolder.consume(stack);
                player.displayClientMessage(Component.translatable("message.pneumatictrident.dash_requires_charge").withStyle(ChatFormatting.GRAY), true);
                return InteractionResultHolder.fail(stack);
            }
            return super.use(level, player, hand);
        }

        /**
         * Charges only on the server, and only while the stack is the selected hotbar item or is
         * the very stack in the offhand (a reference comparison). Each tick adds one, up to limit
         * = min(capacity, availableUnits) * period. For example, with no Overdrive, a period of 80
         * and a tank holding 50 air at cost 20, the limit is min(1, 2) * 80 = 80. If the tank runs
         * dry the limit becomes 0 and the stored charge drops to 0 at once.
         */
        @Override public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            super.inventoryTick(stack, level, entity, slot, selected);
            if (level.isClientSide || !(entity instanceof Player player) || (!selected && player.getOffhandItem() != stack)) return;
            int capacity = enchantment(stack, player, "overdrive") > 0 ? 2 : 1;
            int limit = Math.min(capacity, availableUnits(player)) * chargePeriod(stack, player);
            int next = Math.min(limit, storedTicks(stack) + 1);
            // Writes only on change, so a full charge does not rewrite the component every tick.
            if (next != storedTicks(stack)) storeTicks(stack, next);
            if (player.tickCount % 10 == 0) hud(player, stack);
        }

        /**
         * Charges come from whichever is larger, the stored ticks or how long the use was held.
         * With a period of 80, 30 stored ticks and an 85-tick hold, that gives min(1, 85 / 80) = 1
         * charge. A boosted throw is prepared only when the stack has no Riptide. Riptide instead
         * follows the spin branch below, whose conditions are checked before super runs so they
         * see the stack as it was.
         */
        @Override public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remaining) {
            int duration = getUseDuration(stack, entity) - remaining;
            int charges = units(stack, entity, Math.max(storedTicks(stack), duration));
            boolean launch = !level.isClientSide && entity instanceof Player && charges > 0
                    && EnchantmentHelper.getTridentSpinAttackStrength(stack, entity) == 0.0F;
            if (launch) LAUNCH.set(new Launch((Player) entity, charges, stack));
            boolean spin = !level.isClientSide && entity instanceof Player && duration >= 10 && entity.isInWaterOrRain()
                    && stack.getDamageValue() < stack.getMaxDamage() - 1
                    && EnchantmentHelper.getTridentSpinAttackStrength(stack, entity) > 0.0F;
            try {
                super.releaseUsing(stack, level, entity, remaining);
            } finally {
                if (launch) LAUNCH.remove();
            }
            if (spin) {
                Player player = (Player) entity;
                // The Riptide is powered only if a single tank can pay for all charges at once;
                // otherwise it spins with the base damage alone. With defaults and two charges,
                // the spin deals 10 + 1 * 2 = 12.
                int powered = charges > 0 && spendAir(player, charges) ? charges : 0;
                player.startAutoSpinAttack(20, (float) (BASE_PROJECTILE.get() + IMPACT_BONUS.get() * powered), stack);
                // A powered Riptide also speeds up the spin and uses up the stored charge.
                if (powered > 0) {
                    // One charge scales the current velocity by 1.25, and two charges by 1.5.
                    player.setDeltaMovement(player.getDeltaMovement().scale(1.0 + 0.25 * powered));
                    storeTicks(stack, 0);
                    player.getCooldowns().addCooldown(this, COOLDOWN.get());
                }
            }
        }

        @Override public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remaining) {
            super.onUseTick(level, entity, stack, remaining);
            // While the throw is being drawn, the HUD refreshes whenever the remaining use time is
            // a multiple of 10.
            if (!level.isClientSide && entity instanceof Player player && remaining % 10 == 0) hud(player, stack);
        }

        @Override public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
            super.appendHoverText(stack, context, tooltip, flag);
            tooltip.add(Component.translatable("tooltip.pneumatictrident.charge").withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.translatable("tooltip.pneumatictrident.air").withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.translatable("tooltip.pneumatictrident.enchantments").withStyle(ChatFormatting.DARK_AQUA));
            tooltip.add(Component.translatable("tooltip.pneumatictrident.dash").withStyle(ChatFormatting.AQUA));
            tooltip.add(Component.translatable("tooltip.pneumatictrident.undertow").withStyle(ChatFormatting.DARK_AQUA));
            tooltip.add(Component.translatable("tooltip.pneumatictrident.guardian_pulse").withStyle(ChatFormatting.AQUA));
        }
    }

    /**
     * Looks the enchantment up by id in the creatorsword namespace. If that enchantment is not in
     * the registry, the Optional is empty and the level reads as 0.
     */
    private static int enchantment(ItemStack stack, LivingEntity entity, String name) {
        var key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("creatorsword", name));
        return entity.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(key).map(stack::getEnchantmentLevel).orElse(0);
    }
    /**
     * Each pneumatic_boost level, counted up to 4, adds 0.2 to the divisor, and the result is
     * rounded up and floored at 10. At level 2 with 80 ticks, 80 / 1.4 = 57.14, which becomes 58.
     * At level 4 with the config minimum of 10, 10 / 1.8 rounds up to 6 and is then raised to 10.
     */
    private static int chargePeriod(ItemStack stack, LivingEntity entity) {
        return Math.max(10, (int) Math.ceil(CHARGE_TICKS.get() / (1 + 0.20 * Math.min(4, enchantment(stack, entity, "pneumatic_boost")))));
    }
    /**
     * Whole charges only, by integer division, capped at 2 with Overdrive and at 1 without.
     */
    private static int units(ItemStack stack, LivingEntity entity, int ticks) {
        int capacity = enchantment(stack, entity, "overdrive") > 0 ? 2 : 1;
        return Math.min(capacity, ticks / chargePeriod(stack, entity));
    }
    /**
     * A stack with no custom data, or without the key, reads as 0 ticks.
     */
    private static int storedTicks(ItemStack stack) { return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt(CHARGE); }
    private static void storeTicks(ItemStack stack, int ticks) { CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(CHARGE, ticks)); }
    // Charges the fullest worn backtank can pay for; creative players always count as full.
    private static int availableUnits(Player player) {
        if (player.getAbilities().instabuild) return 2;
        // Only the single fullest tank counts, not the sum of all tanks. For example, 55 air at
        // cost 20 gives 2. The result can exceed 2, so callers cap it by capacity.
        return BacktankUtil.getAllWithAir(player).stream().mapToInt(BacktankUtil::getAir).max().orElse(0) / AIR_COST.get();
    }
    /**
     * The whole cost must come from one tank, taken as the first with enough air, which matches
     * how availableUnits counts charges. Two charges at cost 20 need 40 in one tank, so two tanks
     * of 30 fail. Creative mode always succeeds and spends nothing.
     */
    private static boolean spendAir(Player player, int charges) {
        if (player.getAbilities().instabuild) return true;
        int cost = AIR_COST.get() * charges;
        ItemStack tank = BacktankUtil.getAllWithAir(player).stream().filter(s -> BacktankUtil.getAir(s) >= cost).findFirst().orElse(ItemStack.EMPTY);
        if (tank.isEmpty()) return false;
        BacktankUtil.consumeAir(player, tank, cost);
        return true;
    }
    /**
     * The percentage is measured against a single period, so an Overdrive stack holding two
     * charges can show up to 200. The text turns aqua once at least one full charge is stored.
     */
    private static void hud(Player player, ItemStack stack) {
        if (availableUnits(player) == 0) {
            player.displayClientMessage(Component.translatable("message.pneumatictrident.no_air").withStyle(ChatFormatting.GRAY), true);
            return;
        }
        int capacity = enchantment(stack, player, "overdrive") > 0 ? 2 : 1;
        int ticks = storedTicks(stack), period = chargePeriod(stack, player);
        player.displayClientMessage(Component.translatable("message.pneumatictrident.pressure",
                100 * ticks / period, units(stack, player, ticks), capacity)
                .withStyle(ticks >= period ? ChatFormatting.AQUA : ChatFormatting.GOLD), true);
    }

    /**
     * Acts only while LAUNCH is set, and only on a trident owned by the launching player. If air
     * cannot be paid, the trident flies unboosted and the stored charge is kept. Otherwise both
     * the held stack and the trident's own weapon stack are reset, speed scales by 1 + 0.4 * units
     * (1.8 for two charges by default), and the bonus is stored for the hit.
     */
    private static void onProjectile(EntityJoinLevelEvent event) {
        Launch launch = LAUNCH.get();
        if (event.getLevel().isClientSide || event.isCanceled() || launch == null
                || !(event.getEntity() instanceof ThrownTrident trident) || trident.getOwner() != launch.player()) return;
        Player player = launch.player();
        if (!spendAir(player, launch.units())) return;
        storeTicks(launch.source(), 0);
        storeTicks(trident.getWeaponItem(), 0);
        trident.setDeltaMovement(trident.getDeltaMovement().scale(1.0 + SPEED_BONUS.get() * launch.units()));
        trident.getPersistentData().putDouble(BONUS, IMPACT_BONUS.get() * launch.units());
        player.getCooldowns().addCooldown(TRIDENT.get(), COOLDOWN.get());
        if (event.getLevel() instanceof ServerLevel server)
            server.sendParticles(ParticleTypes.CLOUD, trident.getX(), trident.getY(), trident.getZ(), 8, .15, .15, .15, .02);
    }

    /**
     * Applies to any thrown trident whose weapon item is this trident, including uncharged throws,
     * where the bonus reads as 0. With defaults, an uncharged hit adds 10 - 8 = 2, and a
     * two-charge hit adds 2 + 2 = 4.
     */
    private static void onDamage(LivingIncomingDamageEvent event) {
        if (event.isCanceled() || !(event.getSource().getDirectEntity() instanceof ThrownTrident trident)
                || !trident.getWeaponItem().is(TRIDENT.get())) return;
        double bonus = trident.getPersistentData().getDouble(BONUS);
        // Replaces the vanilla 8-point trident hit with the configured base damage plus the stored bonus.
        event.setAmount(event.getAmount() + (float) (BASE_PROJECTILE.get() - 8.0D + bonus));
    }

    /**
     * Runs only after real damage is dealt by a charged throw (bonus above 0). A config value of 0
     * for undertow ticks ends the handler early, which also turns off the Guardian Pulse.
     * Amplifier 0 means Slowness I.
     */
    private static void onImpact(LivingDamageEvent.Post event) {
        if (event.getNewDamage() <= 0.0F || event.getEntity().level().isClientSide
                || !(event.getSource().getDirectEntity() instanceof ThrownTrident trident)
                || !trident.getWeaponItem().is(TRIDENT.get())
                || trident.getPersistentData().getDouble(BONUS) <= 0.0D
                || UNDERTOW_TICKS.get() <= 0) return;
        event.getEntity().addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, UNDERTOW_TICKS.get(), 0), trident.getOwner());
        if (GUARDIAN_PULSE.get() && event.getEntity().isInWater()
                && !trident.getPersistentData().getBoolean("pneumatictrident:guardian_pulse_spent")) {
            // The flag is set before the pulse, so any later hit by the same projectile cannot
            // pulse again.
            trident.getPersistentData().putBoolean("pneumatictrident:guardian_pulse_spent", true);
            guardianPulse(event.getEntity(), trident);
        }
    }

    /**
     * The bounding box is only a coarse search. The squared-distance test trims it to a true
     * sphere, since box corners lie farther out than the radius. Only living, submerged Enemy mobs
     * in the target's line of sight are slowed, other than the target and the owner. The alliance
     * check is skipped when the trident has no owner, and slowness is credited to the owner.
     */
    private static void guardianPulse(LivingEntity target, ThrownTrident trident) {
        if (!(target.level() instanceof ServerLevel level)) return;
        double radius = PULSE_RADIUS.get();
        var owner = trident.getOwner();
        for (LivingEntity nearby : level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(radius))) {
            if (nearby != target && nearby != owner && nearby instanceof Enemy && nearby.isAlive()
                    && nearby.isInWater() && !(nearby.distanceToSqr(target) > radius * radius)
                    && (owner == null || !owner.isAlliedTo(nearby)) && target.hasLineOfSight(nearby)) {
                nearby.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, UNDERTOW_TICKS.get(), 0), owner);
            }
        }
        var color = new DustParticleOptions(new Vector3f(0.15F, 0.80F, 0.75F), 1.1F);
        // Draws 24 dust points, one every 15 degrees (2π / 24), on a circle at the pulse radius.
        for (int i = 0; i < 24; i++) {
            double angle = Math.PI * 2 * i / 24;
            level.sendParticles(color, target.getX() + Math.cos(angle) * radius, target.getY() + 0.6,
                    target.getZ() + Math.sin(angle) * radius, 1, 0, 0, 0, 0);
        }
        level.sendParticles(ParticleTypes.BUBBLE, target.getX(), target.getY() + 0.6, target.getZ(), 12, .4, .4, .4, .02);
        // The null player means the sound also reaches the thrower rather than excluding them.
        level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.GUARDIAN_ATTACK,
                SoundSource.PLAYERS, .6F, 1.3F);
    }

    /**
     * The air check comes last in the condition, so air is spent only after every other
     * requirement has passed. The cooldown is the one shared with powered throws.
     */
    static boolean dash(Player player, ItemStack stack) {
        if (player.level().isClientSide || !player.isInWater() || player.getCooldowns().isOnCooldown(TRIDENT.get())
                || units(stack, player, storedTicks(stack)) < 1 || !spendAir(player, 1)) return false;
        // Removes exactly one period. An Overdrive stack at 160 ticks with a period of 80 keeps
        // 80, which is one charge.
        storeTicks(stack, Math.max(0, storedTicks(stack) - chargePeriod(stack, player)));
        // Replaces the current motion with the look direction at the dash speed rather than adding
        // to it. hurtMarked and the motion packet make the client apply the new velocity.
        player.setDeltaMovement(player.getLookAngle().scale(DASH_SPEED.get()));
        player.hurtMarked = true;
        if (player instanceof ServerPlayer serverPlayer) serverPlayer.connection.send(new ClientboundSetEntityMotionPacket(player));
        player.getCooldowns().addCooldown(TRIDENT.get(), DASH_COOLDOWN.get());
        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.BUBBLE, player.getX(), player.getY() + 0.5, player.getZ(),
                    12, .3, .3, .3, .03);
        }
        return true;
    }
}
