/*
 * Assigns each mob an element and trait when it joins a server level, then reshapes combat through
 * NeoForge events: onLivingAttack cancels hits outright and onLivingHurt runs the rest through a
 * fixed chain of multipliers. Element, trait, counters and deadlines live in the PrivaTraData tag,
 * read via tag and written via writableTag, with deadlines stored as absolute game times. Statuses
 * go through addStatus, hasStatus and getStatusLevel, which fall back to an NBT map when a real
 * effect does not stick. A chest-slot aegis enchantment adds a second element, and onLivingTick
 * does the per-tick expiry, stripping and pulses.
 */
package com.privatra.event;

import com.privatra.compat.EntityColorOverlayCompat;
import com.privatra.config.PrivaTraConfig;
import com.privatra.data.PrivaTraData;
import com.privatra.element.MobElement;
import com.privatra.registry.ModDamageTypes;
import com.privatra.registry.ModEffects;
import com.privatra.registry.ModEnchantments;
import com.privatra.registry.ModParticles;
import com.privatra.trait.MobTrait;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.joml.Vector3f;

/**
 * Forge event handlers for elemental mobs. Per-entity element, trait, counters and timers live in
 * the PrivaTraData tag and are compared against level game time. The chest-slot aegis
 * enchantment can give any living entity, players included, a second element.
 */
public final class PrivaTraEvents {
    /**
     * Persistent-data keys that syncElementOverlay reads to tell whether the entity already
     * carries the wanted overlay color and alpha, so the overlay compat call is made only when
     * something changed.
     */
    private static final String OVERLAY_COLOR_TAG = "RenderColor";
    private static final String OVERLAY_ALPHA_TAG = "RenderAlpha";
    /**
     * Fixed ids for the transient movement-speed modifiers. Because each id is stable, the tick
     * code can find the modifier it added, add it at most once, and later remove that same
     * modifier. Unleash adds 0.40, lava stride 0.85 and water flow 0.65, all as
     * ADD_MULTIPLIED_TOTAL.
     */
    private static final ResourceLocation UNLEASH_SPEED_ID = ResourceLocation.fromNamespaceAndPath("privatra", "unleash_speed");
    private static final ResourceLocation FIRE_LAVA_SPEED_ID = ResourceLocation.fromNamespaceAndPath("privatra", "fire_lava_speed");
    private static final ResourceLocation AQUA_WATER_SPEED_ID = ResourceLocation.fromNamespaceAndPath("privatra", "aqua_water_speed");
    /**
     * Persistent-data flag that sits on the target only while the follow-up hurt call in
     * dealElementalDamage runs. While it is present, any further dealElementalDamage call for that
     * target returns without dealing damage.
     */
    private static final String ELEMENTAL_DAMAGE_GUARD = "PrivaTraElementalDamageGuard";
    // Prevents reflected thorns damage from triggering another reflection.
    private static final ThreadLocal<Boolean> REFLECTING_DAMAGE = ThreadLocal.withInitial(() -> false);
    /**
     * Ticks per second. Every duration and interval in this class is in ticks, so
     * VENOM_GAZE_DURATION is 140 ticks and HP_BURN_DURATION through WHIRLPOOL_DURATION are 200.
     */
    private static final int SECOND = 20;
    private static final int PASSIVE_DURATION = 99_999_999;
    /**
     * Venom Gaze stacks never exceed this. Reaching it adds Slowness III and can trigger the Toxin
     * burst in applyVenomGaze.
     */
    private static final int MAX_VENOM_GAZE_LEVEL = 10;
    private static final int VENOM_GAZE_DURATION = SECOND * 7;
    private static final int HP_BURN_DURATION = SECOND * 10;
    private static final int FROSTBITE_DURATION = SECOND * 10;
    private static final int SHOCK_DURATION = SECOND * 10;
    private static final int STEADY_DURATION = SECOND * 10;
    private static final int WHIRL_DURATION = SECOND * 10;
    private static final int WHIRLPOOL_DURATION = SECOND * 10;
    private static final int OVERGROWTH_DURATION = SECOND * 20;
    /**
     * Cap shared by Shock, Steady and Whirl stacks and by the Lightning hit chain. Steady at this
     * level cancels knockback and, for Geo, feeds tickAegisPassives.
     */
    private static final int MAX_SHORT_STACK = 5;
    /**
     * Longest gap, 200 ticks, allowed between two hits of one chain in nextTimedHits.
     * stackFireWaterWeakness reuses it as the time between weakness steps.
     */
    private static final int HIT_CHAIN_TIMEOUT = SECOND * 10;
    /**
     * Tag key holding the resistanceKey string ("fire", "geo" and so on) of the one element
     * resistance that the tick cleanup keeps.
     */
    private static final String ACTIVE_ELEMENT_RESISTANCE = "PrivaTraActiveResistance";

    private PrivaTraEvents() {
    }

    /**
     * The conflict rule lives in aegisAnvilConflict. Canceling the event leaves the anvil with no
     * output for that pair of items.
     */
    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        if (aegisAnvilConflict(event.getLeft(), event.getRight())) {
            event.setCanceled(true);
        }
    }

    /**
     * Runs on the server only and only for Mob instances, so players never receive a rolled
     * element or trait here. Blacklisted mobs are forced back to NEUTRAL with no trait on every
     * join, which replaces any earlier roll and removes the overlay.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel().isClientSide()) && event.getEntity() instanceof Mob mob) {
            if (isBlacklisted(mob)) {
                PrivaTraData.assign(mob, MobElement.NEUTRAL, MobTrait.NONE);
                EntityColorOverlayCompat.removeOverlay(mob);
                return;
            }

            // isAssigned guards the roll, so a mob whose data already holds an assignment keeps it
            // when it joins again. The trait roll depends on the element, so the element is rolled
            // first.
            if (!PrivaTraData.isAssigned(mob)) {
                MobElement element = rollElement(mob);
                PrivaTraData.assign(mob, element, rollTrait(mob, element));
            }

            // Read back from data instead of reusing the roll, because a previously assigned mob
            // skipped the roll above. The overlay is refreshed on every join.
            MobElement element = PrivaTraData.element(mob);
            applyLongPassiveEffects(mob, element);
            syncElementOverlay(mob, element);
        }
    }

    /**
     * Canceling here drops the hit before onLivingHurt ever sees it. The checks run in order and
     * the first match ends the method: vanilla fire against Aqua, Geo or Lightning (native or
     * aegis), a zero resistance multiplier, freeze against Ice, lightning bolts against Lightning,
     * and then the Coward and Last Stand windows.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        long time = target.level().getGameTime();

        if (isVanillaFireDamage(event.getSource())
                && hasElement(target, PrivaTraData.element(target), MobElement.AQUA, MobElement.GEO, MobElement.LIGHTNING)) {
            event.setCanceled(true);
            return;
        }

        // Only a multiplier of zero or below cancels. With no piercing attacker, that happens when
        // the target carries the resistance effect for the hit's element, or when a Poison hit
        // meets Antibody. A Shred attacker turns a resisted hit into 0.5, and a Lord attacker into
        // its configured value, so such a hit can go on.
        if (elementResistanceMultiplier(target, ModDamageTypes.elementOf(event.getSource()), resolveAttacker(event.getSource())) <= 0.0F) {
            event.setCanceled(true);
            return;
        }

        if (hasElement(target, PrivaTraData.element(target), MobElement.ICE) && event.getSource().is(DamageTypes.FREEZE)) {
            event.setCanceled(true);
            return;
        }

        if (hasElement(target, PrivaTraData.element(target), MobElement.LIGHTNING) && event.getSource().is(DamageTypes.LIGHTNING_BOLT)) {
            event.setCanceled(true);
            return;
        }

        var tag = PrivaTraData.tag(target);
        // While COWARD_UNTIL is in the future, every hit is canceled whatever its source.
        // applyDefensiveTraits sets this deadline when a hit would leave the mob at 10% health or
        // less.
        if (PrivaTraData.trait(target) == MobTrait.COWARD && tag.getLong(PrivaTraData.COWARD_UNTIL) > time) {
            event.setCanceled(true);
            return;
        }

        // tryLastStand sets this deadline after it saves the mob from death, so the mob takes no
        // damage for the configured number of seconds.
        if (PrivaTraData.trait(target) == MobTrait.LAST_STAND && tag.getLong(PrivaTraData.LAST_STAND_INVULNERABLE_UNTIL) > time) {
            event.setCanceled(true);
        }
    }

    /**
     * LOWEST priority makes this run after listeners of higher priority, so getNewDamage already
     * holds their changes. Each step multiplies the running amount, and the order is fixed: fire
     * under HP Burn, Poison healing, elemental matchups, Steady, environment, Open Wound,
     * attacker-side effects, then defender-side effects. A 4-point fire hit on a target under HP
     * Burn starts this chain at 12.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingDamageEvent.Pre event) {
        LivingEntity target = event.getEntity();
        LivingEntity attacker = resolveAttacker(event);
        float amount = event.getNewDamage();
        boolean elementalHit = ModDamageTypes.isElemental(event.getSource());

        if (hasStatus(target, ModEffects.HP_BURN) && isFireDamage(event.getSource())) {
            amount *= 3.0F;
        }

        // A Poison-element target turns magic, indirect magic and mod poison damage into healing
        // of the same amount. The early return skips every later step, so these hits cause no
        // defensive effects, no trait reflection and no aegis durability loss.
        if (PrivaTraData.element(target) == MobElement.POISON && isPoisonLikeDamage(event.getSource())) {
            target.heal(amount);
            event.setNewDamage(0.0F);
            return;
        }

        // Hits whose damage type already carries an element, such as the follow-up from
        // dealElementalDamage, are scaled here. Non-elemental hits are scaled in
        // applyElementalDamage further down, so a hit goes through only one of the two paths.
        // Example: 10 damage, matchup 1.5, no resistance, boost level 2 (1.08), 4 protection
        // levels (0.92) and 3 Shock stacks (1.21) gives 10 x 1.5 x 1.08 x 0.92 x 1.21, about 18.0.
        if (elementalHit) {
            MobElement incomingElement = ModDamageTypes.elementOf(event.getSource());
            float resistanceMultiplier = elementResistanceMultiplier(target, incomingElement, attacker);
            if (resistanceMultiplier <= 0.0F) {
                event.setNewDamage(0.0F);
                return;
            }
            amount = applyIncomingElementalDamage(incomingElement, target, amount)
                    * resistanceMultiplier
                    * elementalBoostMultiplier(attacker, incomingElement)
                    * elementalProtectionMultiplier(target, incomingElement)
                    * shockMultiplier(target, incomingElement);
        }

        // Each Steady level takes off 6%, with a floor of 70%. Level 3 gives 0.82, and level 5,
        // the stack cap, reaches the floor at 0.70.
        if (hasStatus(target, ModEffects.STEADY)) {
            amount *= Math.max(0.7F, 1.0F - (getStatusLevel(target, ModEffects.STEADY) * 0.06F));
        }

        // Folds in the Geo depth reduction and the Nature plant reduction. It returns 1 when
        // environment abilities are off.
        amount *= environmentDamageMultiplier(target);

        if (hasStatus(target, ModEffects.OPEN_WOUND)) {
            amount *= 1.35F;
        }

        // Attacker-side steps run only for non-elemental hits from a living attacker that is not
        // the target itself. Elemental conversion runs first, so with a partial conversion the
        // trait and element bonuses scale only the physical share left on this event. The
        // elemental share arrives as a separate elemental hit.
        if (!elementalHit && attacker != null && attacker != target) {
            amount = applyElementalDamage(attacker, target, amount);
            amount = applyAttackTraits(attacker, target, amount);
            amount = applyAttackElementEffects(attacker, target, amount);
        }

        // Defender-side effects run for every hit that reaches here, elemental or not and with or
        // without an attacker. The aegis chestplate loses durability for each of these hits,
        // including one that ends at zero.
        amount = applyDefensiveElementEffects(target, attacker, amount);
        amount = applyDefensiveTraits(target, attacker, amount, event.getSource());
        damageAegisChestplate(target);
        // Clamped at zero so that no step can turn the hit into a negative amount.
        event.setNewDamage(Math.max(0.0F, amount));
    }

    /**
     * Uses hasStatus, so statuses kept only in the NBT fallback still cut healing. The two cuts
     * stack: a 10-point heal under both Frostbite and HP Burn becomes 10 x 0.4 x 0.7 = 2.8. This
     * also applies to the heal calls made elsewhere in this class.
     */
    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (hasStatus(event.getEntity(), ModEffects.FROSTBITE)) {
            event.setAmount(event.getAmount() * 0.4F);
        }
        if (hasStatus(event.getEntity(), ModEffects.HP_BURN)) {
            event.setAmount(event.getAmount() * 0.7F);
        }
    }

    /**
     * For element resistances, the newest one added is recorded as active so the tick cleanup
     * keeps it and strips the rest.
     */
    @SubscribeEvent
    public static void onMobEffectAdded(MobEffectEvent.Added event) {
        var added = event.getEffectInstance().getEffect();
        if (!isElementResistanceEffect(added)) {
            return;
        }

        // Overwrites any earlier key, so the most recently added resistance is the one kept, even
        // when an older one has more time left.
        PrivaTraData.writableTag(event.getEntity()).putString(ACTIVE_ELEMENT_RESISTANCE, resistanceKey(added));
    }

    /**
     * Antibody refuses Poison or Venom Gaze the moment either lands, removes one already there and
     * wipes the venom NBT with it. Otherwise APPLY forces the mod's status effects onto entities
     * that would reject them. The NBT fallback in addStatus covers any that still fail to stick.
     */
    @SubscribeEvent
    public static void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        var effect = event.getEffectInstance().getEffect();
        if (hasStatus(event.getEntity(), ModEffects.ANTIBODY)
                && (effect == MobEffects.POISON || effect == ModEffects.VENOM_GAZE)) {
            event.getEntity().removeEffect(effect);
            if (effect == ModEffects.VENOM_GAZE) {
                clearVenomGaze(event.getEntity());
            }
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            return;
        }
        // Only the twelve statuses listed in isPrivaTraStatusEffect are forced to apply. Vanilla
        // effects and the element resistance effects keep the default decision.
        if (isPrivaTraStatusEffect(effect)) {
            event.setResult(MobEffectEvent.Applicable.Result.APPLY);
        }
    }

    /**
     * getStatusLevel also counts an NBT-tracked Steady, so full Steady blocks knockback even when
     * the real effect was rejected.
     */
    @SubscribeEvent
    public static void onLivingKnockBack(LivingKnockBackEvent event) {
        if (getStatusLevel(event.getEntity(), ModEffects.STEADY) >= MAX_SHORT_STACK) {
            event.setCanceled(true);
        }
    }

    /**
     * Needs environment abilities on, a server level and a player. The element comes from the
     * player's data, and hasElement also counts an aegis chestplate.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!PrivaTraConfig.ENVIRONMENT_ABILITIES.get() || !(event.getLevel() instanceof ServerLevel level) || event.getPlayer() == null) {
            return;
        }

        Player player = event.getPlayer();
        var state = event.getState();
        var pos = event.getPos();
        MobElement element = PrivaTraData.element(player);

        if (hasElement(player, element, MobElement.NATURE)
                && isPlantBlock(state)
                && player.getRandom().nextFloat() < 0.5F) {
            spawnExtraBlockDrop(level, pos, state, 1);
        }

        // Geo on ores rolls once: below 0.15 gives two extra items, 0.15 up to 0.50 gives one, and
        // the remaining half gives none. The extra stack is the block's own item rather than its
        // normal drop, so an ore yields more of the ore block item.
        if (hasElement(player, element, MobElement.GEO) && isOreBlock(state)) {
            float roll = player.getRandom().nextFloat();
            if (roll < 0.15F) {
                spawnExtraBlockDrop(level, pos, state, 2);
            } else if (roll < 0.50F) {
                spawnExtraBlockDrop(level, pos, state, 1);
            }
        }
    }

    private static LivingEntity resolveAttacker(LivingDamageEvent.Pre event) {
        return resolveAttacker(event.getSource());
    }

    /**
     * The causing entity wins over the direct one, so an arrow resolves to the mob that shot it.
     * The direct entity is used only when the causing entity is not living, and environmental
     * damage returns null.
     */
    private static LivingEntity resolveAttacker(DamageSource source) {
        if (source.getEntity() instanceof LivingEntity living) {
            return living;
        }
        if (source.getDirectEntity() instanceof LivingEntity living) {
            return living;
        }
        return null;
    }

    /**
     * Only the causing entity counts as the killer here, not the direct entity. Last Stand is
     * checked first and ends the handler when it saves the target, so a Momentum killer gets no
     * heal for a death that did not happen.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity target = event.getEntity();
        LivingEntity killer = event.getSource().getEntity() instanceof LivingEntity living ? living : null;

        if (tryLastStand(target, event)) {
            return;
        }

        // Momentum heals a share of the killer's own max health. With a ratio of 0.25, a killer
        // with 20 max health heals 5.
        if (killer != null && PrivaTraData.trait(killer) == MobTrait.MOMENTUM) {
            killer.heal(killer.getMaxHealth() * PrivaTraConfig.MOMENTUM_HEAL_RATIO.get().floatValue());
        }

    }

    /**
     * Runs every server tick for each living entity, players included. The immunity and resistance
     * cleanup runs before the status ticks, so a status the element forbids is gone before
     * tickFrostbite or tickOvergrowth can pulse it that tick. Whirlpool stripping comes last, so
     * speed and regeneration added by earlier steps are removed again while Whirlpool lasts.
     */
    @SubscribeEvent
    public static void onLivingTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity entity) || entity.level().isClientSide()) {
            return;
        }

        var tag = PrivaTraData.tag(entity);
        cleanupElementImmunities(entity);
        cleanupElementResistanceEffects(entity);
        tickElementIdentityParticles(entity);
        tickOvergrowth(entity, tag);
        tickFrostbite(entity, tag);
        tickUnleashSpeed(entity);
        tickAegisPassives(entity);
        tickEnvironmentAbilities(entity, tag);
        stripWhirlpoolBuffs(entity);

        // Venom Gaze is driven from data, not from the effect. With no stacks there is nothing to
        // do, a passed VENOM_UNTIL clears everything, and otherwise a pulse fires once
        // VENOM_NEXT_TICK has come.
        int venomStacks = tag.getInt(PrivaTraData.VENOM_STACKS);
        if (venomStacks <= 0) {
            return;
        }

        long time = entity.level().getGameTime();
        if (tag.getLong(PrivaTraData.VENOM_UNTIL) <= time) {
            clearVenomGaze(entity);
            return;
        }

        long nextTick = tag.getLong(PrivaTraData.VENOM_NEXT_TICK);
        if (time < nextTick) {
            return;
        }

        // The next pulse is scheduled 60 ticks ahead before any damage is dealt. Each pulse deals
        // 1.2% of max health per stack, so 5 stacks on a 20-health mob deal 20 x 0.012 x 5 = 1.2.
        var writable = PrivaTraData.writableTag(entity);
        writable.putLong(PrivaTraData.VENOM_NEXT_TICK, time + SECOND * 3);
        float venomDamage = entity.getMaxHealth() * 0.012F * venomStacks;
        // Zeroing invulnerableTime lets the pulse land even inside a hurt cooldown from another
        // hit. Restoring the saved value keeps the pulse from changing that cooldown.
        int invulnerableTime = entity.invulnerableTime;
        entity.invulnerableTime = 0;
        entity.hurt(entity.damageSources().magic(), venomDamage);
        entity.invulnerableTime = invulnerableTime;
    }

    /**
     * First decides whether the mob gets any element at all. A draw above ELEMENT_CHANCE gives
     * NEUTRAL, so a chance of 0.3 makes about 30% of mobs elemental. A total weight of zero or
     * less also gives NEUTRAL.
     */
    private static MobElement rollElement(LivingEntity entity) {
        if (entity.getRandom().nextDouble() > PrivaTraConfig.ELEMENT_CHANCE.get()) {
            return MobElement.NEUTRAL;
        }

        int fire = PrivaTraConfig.FIRE_WEIGHT.get();
        int aqua = PrivaTraConfig.AQUA_WEIGHT.get();
        int ice = PrivaTraConfig.ICE_WEIGHT.get();
        int lightning = PrivaTraConfig.LIGHTNING_WEIGHT.get();
        int geo = PrivaTraConfig.GEO_WEIGHT.get();
        int wind = PrivaTraConfig.WIND_WEIGHT.get();
        int nature = PrivaTraConfig.NATURE_WEIGHT.get();
        int poison = PrivaTraConfig.POISON_WEIGHT.get();
        int sculk = PrivaTraConfig.SCULK_WEIGHT.get();
        int total = fire + aqua + geo + wind + lightning + nature + ice + poison + sculk;
        if (total <= 0) {
            return MobElement.NEUTRAL;
        }

        // Picks by subtracting weights in the fixed order fire, aqua, geo, wind, lightning,
        // nature, ice, poison. With fire 10, aqua 10 and geo 5, rolls 0 to 9 give Fire, 10 to 19
        // give Aqua and 20 to 24 give Geo. An element with weight 0 is never chosen, and a roll
        // left over after all eight subtractions returns Sculk.
        int roll = entity.getRandom().nextInt(total);
        if ((roll -= fire) < 0) {
            return MobElement.FIRE;
        }
        if ((roll -= aqua) < 0) {
            return MobElement.AQUA;
        }
        if ((roll -= geo) < 0) {
            return MobElement.GEO;
        }
        if ((roll -= wind) < 0) {
            return MobElement.WIND;
        }
        if ((roll -= lightning) < 0) {
            return MobElement.LIGHTNING;
        }
        if ((roll -= nature) < 0) {
            return MobElement.NATURE;
        }
        if ((roll -= ice) < 0) {
            return MobElement.ICE;
        }
        if ((roll -= poison) < 0) {
            return MobElement.POISON;
        }
        return MobElement.SCULK;
    }

    /**
     * Uses the same two-step scheme as rollElement: a TRAIT_CHANCE gate, then a weighted pick
     * among five tiers in the order common, rare, epic, legendary and mystic, where mystic takes
     * whatever roll is left.
     */
    private static MobTrait rollTrait(LivingEntity entity, MobElement element) {
        if (entity.getRandom().nextDouble() > PrivaTraConfig.TRAIT_CHANCE.get()) {
            return MobTrait.NONE;
        }

        int common = PrivaTraConfig.COMMON_TRAIT_WEIGHT.get();
        int rare = PrivaTraConfig.RARE_TRAIT_WEIGHT.get();
        int epic = PrivaTraConfig.EPIC_TRAIT_WEIGHT.get();
        int legendary = PrivaTraConfig.LEGENDARY_TRAIT_WEIGHT.get();
        int mystic = PrivaTraConfig.MYSTIC_TRAIT_WEIGHT.get();
        int total = common + rare + epic + legendary + mystic;
        if (total <= 0) {
            return MobTrait.NONE;
        }

        int roll = entity.getRandom().nextInt(total);
        // The common tier gives the element's absorb or shred trait. A NEUTRAL mob has neither, so
        // it ends up with NONE here.
        if ((roll -= common) < 0) {
            return elementTraitFor(entity, element);
        }
        if ((roll -= rare) < 0) {
            MobTrait[] traits = {
                MobTrait.DOUBLE_IMPACT,
                MobTrait.PATIENT_STRIKES,
                MobTrait.HUNTER,
                MobTrait.MOMENTUM,
                MobTrait.ELEMENTAL_MASTER,
                MobTrait.THICK_SKIN,
                MobTrait.THE_POWER,
                MobTrait.ARROW_PROOF,
                MobTrait.PARRY,
                MobTrait.SHARP_SKIN
            };
            return traits[entity.getRandom().nextInt(traits.length)];
        }
        // Sculk and Poison mobs get a one-in-three chance at their own epic trait before the
        // shared six-way pick.
        if ((roll -= epic) < 0) {
            if (element == MobElement.SCULK && entity.getRandom().nextInt(3) == 0) {
                return MobTrait.REVERSE_POLARITY;
            }
            if (element == MobElement.POISON && entity.getRandom().nextInt(3) == 0) {
                return MobTrait.TOXIN;
            }
            MobTrait[] traits = {MobTrait.DUELIST, MobTrait.ALL_IN, MobTrait.MASTER_PARRY, MobTrait.BERSERKER, MobTrait.RAZOR_SKIN, MobTrait.BUTCHER};
            return traits[entity.getRandom().nextInt(traits.length)];
        }
        if ((roll -= legendary) < 0) {
            MobTrait[] traits = {
                MobTrait.LAST_STAND, MobTrait.COWARD, MobTrait.THE_ODDS, MobTrait.PERFECT_PARRY, MobTrait.SERRATED_SKIN
            };
            return traits[entity.getRandom().nextInt(traits.length)];
        }

        // The mystic tier gives the element's Lord trait. A NEUTRAL mob has no Lord trait and
        // falls back to the legendary pool.
        MobTrait lord = lordTraitFor(element);
        if (lord != MobTrait.NONE) {
            return lord;
        }

        MobTrait[] traits = {MobTrait.LAST_STAND, MobTrait.COWARD, MobTrait.THE_ODDS, MobTrait.PERFECT_PARRY, MobTrait.SERRATED_SKIN};
        return traits[entity.getRandom().nextInt(traits.length)];
    }

    /**
     * Poison and Sculk have no absorb trait, so they always get their shred trait. The other seven
     * elements pick absorb or shred with equal odds.
     */
    private static MobTrait elementTraitFor(LivingEntity entity, MobElement element) {
        MobTrait absorb = absorbTraitFor(element);
        MobTrait shred = shredTraitFor(element);
        if (shred == MobTrait.NONE) {
            return absorb;
        }
        if (absorb == MobTrait.NONE) {
            return shred;
        }
        return entity.getRandom().nextBoolean() ? absorb : shred;
    }

    /**
     * An absorb trait exists for only seven elements. absorbsElement checks the same pairs when a
     * hit lands.
     */
    private static MobTrait absorbTraitFor(MobElement element) {
        return switch (element) {
            case FIRE -> MobTrait.FIRE_ABSORB;
            case ICE -> MobTrait.ICE_ABSORB;
            case LIGHTNING -> MobTrait.LIGHTNING_ABSORB;
            case GEO -> MobTrait.GEO_ABSORB;
            case WIND -> MobTrait.WIND_ABSORB;
            case AQUA -> MobTrait.AQUA_ABSORB;
            case NATURE -> MobTrait.NATURE_ABSORB;
            default -> MobTrait.NONE;
        };
    }

    private static MobTrait shredTraitFor(MobElement element) {
        return switch (element) {
            case FIRE -> MobTrait.FIRE_SHRED;
            case ICE -> MobTrait.ICE_SHRED;
            case LIGHTNING -> MobTrait.LIGHTNING_SHRED;
            case GEO -> MobTrait.GEO_SHRED;
            case WIND -> MobTrait.WIND_SHRED;
            case AQUA -> MobTrait.AQUA_SHRED;
            case NATURE -> MobTrait.NATURE_SHRED;
            case POISON -> MobTrait.POISON_SHRED;
            case SCULK -> MobTrait.SCULK_SHRED;
            default -> MobTrait.NONE;
        };
    }

    private static MobTrait lordTraitFor(MobElement element) {
        return switch (element) {
            case FIRE -> MobTrait.LORD_OF_FIRE;
            case ICE -> MobTrait.LORD_OF_ICE;
            case LIGHTNING -> MobTrait.LORD_OF_LIGHTNING;
            case GEO -> MobTrait.LORD_OF_GEO;
            case WIND -> MobTrait.LORD_OF_WIND;
            case AQUA -> MobTrait.LORD_OF_AQUA;
            case NATURE -> MobTrait.LORD_OF_NATURE;
            case POISON -> MobTrait.LORD_OF_POISON;
            case SCULK -> MobTrait.LORD_OF_SCULK;
            default -> MobTrait.NONE;
        };
    }

    private static void applyLongPassiveEffects(LivingEntity entity, MobElement element) {
    }

    private static boolean isFireDamage(LivingIncomingDamageEvent event) {
        return isFireDamage(event.getSource());
    }

    /**
     * Also counts the mod's fire damage type, unlike isVanillaFireDamage. It is used for the HP
     * Burn tripling.
     */
    private static boolean isFireDamage(DamageSource source) {
        return isVanillaFireDamage(source) || source.is(ModDamageTypes.FIRE);
    }

    /**
     * Only these four vanilla types are canceled for Aqua, Geo and Lightning, so mod fire damage
     * still reaches those elements.
     */
    private static boolean isVanillaFireDamage(DamageSource source) {
        return source.is(DamageTypes.IN_FIRE)
                || source.is(DamageTypes.ON_FIRE)
                || source.is(DamageTypes.LAVA)
                || source.is(DamageTypes.HOT_FLOOR);
    }

    /**
     * These are the types onLivingHurt turns into healing for a Poison-element target. Magic is
     * also the type of the venom pulses, the Toxin burst and the reverse-polarity Sculk hit in
     * this class.
     */
    private static boolean isPoisonLikeDamage(DamageSource source) {
        return source.is(DamageTypes.MAGIC)
                || source.is(DamageTypes.INDIRECT_MAGIC)
                || source.is(ModDamageTypes.POISON);
    }

    /**
     * The hit's element comes from a weapon imbue first, then the attacker's native element, then
     * its aegis. A NEUTRAL element or a non-positive amount leaves the hit untouched.
     * ELEMENTAL_CONVERSION is clamped to the range 0 to 1 and decides how much of the hit becomes
     * elemental.
     */
    private static float applyElementalDamage(LivingEntity attacker, LivingEntity target, float amount) {
        MobElement weaponImbue = weaponImbueElement(attacker);
        MobElement attackerElement = weaponImbue == MobElement.NEUTRAL ? attackElement(attacker) : weaponImbue;
        if (attackerElement == MobElement.NEUTRAL || amount <= 0.0F) {
            return amount;
        }

        // At 0.999 or more the whole hit counts as elemental: it stays on this event and is scaled
        // in place, and a resisted element with no pierce zeroes it.
        float conversion = Math.max(0.0F, Math.min(1.0F, PrivaTraConfig.ELEMENTAL_CONVERSION.get().floatValue()));
        if (conversion >= 0.999F) {
            float resistanceMultiplier = elementResistanceMultiplier(target, attackerElement, attacker);
            if (resistanceMultiplier <= 0.0F) {
                return 0.0F;
            }
            if (weaponImbue != MobElement.NEUTRAL) {
                spawnImbueHitParticles(target, weaponImbue);
            }
            return applyIncomingElementalDamage(attackerElement, target, amount)
                    * resistanceMultiplier
                    * elementalBoostMultiplier(attacker, attackerElement)
                    * elementalProtectionMultiplier(target, attackerElement)
                    * shockMultiplier(target, attackerElement);
        }

        // Split the hit: the physical part stays on this event, the elemental part is dealt separately.
        float physical = amount * (1.0F - conversion);
        float elemental = amount * conversion;
        if (weaponImbue != MobElement.NEUTRAL) {
            spawnImbueHitParticles(target, weaponImbue);
        }
        // Example: 10 damage at conversion 0.4 keeps 6 on this event and sends 4 as a separate
        // elemental hit. That hit goes through onLivingAttack and onLivingHurt on its own, and
        // meets resistances there. At conversion 0 the elemental part is 0 and dealElementalDamage
        // does nothing.
        dealElementalDamage(attacker, target, attackerElement, elemental);
        return physical;
    }

    /**
     * Precedence is weapon imbue, then native element, then aegis element.
     */
    private static MobElement attackElement(LivingEntity attacker) {
        MobElement imbue = weaponImbueElement(attacker);
        if (imbue != MobElement.NEUTRAL) {
            return imbue;
        }

        MobElement nativeElement = PrivaTraData.element(attacker);
        return nativeElement == MobElement.NEUTRAL ? aegisElement(attacker) : nativeElement;
    }

    /**
     * Only the main hand counts. If it carries several imbues, the first in this order wins.
     */
    private static MobElement weaponImbueElement(LivingEntity attacker) {
        if (elementalEnchantmentLevel(ModEnchantments.FIRE_IMBUE, attacker.getMainHandItem()) > 0) return MobElement.FIRE;
        if (elementalEnchantmentLevel(ModEnchantments.AQUA_IMBUE, attacker.getMainHandItem()) > 0) return MobElement.AQUA;
        if (elementalEnchantmentLevel(ModEnchantments.GEO_IMBUE, attacker.getMainHandItem()) > 0) return MobElement.GEO;
        if (elementalEnchantmentLevel(ModEnchantments.WIND_IMBUE, attacker.getMainHandItem()) > 0) return MobElement.WIND;
        if (elementalEnchantmentLevel(ModEnchantments.LIGHTNING_IMBUE, attacker.getMainHandItem()) > 0) return MobElement.LIGHTNING;
        if (elementalEnchantmentLevel(ModEnchantments.NATURE_IMBUE, attacker.getMainHandItem()) > 0) return MobElement.NATURE;
        if (elementalEnchantmentLevel(ModEnchantments.ICE_IMBUE, attacker.getMainHandItem()) > 0) return MobElement.ICE;
        if (elementalEnchantmentLevel(ModEnchantments.POISON_IMBUE, attacker.getMainHandItem()) > 0) return MobElement.POISON;
        if (elementalEnchantmentLevel(ModEnchantments.SCULK_IMBUE, attacker.getMainHandItem()) > 0) return MobElement.SCULK;
        return MobElement.NEUTRAL;
    }

    private static float applyIncomingElementalDamage(DamageSource source, LivingEntity target, float amount) {
        return applyIncomingElementalDamage(ModDamageTypes.elementOf(source), target, amount);
    }

    /**
     * The target's native element sets the base matchup. An aegis element scales it again by its
     * own matchup raised to AEGIS_MATCHUP_POWER: a matchup of 2.0 with power 0.5 multiplies by
     * about 1.41, and power 0 leaves the value unchanged.
     */
    private static float applyIncomingElementalDamage(MobElement incomingElement, LivingEntity target, float amount) {
        MobElement targetElement = PrivaTraData.element(target);
        float elemental = amount * incomingElement.multiplierAgainst(targetElement);

        MobElement aegisElement = aegisElement(target);
        if (aegisElement != MobElement.NEUTRAL) {
            elemental = (float) (elemental * Math.pow(
                    incomingElement.multiplierAgainst(aegisElement),
                    PrivaTraConfig.AEGIS_MATCHUP_POWER.get().floatValue()
            ));
        }

        // Absorb needs the trait, the native element and the incoming element to match, so an
        // aegis element never enables it. With ABSORB_RATE 0.5, a 10-point elemental hit heals 5
        // and deals 5.
        MobTrait targetTrait = PrivaTraData.trait(target);
        if (absorbsElement(targetTrait, targetElement, incomingElement)) {
            float converted = elemental * PrivaTraConfig.ABSORB_RATE.get().floatValue();
            target.heal(converted);
            elemental -= converted;
        }

        return elemental;
    }

    private static void dealElementalDamage(LivingEntity attacker, LivingEntity target, MobElement element, float amount) {
        if (amount <= 0.0F || !(target.level() instanceof ServerLevel level)) {
            return;
        }

        // Guard flag keeps the follow-up elemental hit from recursing into another split.
        if (target.getPersistentData().getBoolean(ELEMENTAL_DAMAGE_GUARD)) {
            return;
        }

        // Zeroing invulnerableTime lets the follow-up land inside any hurt cooldown the target
        // currently has. The saved value is restored right after, so the original window is kept.
        int invulnerableTime = target.invulnerableTime;
        target.getPersistentData().putBoolean(ELEMENTAL_DAMAGE_GUARD, true);
        target.invulnerableTime = 0;
        // The source names the attacker as both direct and causing entity, so the follow-up
        // resolves to the same attacker and gets its pierce and boost.
        target.hurt(ModDamageTypes.source(level, element, attacker, attacker), amount);
        target.invulnerableTime = invulnerableTime;
        target.getPersistentData().remove(ELEMENTAL_DAMAGE_GUARD);
    }

    private static boolean absorbsElement(MobTrait trait, MobElement ownerElement, MobElement incomingElement) {
        return switch (trait) {
            case FIRE_ABSORB -> ownerElement == MobElement.FIRE && incomingElement == MobElement.FIRE;
            case ICE_ABSORB -> ownerElement == MobElement.ICE && incomingElement == MobElement.ICE;
            case LIGHTNING_ABSORB -> ownerElement == MobElement.LIGHTNING && incomingElement == MobElement.LIGHTNING;
            case GEO_ABSORB -> ownerElement == MobElement.GEO && incomingElement == MobElement.GEO;
            case WIND_ABSORB -> ownerElement == MobElement.WIND && incomingElement == MobElement.WIND;
            case AQUA_ABSORB -> ownerElement == MobElement.AQUA && incomingElement == MobElement.AQUA;
            case NATURE_ABSORB -> ownerElement == MobElement.NATURE && incomingElement == MobElement.NATURE;
            default -> false;
        };
    }

    /**
     * A mob has one trait, so at most one branch runs. Patient Strikes and The Odds write counters
     * into the attacker's data on every hit, whether or not their bonus fires.
     */
    private static float applyAttackTraits(LivingEntity attacker, LivingEntity target, float amount) {
        MobTrait trait = PrivaTraData.trait(attacker);
        var tag = PrivaTraData.writableTag(attacker);
        long time = attacker.level().getGameTime();

        if (trait == MobTrait.DOUBLE_IMPACT && attacker.getRandom().nextDouble() < PrivaTraConfig.DOUBLE_IMPACT_CHANCE.get()) {
            amount *= PrivaTraConfig.DOUBLE_IMPACT_MULTIPLIER.get().floatValue();
        } else if (trait == MobTrait.PATIENT_STRIKES) {
            // Patient Strikes pays out when at least 140 ticks have passed since the last recorded
            // attack. The very first attack, with nothing stored, never gets it. The time is
            // recorded on every hit.
            long lastAttack = tag.getLong(PrivaTraData.LAST_ATTACK_TIME);
            if (lastAttack > 0L && time - lastAttack >= 140L) {
                amount *= PrivaTraConfig.PATIENT_STRIKES_MULTIPLIER.get().floatValue();
            }
            tag.putLong(PrivaTraData.LAST_ATTACK_TIME, time);
        } else if (trait == MobTrait.HUNTER
                && target.getMaxHealth() > attacker.getMaxHealth()
                && attacker.getRandom().nextDouble() < PrivaTraConfig.HUNTER_CRIT_CHANCE.get()) {
            // Hunter needs a target with more max health than the attacker, and even then it still
            // rolls HUNTER_CRIT_CHANCE.
            amount *= PrivaTraConfig.HUNTER_MULTIPLIER.get().floatValue();
        } else if (trait == MobTrait.DUELIST && hasSingleEnemyNearby(attacker, target)) {
            // Duelist pays only when the target is the one living, non-allied entity within 2.5
            // blocks of the attacker.
            amount *= PrivaTraConfig.DUELIST_MULTIPLIER.get().floatValue();
        } else if (trait == MobTrait.ELEMENTAL_MASTER
                && PrivaTraData.element(attacker).multiplierAgainst(PrivaTraData.element(target)) > 1.0F) {
            // Compares native elements only and ignores imbues and aegis.
            amount *= 1.0F + PrivaTraConfig.ELEMENTAL_MASTER_BONUS.get().floatValue();
        } else if (trait == MobTrait.THE_POWER) {
            amount *= 1.0F + PrivaTraConfig.THE_POWER_BONUS.get().floatValue();
        } else if (trait == MobTrait.ALL_IN) {
            amount *= 1.0F + PrivaTraConfig.ALL_IN_DAMAGE_BONUS.get().floatValue();
        } else if (trait == MobTrait.THE_ODDS) {
            // The counter cycles 1, 2, 3, 4 and stores the remainder, so every fourth hit uses the
            // fourth-hit multiplier and the count restarts at 0. Unlike nextTimedHits, this chain
            // has no timeout.
            int hits = tag.getInt(PrivaTraData.THE_ODDS_HITS) + 1;
            tag.putInt(PrivaTraData.THE_ODDS_HITS, hits % 4);
            amount *= hits >= 4
                    ? PrivaTraConfig.THE_ODDS_FOURTH_MULTIPLIER.get().floatValue()
                    : PrivaTraConfig.THE_ODDS_NORMAL_MULTIPLIER.get().floatValue();
        } else if (trait == MobTrait.BUTCHER) {
            // Open Wound lands after onLivingHurt has already checked for it, so its 1.35 factor
            // applies from the next hit onward.
            addStatusIfAllowed(target, ModEffects.OPEN_WOUND, SECOND * 7, 0);
        } else if (trait == MobTrait.BERSERKER) {
            // Adds 5% per full tenth of missing health. At 7 of 20 health, 0.65 is missing, which
            // floors to 6 tenths and gives x1.30.
            float missingRatio = Math.max(0.0F, 1.0F - (attacker.getHealth() / attacker.getMaxHealth()));
            amount *= 1.0F + ((float) Math.floor(missingRatio * 10.0F) * 0.05F);
        }

        return amount;
    }

    /**
     * Unleash doubles the hit before any element effect runs.
     */
    private static float applyAttackElementEffects(LivingEntity attacker, LivingEntity target, float amount) {
        if (hasUnleash(attacker)) {
            amount *= 2.0F;
        }

        MobElement nativeElement = PrivaTraData.element(attacker);
        amount = applyAttackElementEffect(attacker, target, amount, nativeElement);

        // The aegis element applies its own on-hit effect only when it differs from the native
        // one, so a matching aegis does not trigger the effect twice.
        MobElement aegis = aegisElement(attacker);
        if (aegis != MobElement.NEUTRAL && aegis != nativeElement) {
            amount = applyAttackElementEffect(attacker, target, amount, aegis);
        }

        // Storm bonus of 20% for a Lightning attacker, native or aegis, under rain or thunder with
        // open sky.
        if (PrivaTraConfig.ENVIRONMENT_ABILITIES.get() && hasElement(attacker, nativeElement, MobElement.LIGHTNING) && isStormExposed(attacker)) {
            amount *= 1.20F;
        }

        return amount;
    }

    /**
     * Counters are kept per element in the attacker's data, so a native element and an aegis
     * element each keep their own chain.
     */
    private static float applyAttackElementEffect(LivingEntity attacker, LivingEntity target, float amount, MobElement element) {
        var tag = PrivaTraData.writableTag(attacker);

        if (element == MobElement.FIRE) {
            // Every third Fire hit within the chain timeout gets x1.5. The burning check below
            // runs before this hit ignites the target, so a third hit on a target that is already
            // burning gives 10 x 1.5 x 1.2 = 18.
            int fireHits = nextTimedHits(attacker, tag, PrivaTraData.FIRE_HITS, PrivaTraData.FIRE_LAST_HIT);
            tag.putInt(PrivaTraData.FIRE_HITS, fireHits % 3);
            if (fireHits >= 3) {
                amount *= 1.5F;
                playHeatImpact(target);
            }
            if (target.isOnFire()) {
                amount *= 1.2F;
            }
            addStatusIfAllowed(target, ModEffects.HP_BURN, HP_BURN_DURATION, 0);
            igniteWithoutResettingTicks(target, SECOND * 4);
        } else if (element == MobElement.AQUA) {
            target.clearFire();
            // The target is put out before the Whirlpool check. Against Whirlpool the hit rises by
            // 25% and the attacker heals 20% of the raised amount, so 10 becomes 12.5 and heals
            // 2.5.
            if (hasStatus(target, ModEffects.WHIRLPOOL)) {
                amount *= 1.25F;
                attacker.heal(amount * 0.20F);
            }
            // This counter has no timeout, so every third Aqua hit applies Whirlpool however far
            // apart the hits are.
            int hits = tag.getInt(PrivaTraData.AQUA_HITS) + 1;
            tag.putInt(PrivaTraData.AQUA_HITS, hits % 3);
            if (hits >= 3) {
                addStatusIfAllowed(target, ModEffects.WHIRLPOOL, WHIRLPOOL_DURATION, 0);
            }
        } else if (element == MobElement.ICE) {
            // Only a target that is already slowed gets the 20% bonus, because this hit's Slowness
            // is added afterwards.
            if (target.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)) {
                amount *= 1.2F;
            }
            addStatusIfAllowed(target, ModEffects.FROSTBITE, FROSTBITE_DURATION, 0);
            // Fire targets are spared vanilla Slowness. cleanupElementImmunity would also strip it
            // on their next tick.
            if (PrivaTraData.element(target) != MobElement.FIRE) {
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, SECOND * 5, 1));
            }
        } else if (element == MobElement.LIGHTNING) {
            attacker.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, SECOND * 5, 0));
            stackStatus(target, ModEffects.SHOCK, SHOCK_DURATION, MAX_SHORT_STACK);
            // On the fifth chained hit the attacker adds 70% of its attack damage attribute,
            // spends all of the target's Shock stacks and gains Overload for 40 ticks.
            int lightningHits = nextTimedHits(attacker, tag, PrivaTraData.LIGHTNING_HITS, PrivaTraData.LIGHTNING_LAST_HIT);
            tag.putInt(PrivaTraData.LIGHTNING_HITS, lightningHits % MAX_SHORT_STACK);
            if (lightningHits >= MAX_SHORT_STACK) {
                amount += attackDamage(attacker) * 0.7F;
                removeStatus(target, ModEffects.SHOCK);
                addStatus(attacker, ModEffects.OVERLOAD, SECOND * 2, 0);
                playOverload(attacker, target);
            }
        } else if (element == MobElement.WIND) {
            attacker.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, SECOND * 5, 0));
            // No Whirl stacks build while Unleash runs. The fifth stack turns into Unleash and
            // this hit gets no Whirl bonus; Unleash's doubling starts with the next hit, because
            // hasUnleash was read before this step. Stacks 1 to 4 add 5% each, so 3 stacks give
            // x1.15.
            if (!hasUnleash(attacker)) {
                int whirl = stackWhirl(attacker);
                if (whirl >= MAX_SHORT_STACK) {
                    removeStatus(attacker, ModEffects.WHIRL);
                    addUnleash(attacker);
                    playUnleash(attacker);
                } else {
                    amount *= 1.0F + (whirl * 0.05F);
                }
            }
        } else if (element == MobElement.GEO) {
            // Adds a fifth of the attacker's armor as flat damage, so 10 armor gives +2.
            amount += attacker.getArmorValue() * 0.2F;
        } else if (element == MobElement.NATURE) {
            addStatusIfAllowed(attacker, ModEffects.OVERGROWTH, OVERGROWTH_DURATION, 0);
            // Overgrowth goes on the attacker itself. The flat bonus is 5% of the attacker's max
            // health, so 20 health adds 1.
            amount += attacker.getMaxHealth() * 0.05F;
        } else if (element == MobElement.POISON) {
            applyVenomGaze(attacker, target);
        } else if (element == MobElement.SCULK) {
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, SECOND * 5, 0));
            // Reverse Polarity moves this chain to the defensive side, so such a Sculk mob does
            // not count its hits here. Every fourth chained hit adds 30% of the attacker's max
            // health, so a 20-health attacker adds 6.
            if (PrivaTraData.trait(attacker) != MobTrait.REVERSE_POLARITY) {
                int hits = nextTimedHits(attacker, tag, PrivaTraData.SCULK_HITS, PrivaTraData.SCULK_LAST_HIT);
                tag.putInt(PrivaTraData.SCULK_HITS, hits % 4);
                if (hits >= 4) {
                    playSonicBoom(target);
                    amount += attacker.getMaxHealth() * 0.30F;
                }
            }
        }

        applyLongPassiveEffects(attacker, element);
        return amount;
    }

    /**
     * Visual and sound only. sendParticles on the server level reaches nearby clients, and a null
     * player in playSound plays the sound for everyone nearby.
     */
    private static void playHeatImpact(LivingEntity target) {
        if (!(target.level() instanceof ServerLevel level)) {
            return;
        }

        double x = target.getX();
        double y = target.getY() + target.getBbHeight() * 0.50D;
        double z = target.getZ();
        level.sendParticles(ParticleTypes.EXPLOSION,
                x, y, z,
                2, 0.12D, 0.12D, 0.12D, 0.0D);
        level.sendParticles(ParticleTypes.FLAME,
                x, y, z,
                64, 0.85D, 0.45D, 0.85D, 0.08D);
        level.sendParticles(ParticleTypes.LAVA,
                x, y, z,
                18, 0.55D, 0.35D, 0.55D, 0.02D);
        level.sendParticles(ParticleTypes.SMOKE,
                x, y, z,
                28, 0.65D, 0.35D, 0.65D, 0.04D);
        level.playSound(null, target.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 0.9F, 1.15F);
        level.playSound(null, target.blockPosition(), SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 1.0F, 0.75F);
    }

    /**
     * A burst at the target plus a trail running from the attacker at 62% of its height to the
     * target at 55% of its height.
     */
    private static void playOverload(LivingEntity attacker, LivingEntity target) {
        if (!(target.level() instanceof ServerLevel level)) {
            return;
        }

        double x = target.getX();
        double y = target.getY() + target.getBbHeight() * 0.55D;
        double z = target.getZ();
        double attackerX = attacker.getX();
        double attackerY = attacker.getY() + attacker.getBbHeight() * 0.62D;
        double attackerZ = attacker.getZ();

        level.sendParticles(ModParticles.LIGHTNING.get(),
                x, y, z,
                34, 0.90D, 0.65D, 0.90D, 0.085D);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                x, y, z,
                90, 0.95D, 0.65D, 0.95D, 0.13D);
        level.sendParticles(ParticleTypes.FLASH,
                x, y, z,
                2, 0.05D, 0.05D, 0.05D, 0.0D);
        level.sendParticles(new DustParticleOptions(new Vector3f(1.0F, 0.86F, 0.05F), 1.95F),
                x, y, z,
                64, 0.85D, 0.55D, 0.85D, 0.065D);
        level.sendParticles(new DustParticleOptions(new Vector3f(1.0F, 1.0F, 0.94F), 1.35F),
                x, y, z,
                42, 0.65D, 0.45D, 0.65D, 0.045D);

        // Jagged particle trail from the attacker to the target.
        for (int i = 1; i <= 10; i++) {
            // t runs from 1/11 to 10/11, so the ten trail points fall strictly between the two
            // ends. The random offsets reach up to 0.175 blocks sideways and 0.125 blocks up or
            // down.
            double t = i / 11.0D;
            double zigzagX = (target.getRandom().nextDouble() - 0.5D) * 0.35D;
            double zigzagY = (target.getRandom().nextDouble() - 0.5D) * 0.25D;
            double zigzagZ = (target.getRandom().nextDouble() - 0.5D) * 0.35D;
            double px = attackerX + (x - attackerX) * t + zigzagX;
            double py = attackerY + (y - attackerY) * t + zigzagY;
            double pz = attackerZ + (z - attackerZ) * t + zigzagZ;
            level.sendParticles(ModParticles.LIGHTNING.get(),
                    px, py, pz,
                    2, 0.04D, 0.04D, 0.04D, 0.012D);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    px, py, pz,
                    6, 0.08D, 0.08D, 0.08D, 0.035D);
            if (i % 2 == 0) {
                level.sendParticles(new DustParticleOptions(new Vector3f(1.0F, 1.0F, 0.88F), 0.95F),
                        px, py, pz,
                        2, 0.03D, 0.03D, 0.03D, 0.012D);
            }
        }

        level.playSound(null, target.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 0.55F, 1.85F);
        level.playSound(null, target.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.HOSTILE, 1.15F, 1.35F);
        level.playSound(null, target.blockPosition(), SoundEvents.TRIDENT_THUNDER.value(), SoundSource.HOSTILE, 0.65F, 1.65F);
    }

    /**
     * Soul and cloud particles with a low-pitched sound, played when Wind turns five Whirl stacks
     * into Unleash.
     */
    private static void playUnleash(LivingEntity entity) {
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }

        level.sendParticles(ParticleTypes.SOUL,
                entity.getX(), entity.getY() + entity.getBbHeight() * 0.50D, entity.getZ(),
                36, 0.70D, 0.40D, 0.70D, 0.05D);
        level.sendParticles(ParticleTypes.CLOUD,
                entity.getX(), entity.getY() + 0.2D, entity.getZ(),
                18, 0.50D, 0.12D, 0.50D, 0.03D);
        level.playSound(null, entity.blockPosition(), SoundEvents.SOUL_SAND_PLACE, SoundSource.HOSTILE, 1.0F, 0.55F);
    }

    private static float applyTimedHitBonus(LivingEntity attacker, CompoundTag tag, String hitKey, String lastHitKey, int requiredHits, float multiplier, float amount) {
        int hits = nextTimedHits(attacker, tag, hitKey, lastHitKey);
        tag.putInt(hitKey, hits % requiredHits);
        return hits >= requiredHits ? amount * multiplier : amount;
    }

    // Counts consecutive hits; the chain resets when the previous hit is older than the timeout.
    private static int nextTimedHits(LivingEntity attacker, CompoundTag tag, String hitKey, String lastHitKey) {
        long time = attacker.level().getGameTime();
        long lastHit = tag.getLong(lastHitKey);
        // A stored time of 0 means there is no chain yet. With a last hit at tick 100, a hit at
        // 250 (150 later) continues the chain, while a hit at 460 (210 later) starts over at 1.
        // Only the time is stored here; each caller stores the count modulo its chain length.
        int currentHits = lastHit > 0L && time - lastHit <= HIT_CHAIN_TIMEOUT ? tag.getInt(hitKey) : 0;
        tag.putLong(lastHitKey, time);
        return currentHits + 1;
    }

    /**
     * Never shortens a longer burn: a target with 200 ticks left keeps 200 when asked for 80.
     */
    private static void igniteWithoutResettingTicks(LivingEntity target, int ticks) {
        if (target.getRemainingFireTicks() < ticks) {
            target.setRemainingFireTicks(ticks);
        }
    }

    /**
     * Puts Venom Gaze from source onto target. A Poison-element target is healed by 1.5% of its
     * max health instead. A target that cannot take Venom Gaze, such as one under Antibody, gives
     * the source Strength III for 100 ticks instead.
     */
    private static void applyVenomGaze(LivingEntity source, LivingEntity target) {
        if (PrivaTraData.element(target) == MobElement.POISON) {
            target.heal(target.getMaxHealth() * 0.015F);
            source.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, SECOND * 5, 2));
            return;
        }

        if (!canReceiveEffect(target, ModEffects.VENOM_GAZE)) {
            source.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, SECOND * 5, 2));
            return;
        }

        var targetTag = PrivaTraData.writableTag(target);
        int currentLevel = targetTag.getInt(PrivaTraData.VENOM_STACKS);
        // Each application adds one stack, up to 10, and resets the expiry to 140 ticks from now.
        // The next pulse is scheduled only when none is pending, so repeated hits do not keep
        // pushing the 60-tick pulse back.
        int nextLevel = Math.min(MAX_VENOM_GAZE_LEVEL, currentLevel + 1);
        long time = target.level().getGameTime();
        long nextTick = targetTag.getLong(PrivaTraData.VENOM_NEXT_TICK);
        targetTag.putInt(PrivaTraData.VENOM_STACKS, nextLevel);
        targetTag.putLong(PrivaTraData.VENOM_UNTIL, time + VENOM_GAZE_DURATION);
        if (nextTick <= time) {
            targetTag.putLong(PrivaTraData.VENOM_NEXT_TICK, time + SECOND * 3);
        }
        // The amplifier is the stack count minus one, which matches getStatusLevel reading level
        // as amplifier plus one.
        addStatus(target, ModEffects.VENOM_GAZE, VENOM_GAZE_DURATION, nextLevel - 1);

        if (nextLevel >= MAX_VENOM_GAZE_LEVEL) {
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, SECOND * 3, 2));
            // At 10 stacks a Toxin source bursts the venom once. TOXIN_BURST_GUARD blocks a second
            // burst until clearVenomGaze resets it, and the burst itself calls clearVenomGaze. The
            // return skips the rollback below, since the burst has already cleared the effect.
            if (PrivaTraData.trait(source) == MobTrait.TOXIN && !targetTag.getBoolean(PrivaTraData.TOXIN_BURST_GUARD)) {
                targetTag.putBoolean(PrivaTraData.TOXIN_BURST_GUARD, true);
                explodeToxin(source, target);
                return;
            }
        }

        // The effect did not stick: roll the stack back and reward the source instead.
        if (!hasStatus(target, ModEffects.VENOM_GAZE)) {
            targetTag.putInt(PrivaTraData.VENOM_STACKS, currentLevel);
            if (currentLevel <= 0) {
                targetTag.remove(PrivaTraData.VENOM_NEXT_TICK);
                targetTag.remove(PrivaTraData.VENOM_UNTIL);
            }
            source.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, SECOND * 5, 2));
        }
    }

    /**
     * Resets every venom key, the toxin guard included, and removes both the real effect and its
     * NBT fallback, so the tick loop finds no stacks next time.
     */
    private static void clearVenomGaze(LivingEntity entity) {
        var tag = PrivaTraData.writableTag(entity);
        tag.putInt(PrivaTraData.VENOM_STACKS, 0);
        tag.remove(PrivaTraData.VENOM_NEXT_TICK);
        tag.remove(PrivaTraData.VENOM_UNTIL);
        tag.remove(PrivaTraData.TOXIN_BURST_GUARD);
        removeStatus(entity, ModEffects.VENOM_GAZE);
    }

    /**
     * Deals 30% of the target's max health as magic damage through any hurt cooldown. It then
     * clears the venom and grants Antibody for 120 ticks, which blocks new Venom Gaze and Poison
     * while it lasts.
     */
    private static void explodeToxin(LivingEntity source, LivingEntity target) {
        float damage = target.getMaxHealth() * 0.30F;
        int invulnerableTime = target.invulnerableTime;
        target.invulnerableTime = 0;
        target.hurt(target.damageSources().magic(), damage);
        target.invulnerableTime = invulnerableTime;
        clearVenomGaze(target);
        addStatus(target, ModEffects.ANTIBODY, SECOND * 6, 0);
        playToxinBurst(source, target);
    }

    private static void playLightningStrike(ServerLevel level, LivingEntity target) {
        double x = target.getX();
        double y = target.getY();
        double z = target.getZ();
        for (int i = 0; i < 48; i++) {
            double progress = i / 47.0D;
            double height = target.getBbHeight() + (1.0D - progress) * 10.0D;
            double zigzagX = Math.sin(i * 2.35D) * 0.38D + Math.sin(i * 0.60D) * 0.16D;
            double zigzagZ = Math.cos(i * 2.10D) * 0.38D + Math.cos(i * 0.80D) * 0.16D;
            level.sendParticles(ParticleTypes.END_ROD,
                    x + zigzagX, y + height, z + zigzagZ,
                    2, 0.015D, 0.015D, 0.015D, 0.0D);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    x + zigzagX, y + height, z + zigzagZ,
                    4, 0.04D, 0.04D, 0.04D, 0.02D);
            if (i % 3 == 0) {
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        x + zigzagX, y + height, z + zigzagZ,
                        2, 0.02D, 0.02D, 0.02D, 0.0D);
            }
        }
        level.playSound(null, target.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 0.8F, 1.35F);
    }

    /**
     * Effect only: venom, poison, dust and witch particles at the target's mid-height with a
     * splash sound.
     */
    private static void playToxinBurst(LivingEntity source, LivingEntity target) {
        if (!(target.level() instanceof ServerLevel level)) {
            return;
        }

        double x = target.getX();
        double y = target.getY() + target.getBbHeight() * 0.5D;
        double z = target.getZ();
        level.sendParticles(ModParticles.VENOM_GAZE.get(), x, y, z, 42, 0.70D, 0.42D, 0.70D, 0.075D);
        level.sendParticles(ModParticles.POISON.get(), x, y, z, 24, 0.58D, 0.32D, 0.58D, 0.055D);
        level.sendParticles(new DustParticleOptions(new Vector3f(0.58F, 0.15F, 0.72F), 1.6F), x, y, z, 55, 0.65D, 0.35D, 0.65D, 0.06D);
        level.sendParticles(ParticleTypes.WITCH, x, y, z, 35, 0.55D, 0.35D, 0.55D, 0.05D);
        level.playSound(null, target.blockPosition(), SoundEvents.SPLASH_POTION_BREAK, SoundSource.HOSTILE, 1.0F, 0.75F);
    }

    /**
     * Sonic boom particle and Warden sound at the target, used by both Sculk four-hit chains.
     */
    private static void playSonicBoom(LivingEntity target) {
        if (target.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SONIC_BOOM, target.getX(), target.getY() + target.getBbHeight() * 0.5D, target.getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            level.playSound(null, target.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    /**
     * The native element reacts first, then the aegis element if it differs, so a matching aegis
     * does not react twice.
     */
    private static float applyDefensiveElementEffects(LivingEntity target, LivingEntity attacker, float amount) {
        amount = applyDefensiveElementEffect(target, attacker, amount, PrivaTraData.element(target));

        MobElement aegis = aegisElement(target);
        if (aegis != MobElement.NEUTRAL && aegis != PrivaTraData.element(target)) {
            amount = applyDefensiveElementEffect(target, attacker, amount, aegis);
        }

        return amount;
    }

    /**
     * attacker is null for environmental damage, so the branches that touch the attacker check for
     * it, while Aqua, Geo, Wind and Nature act only on the target.
     */
    private static float applyDefensiveElementEffect(LivingEntity target, LivingEntity attacker, float amount, MobElement element) {
        if (element == MobElement.ICE && attacker != null) {
            attacker.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, SECOND * 4, 1));
        } else if (element == MobElement.AQUA) {
            target.clearFire();
            target.addEffect(new MobEffectInstance(MobEffects.REGENERATION, SECOND * 5, 0));
        } else if (element == MobElement.GEO) {
            target.clearFire();
            stackStatus(target, ModEffects.STEADY, STEADY_DURATION, MAX_SHORT_STACK);
            var tag = PrivaTraData.writableTag(target);
            long time = target.level().getGameTime();
            // Emergency shield: when the hit would leave Geo at 15% of max health or less and the
            // cooldown has passed, it gets Absorption and at least 20% of max health as
            // absorption, then a 600-tick cooldown. A 20-health mob at 4 health taking 2 ends at
            // 2, which is below 3, and gains 4 absorption. The amount here has not yet been cut by
            // defensive traits.
            if (target.getHealth() - amount <= target.getMaxHealth() * 0.15F && tag.getLong(PrivaTraData.GEO_COOLDOWN) <= time) {
                target.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, SECOND * 30, 0));
                target.setAbsorptionAmount(Math.max(target.getAbsorptionAmount(), target.getMaxHealth() * 0.20F));
                tag.putLong(PrivaTraData.GEO_COOLDOWN, time + SECOND * 30);
            }
        } else if (element == MobElement.WIND) {
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, SECOND * 5, 0));
        } else if (element == MobElement.NATURE) {
            addStatusIfAllowed(target, ModEffects.OVERGROWTH, OVERGROWTH_DURATION, 0);
        } else if (element == MobElement.POISON) {
            // The roles swap here: the defender is the venom source and the attacker receives the
            // stacks.
            if (attacker != null) {
                applyVenomGaze(target, attacker);
            }
        } else if (element == MobElement.SCULK && attacker != null) {
            attacker.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, SECOND * 5, 0));
            // With Reverse Polarity the four-hit Sculk chain counts hits taken. The fourth hit
            // within the timeout deals 30% of the defender's max health to the attacker as magic
            // damage.
            if (PrivaTraData.trait(target) == MobTrait.REVERSE_POLARITY) {
                var tag = PrivaTraData.writableTag(target);
                int hits = nextTimedHits(target, tag, PrivaTraData.SCULK_HITS, PrivaTraData.SCULK_LAST_HIT);
                tag.putInt(PrivaTraData.SCULK_HITS, hits % 4);
                if (hits >= 4) {
                    playSonicBoom(attacker);
                    attacker.hurt(target.damageSources().magic(), target.getMaxHealth() * 0.30F);
                }
            }
        }
        return amount;
    }

    /**
     * Returns the new level, or 0 when the element refuses the status. Each stack re-adds the
     * effect, so the duration restarts: a fourth Shock stack lasts a full 200 ticks from now.
     */
    private static int stackStatus(LivingEntity entity, Holder<MobEffect> effect, int duration, int maxLevel) {
        if (!canReceiveEffect(entity, effect)) {
            return 0;
        }

        int currentLevel = getStatusLevel(entity, effect);
        int nextLevel = Math.min(maxLevel, currentLevel + 1);
        addStatus(entity, effect, duration, nextLevel - 1);
        return nextLevel;
    }

    /**
     * Skips canReceiveEffect because Whirl goes on the attacker itself. Otherwise it uses the same
     * cap of 5 and the same duration refresh as stackStatus.
     */
    private static int stackWhirl(LivingEntity entity) {
        int currentLevel = getStatusLevel(entity, ModEffects.WHIRL);
        int nextLevel = Math.min(MAX_SHORT_STACK, currentLevel + 1);
        addStatus(entity, ModEffects.WHIRL, WHIRL_DURATION, nextLevel - 1);
        return nextLevel;
    }

    private static void addUnleash(LivingEntity entity) {
        removeStatus(entity, ModEffects.WHIRL);
        addStatus(entity, ModEffects.UNLEASH, SECOND * 10, 0);
    }

    private static boolean hasUnleash(LivingEntity entity) {
        return hasStatus(entity, ModEffects.UNLEASH);
    }

    private static void addStatusIfAllowed(LivingEntity entity, Holder<MobEffect> effect, int duration, int amplifier) {
        if (canReceiveEffect(entity, effect)) {
            addStatus(entity, effect, duration, amplifier);
        }
    }

    /**
     * The effect is added as non-ambient, with particles and icon shown. If addEffect refuses it,
     * or it is not present afterwards, a Level and Until entry is written under INTERNAL_STATUS
     * instead, with Level as amplifier plus one, so hasStatus and getStatusLevel see the status
     * either way.
     */
    private static void addStatus(LivingEntity entity, Holder<MobEffect> effect, int duration, int amplifier) {
        boolean applied = entity.addEffect(new MobEffectInstance(effect, duration, amplifier, false, true, true));
        // If the real effect was rejected, track the status in NBT instead.
        if (!applied || !entity.hasEffect(effect)) {
            var status = internalStatusTag(entity, true);
            var entry = new CompoundTag();
            entry.putInt("Level", amplifier + 1);
            entry.putLong("Until", entity.level().getGameTime() + duration);
            status.put(internalStatusKey(effect), entry);
        }
    }

    /**
     * True for the real effect or for an NBT entry that has not expired.
     */
    private static boolean hasStatus(LivingEntity entity, Holder<MobEffect> effect) {
        return entity.hasEffect(effect) || getInternalStatusLevel(entity, effect) > 0;
    }

    /**
     * The real effect's level wins over any NBT entry.
     */
    private static int getStatusLevel(LivingEntity entity, Holder<MobEffect> effect) {
        MobEffectInstance instance = entity.getEffect(effect);
        if (instance != null) {
            return instance.getAmplifier() + 1;
        }
        return getInternalStatusLevel(entity, effect);
    }

    /**
     * Clears both the real effect and the NBT entry, so no fallback copy outlives the removal.
     */
    private static void removeStatus(LivingEntity entity, Holder<MobEffect> effect) {
        entity.removeEffect(effect);
        var status = internalStatusTag(entity, false);
        if (status != null) {
            status.remove(internalStatusKey(effect));
        }
    }

    private static int getInternalStatusLevel(LivingEntity entity, Holder<MobEffect> effect) {
        var status = internalStatusTag(entity, false);
        if (status == null) {
            return 0;
        }
        String key = internalStatusKey(effect);
        if (!status.contains(key)) {
            return 0;
        }
        var entry = status.getCompound(key);
        // Expired entries are pruned when read, so NBT statuses need no tick of their own to
        // expire.
        if (entry.getLong("Until") <= entity.level().getGameTime()) {
            status.remove(key);
            return 0;
        }
        return Math.max(0, entry.getInt("Level"));
    }

    /**
     * In read mode a missing map returns null rather than creating one. In write mode the map is
     * created on demand.
     */
    private static CompoundTag internalStatusTag(LivingEntity entity, boolean writable) {
        var root = writable ? PrivaTraData.writableTag(entity) : PrivaTraData.tag(entity);
        if (!root.contains(PrivaTraData.INTERNAL_STATUS)) {
            if (!writable) {
                return null;
            }
            root.put(PrivaTraData.INTERNAL_STATUS, new CompoundTag());
        }
        return root.getCompound(PrivaTraData.INTERNAL_STATUS);
    }

    /**
     * Gives a stable key for each of the twelve mod statuses. Any other effect maps to "unknown",
     * so all such effects would share one entry.
     */
    private static String internalStatusKey(Holder<MobEffect> effect) {
        if (effect == ModEffects.VENOM_GAZE) return "venom_gaze";
        if (effect == ModEffects.HP_BURN) return "hp_burn";
        if (effect == ModEffects.FROSTBITE) return "frostbite";
        if (effect == ModEffects.SHOCK) return "shock";
        if (effect == ModEffects.STEADY) return "steady";
        if (effect == ModEffects.WHIRL) return "whirl";
        if (effect == ModEffects.WHIRLPOOL) return "whirlpool";
        if (effect == ModEffects.OVERGROWTH) return "overgrowth";
        if (effect == ModEffects.UNLEASH) return "unleash";
        if (effect == ModEffects.OVERLOAD) return "overload";
        if (effect == ModEffects.OPEN_WOUND) return "open_wound";
        if (effect == ModEffects.ANTIBODY) return "antibody";
        return "unknown";
    }

    /**
     * Admission rules go by native element only. An aegis element does not block here, but
     * cleanupElementImmunities strips the same Shock, Frostbite and Whirlpool cases for it on the
     * next tick. Venom Gaze and Poison are also refused under Antibody, and unlisted effects are
     * always allowed.
     */
    private static boolean canReceiveEffect(LivingEntity entity, Holder<MobEffect> effect) {
        MobElement element = PrivaTraData.element(entity);
        if (effect == ModEffects.VENOM_GAZE) {
            return !hasStatus(entity, ModEffects.ANTIBODY) && element != MobElement.POISON;
        }
        if (effect == MobEffects.POISON) {
            return !hasStatus(entity, ModEffects.ANTIBODY);
        }
        if (effect == ModEffects.SHOCK) {
            return element != MobElement.GEO && element != MobElement.WIND && element != MobElement.NATURE;
        }
        if (effect == ModEffects.FROSTBITE) {
            return element != MobElement.FIRE && element != MobElement.LIGHTNING && element != MobElement.WIND;
        }
        if (effect == ModEffects.WHIRLPOOL) {
            return element != MobElement.LIGHTNING && element != MobElement.NATURE && element != MobElement.ICE;
        }
        return true;
    }

    private static boolean isPrivaTraStatusEffect(Holder<MobEffect> effect) {
        return effect == ModEffects.VENOM_GAZE
                || effect == ModEffects.HP_BURN
                || effect == ModEffects.FROSTBITE
                || effect == ModEffects.SHOCK
                || effect == ModEffects.STEADY
                || effect == ModEffects.WHIRL
                || effect == ModEffects.WHIRLPOOL
                || effect == ModEffects.OVERGROWTH
                || effect == ModEffects.UNLEASH
                || effect == ModEffects.OVERLOAD
                || effect == ModEffects.OPEN_WOUND
                || effect == ModEffects.ANTIBODY;
    }

    /**
     * The same three elements that onLivingAttack shields from vanilla fire. The tick cleanup uses
     * this set to put them out every tick.
     */
    private static boolean isFireImmune(MobElement element) {
        return element == MobElement.AQUA || element == MobElement.GEO || element == MobElement.LIGHTNING;
    }

    /**
     * Fire checks vanilla Fire Resistance, and the other elements check the mod's resistance
     * effects. Antibody zeroes Poison before any pierce is considered.
     */
    private static float elementResistanceMultiplier(LivingEntity target, MobElement element, LivingEntity attacker) {
        if (element == MobElement.POISON && hasStatus(target, ModEffects.ANTIBODY)) {
            return 0.0F;
        }

        boolean resisted = switch (element) {
            case FIRE -> target.hasEffect(MobEffects.FIRE_RESISTANCE);
            case ICE -> target.hasEffect(ModEffects.ICE_RESISTANCE);
            case LIGHTNING -> target.hasEffect(ModEffects.LIGHTNING_RESISTANCE);
            case GEO -> target.hasEffect(ModEffects.GEO_RESISTANCE);
            case WIND -> target.hasEffect(ModEffects.WIND_RESISTANCE);
            case AQUA -> target.hasEffect(ModEffects.AQUA_RESISTANCE);
            case NATURE -> target.hasEffect(ModEffects.NATURE_RESISTANCE);
            case POISON -> target.hasEffect(ModEffects.POISON_RESISTANCE);
            case SCULK -> target.hasEffect(ModEffects.SCULK_RESISTANCE);
            default -> false;
        };

        ResistancePierce pierce = resistancePierce(attacker, element);

        // With no pierce, a resisted hit gets 0 and is canceled. Shred lets half through and
        // raises unresisted hits by 50%.
        if (resisted) {
            return pierce.resistedMultiplier();
        }
        return pierce.unresistedMultiplier();
    }

    /**
     * A Lord trait for this element takes precedence over Shred. Shred comes from the trait or
     * from a shred enchantment on the main-hand weapon. With no attacker there is no pierce.
     */
    private static ResistancePierce resistancePierce(LivingEntity attacker, MobElement element) {
        if (attacker == null) {
            return ResistancePierce.NONE;
        }

        MobTrait trait = PrivaTraData.trait(attacker);
        if (lordsOver(trait, element)) {
            return new ResistancePierce(
                    PrivaTraConfig.LORD_RESISTED_MULTIPLIER.get().floatValue(),
                    PrivaTraConfig.LORD_UNRESISTED_MULTIPLIER.get().floatValue()
            );
        }

        if (shredsResistance(trait, element) || weaponShredsElement(attacker, element)) {
            return ResistancePierce.SHRED;
        }

        return ResistancePierce.NONE;
    }

    private static float elementalBoostMultiplier(LivingEntity attacker, MobElement element) {
        if (attacker == null) {
            return 1.0F;
        }

        int level = switch (element) {
            case FIRE -> elementalEnchantmentLevel(ModEnchantments.FIRE_BOOST, attacker.getMainHandItem());
            case ICE -> elementalEnchantmentLevel(ModEnchantments.ICE_BOOST, attacker.getMainHandItem());
            case LIGHTNING -> elementalEnchantmentLevel(ModEnchantments.LIGHTNING_BOOST, attacker.getMainHandItem());
            case GEO -> elementalEnchantmentLevel(ModEnchantments.GEO_BOOST, attacker.getMainHandItem());
            case WIND -> elementalEnchantmentLevel(ModEnchantments.WIND_BOOST, attacker.getMainHandItem());
            case AQUA -> elementalEnchantmentLevel(ModEnchantments.AQUA_BOOST, attacker.getMainHandItem());
            case NATURE -> elementalEnchantmentLevel(ModEnchantments.NATURE_BOOST, attacker.getMainHandItem());
            case POISON -> elementalEnchantmentLevel(ModEnchantments.POISON_BOOST, attacker.getMainHandItem());
            case SCULK -> elementalEnchantmentLevel(ModEnchantments.SCULK_BOOST, attacker.getMainHandItem());
            default -> 0;
        };
        // The main-hand boost enchantment adds 4% per level, so level 3 gives 1.12.
        return 1.0F + (Math.max(0, level) * 0.04F);
    }

    private static boolean weaponShredsElement(LivingEntity attacker, MobElement element) {
        int level = switch (element) {
            case FIRE -> elementalEnchantmentLevel(ModEnchantments.FIRE_SHRED, attacker.getMainHandItem());
            case ICE -> elementalEnchantmentLevel(ModEnchantments.ICE_SHRED, attacker.getMainHandItem());
            case LIGHTNING -> elementalEnchantmentLevel(ModEnchantments.LIGHTNING_SHRED, attacker.getMainHandItem());
            case GEO -> elementalEnchantmentLevel(ModEnchantments.GEO_SHRED, attacker.getMainHandItem());
            case WIND -> elementalEnchantmentLevel(ModEnchantments.WIND_SHRED, attacker.getMainHandItem());
            case AQUA -> elementalEnchantmentLevel(ModEnchantments.AQUA_SHRED, attacker.getMainHandItem());
            case NATURE -> elementalEnchantmentLevel(ModEnchantments.NATURE_SHRED, attacker.getMainHandItem());
            case POISON -> elementalEnchantmentLevel(ModEnchantments.POISON_SHRED, attacker.getMainHandItem());
            case SCULK -> elementalEnchantmentLevel(ModEnchantments.SCULK_SHRED, attacker.getMainHandItem());
            default -> 0;
        };
        return level > 0;
    }

    /**
     * Looks the enchantment up by its registry key rather than by holder identity. An unbound
     * holder gives 0.
     */
    private static int elementalEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return enchantment.unwrapKey().map(key -> enchantmentLevelByKey(key, stack)).orElse(0);
    }

    private static int getVanillaEnchantmentLevel(ResourceKey<Enchantment> key, ItemStack stack) {
        return enchantmentLevelByKey(key, stack);
    }

    /**
     * getEnchantmentsForCrafting returns the stored enchantments of an enchanted book and the
     * normal ones otherwise, so books count in the anvil checks.
     */
    private static int enchantmentLevelByKey(ResourceKey<Enchantment> key, ItemStack stack) {
        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        for (Holder<Enchantment> holder : enchantments.keySet()) {
            if (holder.is(key)) {
                return enchantments.getLevel(holder);
            }
        }
        return 0;
    }

    /**
     * Sums the matching protection level over all armor slots. Each level cuts 2%, with a floor of
     * 0: four Fire Protection IV pieces give 16 levels and a factor of 0.68.
     */
    private static float elementalProtectionMultiplier(LivingEntity target, MobElement element) {
        int level = 0;

        for (ItemStack stack : target.getArmorSlots()) {
            level += switch (element) {
                case FIRE -> getVanillaEnchantmentLevel(Enchantments.FIRE_PROTECTION, stack);
                case ICE -> elementalEnchantmentLevel(ModEnchantments.ICE_PROTECTION, stack);
                case LIGHTNING -> elementalEnchantmentLevel(ModEnchantments.LIGHTNING_PROTECTION, stack);
                case GEO -> elementalEnchantmentLevel(ModEnchantments.GEO_PROTECTION, stack);
                case WIND -> elementalEnchantmentLevel(ModEnchantments.WIND_PROTECTION, stack);
                case AQUA -> elementalEnchantmentLevel(ModEnchantments.AQUA_PROTECTION, stack);
                case NATURE -> elementalEnchantmentLevel(ModEnchantments.NATURE_PROTECTION, stack);
                case POISON -> elementalEnchantmentLevel(ModEnchantments.POISON_PROTECTION, stack);
                case SCULK -> elementalEnchantmentLevel(ModEnchantments.SCULK_PROTECTION, stack);
                default -> 0;
            };
        }

        return Math.max(0.0F, 1.0F - (level * 0.02F));
    }

    private static boolean shredsResistance(MobTrait trait, MobElement element) {
        return switch (trait) {
            case FIRE_SHRED -> element == MobElement.FIRE;
            case ICE_SHRED -> element == MobElement.ICE;
            case LIGHTNING_SHRED -> element == MobElement.LIGHTNING;
            case GEO_SHRED -> element == MobElement.GEO;
            case WIND_SHRED -> element == MobElement.WIND;
            case AQUA_SHRED -> element == MobElement.AQUA;
            case NATURE_SHRED -> element == MobElement.NATURE;
            case POISON_SHRED -> element == MobElement.POISON;
            case SCULK_SHRED -> element == MobElement.SCULK;
            default -> false;
        };
    }

    private static boolean lordsOver(MobTrait trait, MobElement element) {
        return switch (trait) {
            case LORD_OF_FIRE -> element == MobElement.FIRE;
            case LORD_OF_ICE -> element == MobElement.ICE;
            case LORD_OF_LIGHTNING -> element == MobElement.LIGHTNING;
            case LORD_OF_GEO -> element == MobElement.GEO;
            case LORD_OF_WIND -> element == MobElement.WIND;
            case LORD_OF_AQUA -> element == MobElement.AQUA;
            case LORD_OF_NATURE -> element == MobElement.NATURE;
            case LORD_OF_POISON -> element == MobElement.POISON;
            case LORD_OF_SCULK -> element == MobElement.SCULK;
            default -> false;
        };
    }

    /**
     * resistedMultiplier applies when the target has the matching resistance effect, and
     * unresistedMultiplier applies otherwise.
     */
    private record ResistancePierce(float resistedMultiplier, float unresistedMultiplier) {
        private static final ResistancePierce NONE = new ResistancePierce(0.0F, 1.0F);
        private static final ResistancePierce SHRED = new ResistancePierce(0.5F, 1.5F);
    }

    private static boolean isElementResistanceEffect(Holder<MobEffect> effect) {
        return effect == MobEffects.FIRE_RESISTANCE
                || effect == ModEffects.GEO_RESISTANCE
                || effect == ModEffects.AQUA_RESISTANCE
                || effect == ModEffects.WIND_RESISTANCE
                || effect == ModEffects.NATURE_RESISTANCE
                || effect == ModEffects.LIGHTNING_RESISTANCE
                || effect == ModEffects.ICE_RESISTANCE
                || effect == ModEffects.POISON_RESISTANCE
                || effect == ModEffects.SCULK_RESISTANCE;
    }

    // Only one element resistance may be active at a time; all others are stripped.
    private static void cleanupElementResistanceEffects(LivingEntity entity) {
        // Runs every tick. If the stored key no longer names a held resistance, the first one
        // present in the fixed order fire, geo, aqua, wind, nature, lightning, ice, poison, sculk
        // becomes the kept one. With none left, the key is dropped.
        var tag = PrivaTraData.writableTag(entity);
        String activeKey = tag.getString(ACTIVE_ELEMENT_RESISTANCE);
        Holder<MobEffect> activeEffect = resistanceEffect(activeKey);

        if (activeEffect == null || !entity.hasEffect(activeEffect)) {
            activeEffect = firstActiveElementResistance(entity);
            if (activeEffect == null) {
                tag.remove(ACTIVE_ELEMENT_RESISTANCE);
                return;
            }
            activeKey = resistanceKey(activeEffect);
            tag.putString(ACTIVE_ELEMENT_RESISTANCE, activeKey);
        }

        // Every other resistance is removed each tick, so gaining a second resistance replaces the
        // first one on the next tick.
        removeResistanceUnless(entity, activeEffect, MobEffects.FIRE_RESISTANCE);
        removeResistanceUnless(entity, activeEffect, ModEffects.GEO_RESISTANCE);
        removeResistanceUnless(entity, activeEffect, ModEffects.AQUA_RESISTANCE);
        removeResistanceUnless(entity, activeEffect, ModEffects.WIND_RESISTANCE);
        removeResistanceUnless(entity, activeEffect, ModEffects.NATURE_RESISTANCE);
        removeResistanceUnless(entity, activeEffect, ModEffects.LIGHTNING_RESISTANCE);
        removeResistanceUnless(entity, activeEffect, ModEffects.ICE_RESISTANCE);
        removeResistanceUnless(entity, activeEffect, ModEffects.POISON_RESISTANCE);
        removeResistanceUnless(entity, activeEffect, ModEffects.SCULK_RESISTANCE);
    }

    private static Holder<MobEffect> firstActiveElementResistance(LivingEntity entity) {
        if (entity.hasEffect(MobEffects.FIRE_RESISTANCE)) return MobEffects.FIRE_RESISTANCE;
        if (entity.hasEffect(ModEffects.GEO_RESISTANCE)) return ModEffects.GEO_RESISTANCE;
        if (entity.hasEffect(ModEffects.AQUA_RESISTANCE)) return ModEffects.AQUA_RESISTANCE;
        if (entity.hasEffect(ModEffects.WIND_RESISTANCE)) return ModEffects.WIND_RESISTANCE;
        if (entity.hasEffect(ModEffects.NATURE_RESISTANCE)) return ModEffects.NATURE_RESISTANCE;
        if (entity.hasEffect(ModEffects.LIGHTNING_RESISTANCE)) return ModEffects.LIGHTNING_RESISTANCE;
        if (entity.hasEffect(ModEffects.ICE_RESISTANCE)) return ModEffects.ICE_RESISTANCE;
        if (entity.hasEffect(ModEffects.POISON_RESISTANCE)) return ModEffects.POISON_RESISTANCE;
        if (entity.hasEffect(ModEffects.SCULK_RESISTANCE)) return ModEffects.SCULK_RESISTANCE;
        return null;
    }

    private static Holder<MobEffect> resistanceEffect(String key) {
        return switch (key) {
            case "fire" -> MobEffects.FIRE_RESISTANCE;
            case "geo" -> ModEffects.GEO_RESISTANCE;
            case "aqua" -> ModEffects.AQUA_RESISTANCE;
            case "wind" -> ModEffects.WIND_RESISTANCE;
            case "nature" -> ModEffects.NATURE_RESISTANCE;
            case "lightning" -> ModEffects.LIGHTNING_RESISTANCE;
            case "ice" -> ModEffects.ICE_RESISTANCE;
            case "poison" -> ModEffects.POISON_RESISTANCE;
            case "sculk" -> ModEffects.SCULK_RESISTANCE;
            default -> null;
        };
    }

    /**
     * Returns "" for any non-resistance effect, and resistanceEffect maps that back to null.
     */
    private static String resistanceKey(Holder<MobEffect> effect) {
        if (effect == MobEffects.FIRE_RESISTANCE) return "fire";
        if (effect == ModEffects.GEO_RESISTANCE) return "geo";
        if (effect == ModEffects.AQUA_RESISTANCE) return "aqua";
        if (effect == ModEffects.WIND_RESISTANCE) return "wind";
        if (effect == ModEffects.NATURE_RESISTANCE) return "nature";
        if (effect == ModEffects.LIGHTNING_RESISTANCE) return "lightning";
        if (effect == ModEffects.ICE_RESISTANCE) return "ice";
        if (effect == ModEffects.POISON_RESISTANCE) return "poison";
        if (effect == ModEffects.SCULK_RESISTANCE) return "sculk";
        return "";
    }

    private static void removeResistanceUnless(
            LivingEntity entity,
            Holder<MobEffect> activeEffect,
            Holder<MobEffect> candidate
    ) {
        if (candidate != activeEffect && entity.hasEffect(candidate)) {
            entity.removeEffect(candidate);
        }
    }

    /**
     * Runs once for the native element and again for a non-neutral aegis element.
     */
    private static void cleanupElementImmunities(LivingEntity entity) {
        cleanupElementImmunity(entity, PrivaTraData.element(entity));
        MobElement aegis = aegisElement(entity);
        if (aegis != MobElement.NEUTRAL) {
            cleanupElementImmunity(entity, aegis);
        }
    }

    /**
     * Mirrors canReceiveEffect's refusals: Fire sheds Frostbite, Lightning sheds Frostbite and
     * Whirlpool, Geo sheds Shock, Wind sheds Shock and Frostbite, Nature sheds Shock and
     * Whirlpool, and Ice sheds Whirlpool. Fire also loses all vanilla Slowness, and Aqua, Geo and
     * Lightning are put out every tick.
     */
    private static void cleanupElementImmunity(LivingEntity entity, MobElement element) {
        if (isFireImmune(element) && element != MobElement.FIRE) {
            entity.clearFire();
        }

        if (element == MobElement.FIRE) {
            removeStatus(entity, ModEffects.FROSTBITE);
            entity.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        } else if (element == MobElement.LIGHTNING) {
            removeStatus(entity, ModEffects.FROSTBITE);
            removeStatus(entity, ModEffects.WHIRLPOOL);
        } else if (element == MobElement.GEO) {
            removeStatus(entity, ModEffects.SHOCK);
        } else if (element == MobElement.WIND) {
            removeStatus(entity, ModEffects.SHOCK);
            removeStatus(entity, ModEffects.FROSTBITE);
        } else if (element == MobElement.NATURE) {
            removeStatus(entity, ModEffects.SHOCK);
            removeStatus(entity, ModEffects.WHIRLPOOL);
        } else if (element == MobElement.ICE) {
            removeStatus(entity, ModEffects.WHIRLPOOL);
        }
    }

    /**
     * While Whirlpool lasts, every beneficial effect other than Whirlpool itself is removed each
     * tick.
     */
    private static void stripWhirlpoolBuffs(LivingEntity entity) {
        if (!hasStatus(entity, ModEffects.WHIRLPOOL)) {
            return;
        }

        // The effects are collected into a list first, so they are not removed while the
        // active-effect collection is being streamed.
        var toRemove = entity.getActiveEffects().stream()
                .map(MobEffectInstance::getEffect)
                .filter(effect -> effect.value().getCategory() == MobEffectCategory.BENEFICIAL)
                .filter(effect -> effect != ModEffects.WHIRLPOOL)
                .toList();
        toRemove.forEach(entity::removeEffect);
    }

    /**
     * Runs every 5 ticks when enabled. The aegis element adds its own particles when it differs
     * from the native one.
     */
    private static void tickElementIdentityParticles(LivingEntity entity) {
        if (!PrivaTraConfig.ELEMENT_IDENTITY_PARTICLES.get() || entity.tickCount % 5 != 0 || !(entity.level() instanceof ServerLevel level)) {
            return;
        }

        MobElement element = PrivaTraData.element(entity);
        spawnElementIdentityParticle(level, entity, element);
        MobElement aegis = aegisElement(entity);
        if (aegis != MobElement.NEUTRAL && aegis != element) {
            spawnElementIdentityParticle(level, entity, aegis);
        }
    }

    private static void spawnElementIdentityParticle(ServerLevel level, LivingEntity entity, MobElement element) {
        if (element == MobElement.NEUTRAL) {
            return;
        }

        double y = entity.getY() + entity.getBbHeight() * 0.58D;
        double horizontal = entity.getBbWidth() * 0.62D;
        double vertical = entity.getBbHeight() * 0.38D;
        int count = 8;
        double speed = 0.018D;

        switch (element) {
            case FIRE -> {
                level.sendParticles(ModParticles.FIRE.get(), entity.getX(), y, entity.getZ(), count, horizontal, vertical, horizontal, speed);
                level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, entity.getX(), y + entity.getBbHeight() * 0.12D, entity.getZ(), 4, horizontal * 0.75D, vertical * 0.45D, horizontal * 0.75D, 0.006D);
            }
            case ICE -> level.sendParticles(ModParticles.ICE.get(), entity.getX(), y, entity.getZ(), count, horizontal, vertical, horizontal, speed * 0.85D);
            case LIGHTNING -> {
                level.sendParticles(ModParticles.LIGHTNING.get(), entity.getX(), y, entity.getZ(), 5, horizontal, vertical, horizontal, speed * 1.4D);
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, entity.getX(), y, entity.getZ(), 7, horizontal * 0.85D, vertical * 0.75D, horizontal * 0.85D, 0.035D);
                // This method is called only on multiples of 5, so this extra Lightning burst
                // shows on every second call.
                if (entity.tickCount % 10 == 0) {
                    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, entity.getX(), y, entity.getZ(), 14, horizontal, vertical, horizontal, 0.07D);
                    level.sendParticles(new DustParticleOptions(new Vector3f(1.0F, 0.86F, 0.08F), 1.15F), entity.getX(), y, entity.getZ(), 8, horizontal * 0.70D, vertical * 0.55D, horizontal * 0.70D, 0.025D);
                    level.sendParticles(new DustParticleOptions(new Vector3f(1.0F, 1.0F, 0.90F), 0.90F), entity.getX(), y, entity.getZ(), 5, horizontal * 0.55D, vertical * 0.45D, horizontal * 0.55D, 0.018D);
                }
            }
            case GEO -> level.sendParticles(ModParticles.GEO.get(), entity.getX(), y, entity.getZ(), count, horizontal * 0.9D, vertical * 0.8D, horizontal * 0.9D, speed * 0.7D);
            case WIND -> level.sendParticles(ModParticles.WIND.get(), entity.getX(), y, entity.getZ(), count, horizontal * 1.15D, vertical, horizontal * 1.15D, speed * 1.35D);
            case AQUA -> level.sendParticles(ModParticles.AQUA.get(), entity.getX(), y, entity.getZ(), count, horizontal, vertical, horizontal, speed);
            case NATURE -> level.sendParticles(ModParticles.NATURE.get(), entity.getX(), y, entity.getZ(), count, horizontal, vertical, horizontal, speed);
            case POISON -> level.sendParticles(ModParticles.POISON.get(), entity.getX(), y, entity.getZ(), count, horizontal, vertical, horizontal, speed);
            case SCULK -> {
                // On multiples of 50, Sculk sends 14 particles instead of 8, plus a sonic boom.
                level.sendParticles(ModParticles.SCULK.get(), entity.getX(), y, entity.getZ(), entity.tickCount % 50 == 0 ? 14 : count, horizontal, vertical, horizontal, speed);
                if (entity.tickCount % 50 == 0) {
                    level.sendParticles(ParticleTypes.SONIC_BOOM, entity.getX(), y, entity.getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
                    level.sendParticles(ParticleTypes.SCULK_SOUL, entity.getX(), y, entity.getZ(), 8, horizontal * 0.45D, vertical * 0.35D, horizontal * 0.45D, 0.01D);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Hit particles for an imbued weapon, scaled to the target's size.
     */
    private static void spawnImbueHitParticles(LivingEntity target, MobElement element) {
        if (!(target.level() instanceof ServerLevel level)) {
            return;
        }

        double y = target.getY() + target.getBbHeight() * 0.55D;
        double horizontal = target.getBbWidth() * 0.45D;
        double vertical = target.getBbHeight() * 0.28D;

        switch (element) {
            case FIRE -> {
                level.sendParticles(ModParticles.FIRE.get(), target.getX(), y, target.getZ(), 12, horizontal, vertical, horizontal, 0.025D);
                level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, target.getX(), y, target.getZ(), 2, horizontal * 0.65D, vertical * 0.45D, horizontal * 0.65D, 0.004D);
            }
            case ICE -> level.sendParticles(ModParticles.ICE.get(), target.getX(), y, target.getZ(), 12, horizontal, vertical, horizontal, 0.020D);
            case LIGHTNING -> {
                level.sendParticles(ModParticles.LIGHTNING.get(), target.getX(), y, target.getZ(), 10, horizontal, vertical, horizontal, 0.040D);
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.getX(), y, target.getZ(), 18, horizontal * 0.90D, vertical * 0.85D, horizontal * 0.90D, 0.080D);
                level.sendParticles(new DustParticleOptions(new Vector3f(1.0F, 0.90F, 0.12F), 1.2F), target.getX(), y, target.getZ(), 8, horizontal * 0.60D, vertical * 0.50D, horizontal * 0.60D, 0.030D);
            }
            case GEO -> level.sendParticles(ModParticles.GEO.get(), target.getX(), y, target.getZ(), 12, horizontal, vertical, horizontal, 0.018D);
            case WIND -> level.sendParticles(ModParticles.WIND.get(), target.getX(), y, target.getZ(), 12, horizontal * 1.25D, vertical, horizontal * 1.25D, 0.032D);
            case AQUA -> level.sendParticles(ModParticles.AQUA.get(), target.getX(), y, target.getZ(), 12, horizontal, vertical, horizontal, 0.025D);
            case NATURE -> level.sendParticles(ModParticles.NATURE.get(), target.getX(), y, target.getZ(), 12, horizontal, vertical, horizontal, 0.025D);
            case POISON -> level.sendParticles(ModParticles.POISON.get(), target.getX(), y, target.getZ(), 12, horizontal, vertical, horizontal, 0.025D);
            case SCULK -> {
                level.sendParticles(ModParticles.SCULK.get(), target.getX(), y, target.getZ(), 14, horizontal, vertical, horizontal, 0.025D);
                level.sendParticles(ParticleTypes.SONIC_BOOM, target.getX(), y, target.getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
            default -> {
            }
        }
    }

    /**
     * When the feature is off, the stored environment keys and both speed modifiers are dropped,
     * so nothing lingers after the setting changes.
     */
    private static void tickEnvironmentAbilities(LivingEntity entity, CompoundTag tag) {
        if (!PrivaTraConfig.ENVIRONMENT_ABILITIES.get() || !(entity.level() instanceof ServerLevel level)) {
            tag.remove(PrivaTraData.ENVIRONMENT_GEO_REDUCTION);
            tag.remove(PrivaTraData.FIRE_WATER_WEAKNESS_LEVEL);
            tag.remove(PrivaTraData.FIRE_WATER_WEAKNESS_NEXT);
            updateTransientSpeedModifier(entity, FIRE_LAVA_SPEED_ID, "Elemental Mob lava stride", 0.0D, false);
            updateTransientSpeedModifier(entity, AQUA_WATER_SPEED_ID, "Elemental Mob water flow", 0.0D, false);
            return;
        }

        MobElement element = PrivaTraData.element(entity);
        // Wind gets Speed II, or Speed III in open air, for 40 ticks. It is re-added every tick,
        // so it stays on while the condition holds.
        if (hasElement(entity, element, MobElement.WIND)) {
            entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, isOpenAir(entity) ? 2 : 1, false, true, true));
        }

        boolean fireInLava = hasElement(entity, element, MobElement.FIRE) && entity.isInLava();
        boolean aquaInWater = hasElement(entity, element, MobElement.AQUA) && entity.isInWater();

        // Checked every tick, but each modifier is added only when missing and removed only when
        // present.
        updateTransientSpeedModifier(entity, FIRE_LAVA_SPEED_ID, "Elemental Mob lava stride", 0.85D, fireInLava);
        updateTransientSpeedModifier(entity, AQUA_WATER_SPEED_ID, "Elemental Mob water flow", 0.65D, aquaInWater);

        // Everything below runs once per second, timed by the entity's own tickCount.
        if (entity.tickCount % SECOND != 0) {
            return;
        }

        // Fire heals 10% in lava or while burning. Since 60 is a multiple of 20, this fires on
        // every third per-second pass.
        if (hasElement(entity, element, MobElement.FIRE) && (entity.isInLava() || entity.isOnFire()) && entity.tickCount % 60 == 0) {
            entity.heal(entity.getMaxHealth() * 0.10F);
        }

        if (hasElement(entity, element, MobElement.FIRE) && entity.isInWater()) {
            stackFireWaterWeakness(entity, tag);
        } else {
            tag.remove(PrivaTraData.FIRE_WATER_WEAKNESS_LEVEL);
            tag.remove(PrivaTraData.FIRE_WATER_WEAKNESS_NEXT);
        }

        // Aqua in water heals 5% per second, gains Speed II, Dolphin's Grace and Water Breathing,
        // and gives plants at three random nearby spots two extra random ticks each.
        if (aquaInWater) {
            entity.heal(entity.getMaxHealth() * 0.05F);
            entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, SECOND * 2, 1, false, true, true));
            entity.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, SECOND * 2, 0, false, true, true));
            entity.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, SECOND * 3, 0, false, true, true));
            accelerateNearbyPlants(level, entity.blockPosition(), 2, 2);
        }

        if (hasElement(entity, element, MobElement.GEO)) {
            applyGeoDepthEnvironment(entity, tag);
        } else {
            tag.remove(PrivaTraData.ENVIRONMENT_GEO_REDUCTION);
        }

        if (hasElement(entity, element, MobElement.ICE) && isSnowEnvironment(entity)) {
            entity.heal(entity.getMaxHealth() * 0.05F);
        }

        if (hasElement(entity, element, MobElement.LIGHTNING) && isStormExposed(entity)) {
            entity.heal(entity.getMaxHealth() * 0.05F);
            entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, SECOND * 2, 1, false, true, true));
        }

        if (hasElement(entity, element, MobElement.NATURE)) {
            accelerateNearbyPlants(level, entity.blockPosition(), 2, 1);
        }

        if (hasElement(entity, element, MobElement.POISON) && hasLowCeiling(entity, 4)) {
            entity.heal(entity.getMaxHealth() * 0.02F);
        }

        if (hasElement(entity, element, MobElement.SCULK) && hasActiveSculkSensor(level, entity.blockPosition(), 2)) {
            int nextAmplifier = Math.min(8, entity.hasEffect(MobEffects.DAMAGE_BOOST) ? entity.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier() + 1 : 0);
            entity.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, SECOND * 5, nextAmplifier, false, true, true));
        }
    }

    /**
     * On the first second in water, level 1 is set and a step is scheduled 200 ticks ahead. Each
     * later step adds a level, up to 9. Weakness at level minus one is renewed for 240 ticks each
     * second, so after 20 seconds in water it is Weakness III. The caller drops both keys on
     * leaving water, so the next dip starts over at 1.
     */
    private static void stackFireWaterWeakness(LivingEntity entity, CompoundTag tag) {
        long time = entity.level().getGameTime();
        int level = Math.max(1, tag.getInt(PrivaTraData.FIRE_WATER_WEAKNESS_LEVEL));
        long nextStack = tag.getLong(PrivaTraData.FIRE_WATER_WEAKNESS_NEXT);

        if (nextStack <= 0L) {
            tag.putLong(PrivaTraData.FIRE_WATER_WEAKNESS_NEXT, time + HIT_CHAIN_TIMEOUT);
        } else if (time >= nextStack) {
            level = Math.min(9, level + 1);
            tag.putInt(PrivaTraData.FIRE_WATER_WEAKNESS_LEVEL, level);
            tag.putLong(PrivaTraData.FIRE_WATER_WEAKNESS_NEXT, time + HIT_CHAIN_TIMEOUT);
        }

        tag.putInt(PrivaTraData.FIRE_WATER_WEAKNESS_LEVEL, level);
        entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, SECOND * 12, level - 1, false, true, true));
    }

    /**
     * ADD_MULTIPLIED_TOTAL 0.85 multiplies the final speed by 1.85. Transient modifiers are not
     * saved with the entity. Entities without a movement-speed attribute are skipped.
     */
    private static void updateTransientSpeedModifier(LivingEntity entity, ResourceLocation id, String name, double amount, boolean active) {
        AttributeInstance speed = entity.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) {
            return;
        }

        AttributeModifier modifier = speed.getModifier(id);
        if (active) {
            if (modifier == null) {
                speed.addTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        } else if (modifier != null) {
            speed.removeModifier(id);
        }
    }

    private static float environmentDamageMultiplier(LivingEntity target) {
        if (!PrivaTraConfig.ENVIRONMENT_ABILITIES.get()) {
            return 1.0F;
        }

        float multiplier = 1.0F;
        var tag = PrivaTraData.tag(target);
        if (tag.contains(PrivaTraData.ENVIRONMENT_GEO_REDUCTION)) {
            multiplier *= Math.max(0.0F, 1.0F - tag.getFloat(PrivaTraData.ENVIRONMENT_GEO_REDUCTION));
        }

        MobElement element = PrivaTraData.element(target);
        if (hasElement(target, element, MobElement.NATURE)) {
            // The Geo value comes from the last per-second update. Nature loses 0.2% per plant
            // block in a 5x3x5 box of at most 75 blocks, so the reduction is at most 15%.
            multiplier *= Math.max(0.0F, 1.0F - (countNearbyPlants(target, 2) * 0.002F));
        }
        return multiplier;
    }

    // Below y=16 the heal and damage reduction scale up with depth, maxing out 80 blocks lower.
    private static void applyGeoDepthEnvironment(LivingEntity entity, CompoundTag tag) {
        int y = entity.blockPosition().getY();
        if (y > 16) {
            tag.remove(PrivaTraData.ENVIRONMENT_GEO_REDUCTION);
            return;
        }

        // y = 16 gives progress 0, a 0.5% heal and a 1% reduction. y = -24 gives progress 0.5, a
        // 2.75% heal and a 5.5% reduction. At y = -64 or lower it caps at 5% and 10%. At y = -28
        // or lower (progress 0.55 or more), Resistance and Regeneration rise to level II.
        float progress = Math.min(1.0F, Math.max(0.0F, (16.0F - y) / 80.0F));
        float healRatio = 0.005F + progress * 0.045F;
        float damageReduction = 0.01F + progress * 0.09F;
        entity.heal(entity.getMaxHealth() * healRatio);
        tag.putFloat(PrivaTraData.ENVIRONMENT_GEO_REDUCTION, damageReduction);
        entity.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, SECOND * 2, progress >= 0.55F ? 1 : 0, false, true, true));
        entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, SECOND * 2, progress >= 0.55F ? 1 : 0, false, true, true));
    }

    /**
     * True under rain or thunder with open sky above the entity's block.
     */
    private static boolean isStormExposed(LivingEntity entity) {
        return entity.level() instanceof ServerLevel level
                && (level.isRaining() || level.isThundering())
                && level.canSeeSky(entity.blockPosition());
    }

    /**
     * Snow underfoot counts in any weather. Otherwise it needs rain, open sky and a biome cold
     * enough to snow at that spot.
     */
    private static boolean isSnowEnvironment(LivingEntity entity) {
        if (!(entity.level() instanceof ServerLevel level)) {
            return false;
        }

        BlockPos pos = entity.blockPosition();
        BlockState feet = level.getBlockState(pos);
        BlockState below = level.getBlockState(pos.below());
        if (feet.is(Blocks.POWDER_SNOW) || below.is(Blocks.POWDER_SNOW) || below.is(Blocks.SNOW_BLOCK) || below.is(Blocks.SNOW)) {
            return true;
        }
        return level.isRaining() && level.canSeeSky(pos) && level.getBiome(pos).value().coldEnoughToSnow(pos);
    }

    /**
     * Open air means all 27 blocks of the 3x3x3 box from one to three blocks above the entity's
     * block are air.
     */
    private static boolean isOpenAir(LivingEntity entity) {
        if (!(entity.level() instanceof ServerLevel level)) {
            return false;
        }

        BlockPos origin = entity.blockPosition();
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                for (int y = 1; y <= 3; y++) {
                    if (!level.getBlockState(origin.offset(x, y, z)).isAir()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * True when any block from 1 to maxDistance above the entity's block is not air, so 4 checks
     * four blocks.
     */
    private static boolean hasLowCeiling(LivingEntity entity, int maxDistance) {
        if (!(entity.level() instanceof ServerLevel level)) {
            return false;
        }

        BlockPos origin = entity.blockPosition();
        for (int y = 1; y <= maxDistance; y++) {
            if (!level.getBlockState(origin.above(y)).isAir()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans a cube of side 2 x radius + 1, which is 125 blocks for radius 2.
     */
    private static boolean hasActiveSculkSensor(ServerLevel level, BlockPos origin, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockState state = level.getBlockState(origin.offset(x, y, z));
                    if (state.is(Blocks.SCULK_SENSOR) || state.is(Blocks.CALIBRATED_SCULK_SENSOR)) {
                        // A sensor counts as active when its power property is above 0. The
                        // property is found by name, so both sensor kinds share this check.
                        boolean active = state.getProperties().stream()
                                .filter(property -> "power".equals(property.getName()))
                                .anyMatch(property -> {
                                    Comparable<?> value = state.getValue(property);
                                    return value instanceof Integer power && power > 0;
                                });
                        if (active) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Samples three random spots in a box 2 x radius + 1 wide and 3 tall, and gives each randomly
     * ticking plant found there extraTicks random ticks. The same spot can be picked more than
     * once.
     */
    private static void accelerateNearbyPlants(ServerLevel level, BlockPos origin, int radius, int extraTicks) {
        for (int i = 0; i < 3; i++) {
            BlockPos pos = origin.offset(
                    level.random.nextInt(radius * 2 + 1) - radius,
                    level.random.nextInt(3) - 1,
                    level.random.nextInt(radius * 2 + 1) - radius
            );
            BlockState state = level.getBlockState(pos);
            if (isPlantBlock(state) && state.isRandomlyTicking()) {
                for (int tick = 0; tick < extraTicks; tick++) {
                    state.randomTick(level, pos, level.random);
                }
            }
        }
    }

    private static int countNearbyPlants(LivingEntity entity, int radius) {
        if (!(entity.level() instanceof ServerLevel level)) {
            return 0;
        }

        int count = 0;
        BlockPos origin = entity.blockPosition();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -radius; z <= radius; z++) {
                    if (isPlantBlock(level.getBlockState(origin.offset(x, y, z)))) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Leaves count as plants, so trees add to Nature's damage reduction.
     */
    private static boolean isPlantBlock(BlockState state) {
        var block = state.getBlock();
        return state.is(BlockTags.CROPS)
                || state.is(BlockTags.FLOWERS)
                || state.is(BlockTags.SAPLINGS)
                || state.is(BlockTags.LEAVES)
                || block == Blocks.VINE
                || block == Blocks.MOSS_BLOCK
                || block == Blocks.SUGAR_CANE
                || block == Blocks.BAMBOO
                || block == Blocks.CACTUS;
    }

    /**
     * Only these tags count, so blocks outside them get no Geo drop bonus.
     */
    private static boolean isOreBlock(BlockState state) {
        return state.is(BlockTags.COAL_ORES)
                || state.is(BlockTags.IRON_ORES)
                || state.is(BlockTags.COPPER_ORES)
                || state.is(BlockTags.GOLD_ORES)
                || state.is(BlockTags.REDSTONE_ORES)
                || state.is(BlockTags.LAPIS_ORES)
                || state.is(BlockTags.DIAMOND_ORES)
                || state.is(BlockTags.EMERALD_ORES);
    }

    /**
     * Drops at the block's center. A block with no item form gives an empty stack and is skipped.
     */
    private static void spawnExtraBlockDrop(ServerLevel level, BlockPos pos, BlockState state, int count) {
        ItemStack stack = new ItemStack(state.getBlock().asItem(), count);
        if (stack.isEmpty()) {
            return;
        }
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, stack));
    }

    /**
     * The first tick with Overgrowth only schedules a heal 120 ticks ahead. Each heal restores 20%
     * of max health and schedules the next one. The key is removed when the status ends, so a new
     * Overgrowth waits the full delay again. A single 400-tick Overgrowth that is not renewed
     * heals three times.
     */
    private static void tickOvergrowth(LivingEntity entity, CompoundTag tag) {
        if (!hasStatus(entity, ModEffects.OVERGROWTH)) {
            if (tag.contains(PrivaTraData.OVERGROWTH_NEXT_TICK)) {
                PrivaTraData.writableTag(entity).remove(PrivaTraData.OVERGROWTH_NEXT_TICK);
            }
            return;
        }

        long time = entity.level().getGameTime();
        long nextTick = tag.getLong(PrivaTraData.OVERGROWTH_NEXT_TICK);
        if (nextTick == 0L) {
            PrivaTraData.writableTag(entity).putLong(PrivaTraData.OVERGROWTH_NEXT_TICK, time + SECOND * 6);
            return;
        }
        if (time < nextTick) {
            return;
        }

        PrivaTraData.writableTag(entity).putLong(PrivaTraData.OVERGROWTH_NEXT_TICK, time + SECOND * 6);
        entity.heal(entity.getMaxHealth() * 0.20F);
    }

    // Frostbite damage doubles every pulse, capped at 32.
    private static void tickFrostbite(LivingEntity entity, CompoundTag tag) {
        if (!hasStatus(entity, ModEffects.FROSTBITE)) {
            if (tag.contains(PrivaTraData.FROSTBITE_NEXT_TICK)) {
                PrivaTraData.writableTag(entity).remove(PrivaTraData.FROSTBITE_NEXT_TICK);
                PrivaTraData.writableTag(entity).remove(PrivaTraData.FROSTBITE_DAMAGE);
            }
            return;
        }

        long time = entity.level().getGameTime();
        long nextTick = tag.getLong(PrivaTraData.FROSTBITE_NEXT_TICK);
        // First detection stores 0.5 damage with a pulse 40 ticks later, so pulses every 2 seconds
        // deal 0.5, 1, 2, 4, 8, 16, then 32 each time.
        if (nextTick == 0L) {
            PrivaTraData.writableTag(entity).putLong(PrivaTraData.FROSTBITE_NEXT_TICK, time + SECOND * 2);
            PrivaTraData.writableTag(entity).putFloat(PrivaTraData.FROSTBITE_DAMAGE, 0.5F);
            return;
        }
        if (time < nextTick) {
            return;
        }

        var writable = PrivaTraData.writableTag(entity);
        float damage = Math.max(0.5F, writable.getFloat(PrivaTraData.FROSTBITE_DAMAGE));
        writable.putLong(PrivaTraData.FROSTBITE_NEXT_TICK, time + SECOND * 2);
        writable.putFloat(PrivaTraData.FROSTBITE_DAMAGE, Math.min(32.0F, damage * 2.0F));
        int invulnerableTime = entity.invulnerableTime;
        entity.invulnerableTime = 0;
        // This is freeze damage, so an Ice target with Frostbite has these pulses canceled in
        // onLivingAttack.
        entity.hurt(entity.damageSources().freeze(), damage);
        entity.invulnerableTime = invulnerableTime;
    }

    /**
     * Unleash adds 40% of total speed, and the modifier is removed as soon as the status is gone.
     */
    private static void tickUnleashSpeed(LivingEntity entity) {
        AttributeInstance speed = entity.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) {
            return;
        }

        AttributeModifier modifier = speed.getModifier(UNLEASH_SPEED_ID);
        if (hasUnleash(entity)) {
            if (modifier == null) {
                speed.addTransientModifier(new AttributeModifier(UNLEASH_SPEED_ID, 0.40D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        } else if (modifier != null) {
            speed.removeModifier(UNLEASH_SPEED_ID);
        }
    }

    /**
     * Geo, native or from an aegis, at full Steady gets Regeneration II whenever it has none that
     * strong, so a running one is not reset before its heal pulse.
     */
    private static void tickAegisPassives(LivingEntity entity) {
        MobEffectInstance regeneration = entity.getEffect(MobEffects.REGENERATION);
        if ((PrivaTraData.element(entity) == MobElement.GEO || aegisElement(entity) == MobElement.GEO)
                && getStatusLevel(entity, ModEffects.STEADY) >= MAX_SHORT_STACK
                && (regeneration == null || regeneration.getAmplifier() < 1)) {
            entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, SECOND * 2, 1, false, true, true));
        }
    }

    private static float applyDefensiveTraits(LivingEntity target, LivingEntity attacker, float amount, DamageSource source) {
        MobTrait trait = PrivaTraData.trait(target);
        var tag = PrivaTraData.writableTag(target);
        long time = target.level().getGameTime();

        // If the hit would leave Coward at 10% health or less and the cooldown is over, the hit is
        // zeroed and the window opens during which onLivingAttack cancels all damage. Returning
        // early also skips reflection.
        if (trait == MobTrait.COWARD
                && target.getHealth() - amount <= target.getMaxHealth() * 0.10F
                && tag.getLong(PrivaTraData.COWARD_COOLDOWN) <= time) {
            tag.putLong(PrivaTraData.COWARD_UNTIL, time + seconds(PrivaTraConfig.COWARD_SECONDS.get()));
            tag.putLong(PrivaTraData.COWARD_COOLDOWN, time + seconds(PrivaTraConfig.COWARD_COOLDOWN_SECONDS.get()));
            return 0.0F;
        }

        // A mob has one trait, so only one of these modifiers applies. The parry traits cap a
        // single hit at 60%, 40% or 33% of max health, which for 20 max health is 12, 8 or 6.6.
        if (trait == MobTrait.THICK_SKIN) {
            amount *= 1.0F - PrivaTraConfig.THICK_SKIN_REDUCTION.get().floatValue();
        } else if (trait == MobTrait.ALL_IN) {
            amount *= 1.0F + PrivaTraConfig.ALL_IN_TAKEN_BONUS.get().floatValue();
        } else if (trait == MobTrait.ARROW_PROOF && isProjectileDamage(source)) {
            amount *= 1.0F - PrivaTraConfig.ARROW_PROOF_REDUCTION.get().floatValue();
        } else if (trait == MobTrait.PARRY) {
            amount = Math.min(amount, target.getMaxHealth() * 0.60F);
        } else if (trait == MobTrait.MASTER_PARRY) {
            amount = Math.min(amount, target.getMaxHealth() * 0.40F);
        } else if (trait == MobTrait.PERFECT_PARRY) {
            amount = Math.min(amount, target.getMaxHealth() * 0.33F);
        }

        // Reflection uses the final amount, so 10 damage against Razor Skin sends 3 back as thorns
        // damage from the target.
        float reflect = switch (trait) {
            case SHARP_SKIN -> 0.20F;
            case RAZOR_SKIN -> 0.30F;
            case SERRATED_SKIN -> 0.40F;
            default -> 0.0F;
        };

        // Thorns sources are never reflected, and the thread-local flag blocks nested reflection,
        // so two spiked mobs hitting each other do not bounce damage back and forth. The finally
        // block clears the flag even if hurt throws.
        if (reflect > 0.0F && attacker != null && attacker != target && amount > 0.0F && !source.is(DamageTypes.THORNS) && !REFLECTING_DAMAGE.get()) {
            REFLECTING_DAMAGE.set(true);
            try {
                attacker.hurt(target.damageSources().thorns(target), amount * reflect);
            } finally {
                REFLECTING_DAMAGE.set(false);
            }
        }

        return amount;
    }

    private static void updateGuardedStacks(CompoundTag tag, long time) {
        long lastDamaged = tag.getLong(PrivaTraData.GUARDED_LAST_DAMAGED);
        if (lastDamaged > 0L && time - lastDamaged < SECOND * 7) {
            return;
        }
        long lastStack = tag.getLong(PrivaTraData.GUARDED_LAST_STACK);
        if (lastStack == 0L) {
            tag.putLong(PrivaTraData.GUARDED_LAST_STACK, time);
            return;
        }
        long gained = (time - lastStack) / (SECOND * 5);
        if (gained > 0L) {
            tag.putInt(PrivaTraData.GUARDED_STACKS, Math.min(MAX_SHORT_STACK, tag.getInt(PrivaTraData.GUARDED_STACKS) + (int) gained));
            tag.putLong(PrivaTraData.GUARDED_LAST_STACK, time);
        }
    }

    /**
     * A save sets health to 1, opens the invulnerable window that onLivingAttack honors, grants
     * Strength V for the same number of seconds and cancels the death. The cooldown is written
     * first, so another death inside it goes through.
     */
    private static boolean tryLastStand(LivingEntity target, LivingDeathEvent event) {
        if (PrivaTraData.trait(target) != MobTrait.LAST_STAND) {
            return false;
        }

        var tag = PrivaTraData.writableTag(target);
        long time = target.level().getGameTime();
        if (tag.getLong(PrivaTraData.LAST_STAND_COOLDOWN) > time) {
            return false;
        }

        tag.putLong(PrivaTraData.LAST_STAND_COOLDOWN, time + seconds(PrivaTraConfig.LAST_STAND_COOLDOWN_SECONDS.get()));
        tag.putLong(PrivaTraData.LAST_STAND_INVULNERABLE_UNTIL, time + seconds(PrivaTraConfig.LAST_STAND_SECONDS.get()));
        target.setHealth(1.0F);
        target.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, seconds(PrivaTraConfig.LAST_STAND_SECONDS.get()), 4));
        event.setCanceled(true);
        return true;
    }

    /**
     * The box is the attacker's bounding box grown 2.5 blocks on every side. It counts living,
     * non-allied entities other than the attacker, and the result is true only when that list is
     * exactly the target.
     */
    private static boolean hasSingleEnemyNearby(LivingEntity attacker, LivingEntity target) {
        List<LivingEntity> nearby = attacker.level().getEntitiesOfClass(
                LivingEntity.class,
                attacker.getBoundingBox().inflate(2.5D),
                entity -> entity != attacker && entity.isAlive() && !entity.isAlliedTo(attacker)
        );
        return nearby.size() == 1 && nearby.contains(target);
    }

    private static boolean canExecute(LivingEntity target) {
        return !(target instanceof Player) && !(target instanceof WitherBoss) && !(target instanceof EnderDragon);
    }

    private static boolean isProjectileDamage(DamageSource source) {
        return source.is(DamageTypeTags.IS_PROJECTILE);
    }

    /**
     * Rounds to whole ticks, so 2.5 seconds gives 50 ticks, and negative values become 0.
     */
    private static int seconds(double seconds) {
        return Math.max(0, (int) Math.round(seconds * SECOND));
    }

    /**
     * Compares the full registry id, namespace included, against the configured list.
     */
    private static boolean isBlacklisted(LivingEntity entity) {
        return PrivaTraConfig.ENTITY_BLACKLIST.get().contains(
                BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString()
        );
    }

    /**
     * Adds 7% per Shock stack, so 5 stacks give 1.35.
     */
    private static float shockMultiplier(LivingEntity target, MobElement incomingElement) {
        if (incomingElement == MobElement.LIGHTNING && hasStatus(target, ModEffects.SHOCK)) {
            return 1.0F + (getStatusLevel(target, ModEffects.SHOCK) * 0.07F);
        }
        return 1.0F;
    }

    private static float attackDamage(LivingEntity entity) {
        return (float) entity.getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    /**
     * True when the native element or the aegis element equals any of the listed elements.
     */
    private static boolean hasElement(LivingEntity entity, MobElement primary, MobElement... elements) {
        MobElement aegis = aegisElement(entity);
        for (MobElement element : elements) {
            if (primary == element || aegis == element) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the chest slot counts. The normal and curse versions give the same element, and with
     * several aegis enchantments the first in this order wins.
     */
    private static MobElement aegisElement(LivingEntity entity) {
        ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.isEmpty()) {
            return MobElement.NEUTRAL;
        }

        if (elementalEnchantmentLevel(ModEnchantments.FIRE_AEGIS, chest) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_FIRE_AEGIS, chest) > 0) {
            return MobElement.FIRE;
        }
        if (elementalEnchantmentLevel(ModEnchantments.AQUA_AEGIS, chest) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_AQUA_AEGIS, chest) > 0) {
            return MobElement.AQUA;
        }
        if (elementalEnchantmentLevel(ModEnchantments.GEO_AEGIS, chest) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_GEO_AEGIS, chest) > 0) {
            return MobElement.GEO;
        }
        if (elementalEnchantmentLevel(ModEnchantments.WIND_AEGIS, chest) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_WIND_AEGIS, chest) > 0) {
            return MobElement.WIND;
        }
        if (elementalEnchantmentLevel(ModEnchantments.LIGHTNING_AEGIS, chest) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_LIGHTNING_AEGIS, chest) > 0) {
            return MobElement.LIGHTNING;
        }
        if (elementalEnchantmentLevel(ModEnchantments.NATURE_AEGIS, chest) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_NATURE_AEGIS, chest) > 0) {
            return MobElement.NATURE;
        }
        if (elementalEnchantmentLevel(ModEnchantments.ICE_AEGIS, chest) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_ICE_AEGIS, chest) > 0) {
            return MobElement.ICE;
        }
        if (elementalEnchantmentLevel(ModEnchantments.POISON_AEGIS, chest) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_POISON_AEGIS, chest) > 0) {
            return MobElement.POISON;
        }
        if (elementalEnchantmentLevel(ModEnchantments.SCULK_AEGIS, chest) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_SCULK_AEGIS, chest) > 0) {
            return MobElement.SCULK;
        }
        return MobElement.NEUTRAL;
    }

    private static boolean hasCurseAegis(ItemStack stack) {
        return elementalEnchantmentLevel(ModEnchantments.CURSE_FIRE_AEGIS, stack) > 0
                || elementalEnchantmentLevel(ModEnchantments.CURSE_AQUA_AEGIS, stack) > 0
                || elementalEnchantmentLevel(ModEnchantments.CURSE_GEO_AEGIS, stack) > 0
                || elementalEnchantmentLevel(ModEnchantments.CURSE_WIND_AEGIS, stack) > 0
                || elementalEnchantmentLevel(ModEnchantments.CURSE_LIGHTNING_AEGIS, stack) > 0
                || elementalEnchantmentLevel(ModEnchantments.CURSE_NATURE_AEGIS, stack) > 0
                || elementalEnchantmentLevel(ModEnchantments.CURSE_ICE_AEGIS, stack) > 0
                || elementalEnchantmentLevel(ModEnchantments.CURSE_POISON_AEGIS, stack) > 0
                || elementalEnchantmentLevel(ModEnchantments.CURSE_SCULK_AEGIS, stack) > 0;
    }

    /**
     * Works on any stack and is used for both anvil inputs and the worn chestplate.
     */
    private static boolean hasAegis(ItemStack stack) {
        return aegisElementFromStack(stack) != MobElement.NEUTRAL;
    }

    // An aegis enchantment must be the only enchantment on an item.
    private static boolean aegisAnvilConflict(ItemStack left, ItemStack right) {
        boolean leftHasAegis = hasAegis(left);
        boolean rightHasAegis = hasAegis(right);
        if (!leftHasAegis && !rightHasAegis) {
            return false;
        }

        // Example: an aegis book carrying one enchantment combined with a sword that has Sharpness
        // is refused, while the same book on an unenchanted chestplate is allowed.
        int leftEnchantments = enchantmentCount(left);
        int rightEnchantments = enchantmentCount(right);
        if ((leftHasAegis && leftEnchantments > 1) || (rightHasAegis && rightEnchantments > 1)) {
            return true;
        }

        return (leftHasAegis && rightEnchantments > 0) || (rightHasAegis && leftEnchantments > 0);
    }

    private static int enchantmentCount(ItemStack stack) {
        return EnchantmentHelper.getEnchantmentsForCrafting(stack).size();
    }

    /**
     * Uses the same lookup order as aegisElement, but on a given stack instead of the chest slot.
     */
    private static MobElement aegisElementFromStack(ItemStack stack) {
        if (stack.isEmpty()) {
            return MobElement.NEUTRAL;
        }
        if (elementalEnchantmentLevel(ModEnchantments.FIRE_AEGIS, stack) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_FIRE_AEGIS, stack) > 0) return MobElement.FIRE;
        if (elementalEnchantmentLevel(ModEnchantments.AQUA_AEGIS, stack) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_AQUA_AEGIS, stack) > 0) return MobElement.AQUA;
        if (elementalEnchantmentLevel(ModEnchantments.GEO_AEGIS, stack) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_GEO_AEGIS, stack) > 0) return MobElement.GEO;
        if (elementalEnchantmentLevel(ModEnchantments.WIND_AEGIS, stack) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_WIND_AEGIS, stack) > 0) return MobElement.WIND;
        if (elementalEnchantmentLevel(ModEnchantments.LIGHTNING_AEGIS, stack) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_LIGHTNING_AEGIS, stack) > 0) return MobElement.LIGHTNING;
        if (elementalEnchantmentLevel(ModEnchantments.NATURE_AEGIS, stack) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_NATURE_AEGIS, stack) > 0) return MobElement.NATURE;
        if (elementalEnchantmentLevel(ModEnchantments.ICE_AEGIS, stack) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_ICE_AEGIS, stack) > 0) return MobElement.ICE;
        if (elementalEnchantmentLevel(ModEnchantments.POISON_AEGIS, stack) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_POISON_AEGIS, stack) > 0) return MobElement.POISON;
        if (elementalEnchantmentLevel(ModEnchantments.SCULK_AEGIS, stack) > 0 || elementalEnchantmentLevel(ModEnchantments.CURSE_SCULK_AEGIS, stack) > 0) return MobElement.SCULK;
        return MobElement.NEUTRAL;
    }

    /**
     * Each hit that reaches the end of onLivingHurt costs the chestplate its multiplier minus one
     * in extra durability, so a multiplier of 1 or less adds nothing. A curse aegis uses its own
     * multiplier.
     */
    private static void damageAegisChestplate(LivingEntity entity) {
        ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
        if (!hasAegis(chest)) {
            return;
        }

        int multiplier = hasCurseAegis(chest)
                ? PrivaTraConfig.CURSE_AEGIS_DURABILITY_MULTIPLIER.get()
                : PrivaTraConfig.AEGIS_DURABILITY_MULTIPLIER.get();
        int extraDamage = Math.max(0, multiplier - 1);
        if (extraDamage > 0) {
            chest.hurtAndBreak(extraDamage, entity, EquipmentSlot.CHEST);
        }
    }

    private static void syncElementOverlay(LivingEntity entity, MobElement element) {
        var tag = entity.getPersistentData();
        if (!element.hasOverlay()) {
            if (tag.contains(OVERLAY_COLOR_TAG) || tag.contains(OVERLAY_ALPHA_TAG)) {
                EntityColorOverlayCompat.removeOverlay(entity);
            }
            return;
        }

        // The alpha bits are masked off, so only RGB is compared and sent, and alpha comes from
        // the config.
        int color = element.color() & 0x00FFFFFF;
        float alpha = PrivaTraConfig.OVERLAY_ALPHA.get().floatValue();
        // The overlay is re-sent only when the stored color differs or the stored alpha is off by
        // 0.001 or more.
        boolean sameColor = tag.contains(OVERLAY_COLOR_TAG) && tag.getInt(OVERLAY_COLOR_TAG) == color;
        boolean sameAlpha = tag.contains(OVERLAY_ALPHA_TAG) && Math.abs(tag.getFloat(OVERLAY_ALPHA_TAG) - alpha) < 0.001F;
        if (!sameColor || !sameAlpha) {
            EntityColorOverlayCompat.setOverlay(entity, color, alpha);
        }
    }
}
