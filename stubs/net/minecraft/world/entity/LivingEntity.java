// Stand-in for Minecraft's LivingEntity so the mod can build and run here.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Health, attributes, effects and equipment, with the NeoForge events the game posts around
 * hurting, healing, effects, knockback, death and ticking.
 */
public abstract class LivingEntity extends Entity {
    private static final List<EquipmentSlot> ARMOR_SLOTS = List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD);
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    public int invulnerableTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes.put(Attributes.MAX_HEALTH, new AttributeInstance(Attributes.MAX_HEALTH, type.getMaxHealth()));
        attributes.put(Attributes.ATTACK_DAMAGE, new AttributeInstance(Attributes.ATTACK_DAMAGE, type.getAttackDamage()));
        attributes.put(Attributes.MOVEMENT_SPEED, new AttributeInstance(Attributes.MOVEMENT_SPEED, Attributes.MOVEMENT_SPEED.value().defaultValue()));
        attributes.put(Attributes.ARMOR, new AttributeInstance(Attributes.ARMOR, 0.0D));
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        // Only the four attributes set in the constructor exist; any other gives a
        // NullPointerException here, where Minecraft throws IllegalArgumentException.
        return attributes.get(attribute).getValue();
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float value) {
        health = Math.max(0.0F, Math.min(getMaxHealth(), value));
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float value) {
        absorption = Math.max(0.0F, value);
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public Iterable<ItemStack> getArmorSlots() {
        return ARMOR_SLOTS.stream().map(this::getItemBySlot).toList();
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    /** Whether the effect may land, as MobEffectEvent.Applicable decides; by default it may. */
    public boolean canBeAffected(MobEffectInstance instance) {
        var event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance));
        return event.getResult() != MobEffectEvent.Applicable.Result.DO_NOT_APPLY;
    }

    /**
     * Posts Added before the instance is stored, as the game does: a new effect is stored, an
     * existing one (looked up before the event) is upgraded.
     */
    public boolean addEffect(MobEffectInstance instance) {
        if (!canBeAffected(instance)) {
            return false;
        }
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance));
        if (old == null) {
            activeEffects.put(instance.getEffect(), instance);
            return true;
        }
        return old.update(instance);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    /**
     * Ignored while invulnerableTime is above 10; otherwise the hit takes absorption first, then
     * health, and at 0 health the entity dies unless LivingDeathEvent is cancelled.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || !isAlive()) {
            return false;
        }
        var incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        // Any hit is dropped while invulnerableTime is above 10; Minecraft still applies a
        // stronger hit in that window, dealing the difference over the last damage.
        if (incoming.isCanceled() || invulnerableTime > 10) {
            return false;
        }
        invulnerableTime = 20;
        // No armor or Resistance reduction is applied and LivingDamageEvent.Post is never posted,
        // unlike Minecraft; for example, 6 damage against 4 absorption leaves 0 absorption and
        // takes 2 health.
        float damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, incoming.getAmount())).getNewDamage();
        float absorbed = Math.min(absorption, damage);
        absorption -= absorbed;
        setHealth(health - (damage - absorbed));
        if (health <= 0.0F && !isRemoved() && !NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            // The entity is removed at once with no drops, unlike Minecraft, which plays a 20-tick
            // death and drops loot.
            discard();
        }
        return true;
    }

    public void heal(float amount) {
        var event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (!event.isCanceled() && event.getAmount() > 0.0F && isAlive()) {
            setHealth(health + event.getAmount());
        }
    }

    public void knockback(double strength, double ratioX, double ratioZ) {
        var event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, ratioX, ratioZ));
        if (!event.isCanceled()) {
            // Motion is replaced outright, y is fixed at 0.4 and the ratio is not normalized, even
            // at strength 0; Minecraft halves existing motion and normalizes the ratio. For
            // example, ratio (3, 4) at strength 0.4 gives (-1.2, 0.4, -1.6) here.
            setDeltaMovement(new Vec3(-ratioX * event.getStrength(), 0.4D, -ratioZ * event.getStrength()));
        }
    }

    /**
     * Heals 1 on Regeneration's pulse (a duration divisible by 50 >> amplifier), counts effects,
     * fire and invulnerability down, then posts EntityTickEvent.Post.
     */
    @Override
    public void tick() {
        super.tick();
        MobEffectInstance regeneration = activeEffects.get(MobEffects.REGENERATION);
        // This tick applies only Regeneration; Minecraft also runs each other effect's own pulse,
        // such as Poison's damage.
        if (regeneration != null && regeneration.getDuration() % Math.max(1, 50 >> regeneration.getAmplifier()) == 0 && health < getMaxHealth()) {
            heal(1.0F);
        }
        activeEffects.values().removeIf(instance -> !instance.tick());
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        // Only the Post event is posted; NeoForge also posts EntityTickEvent.Pre before an entity
        // ticks.
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(this));
    }
}
