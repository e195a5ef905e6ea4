// Stand-in for Minecraft's Level: one dimension's blocks (a map, air by default), entities, weather and registries.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
            ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final List<Entity> entities = new ArrayList<>();
    protected float rainLevel;
    protected long gameTime;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public abstract RecipeManager getRecipeManager();
    public RandomSource getRandom() { return random; }
    public WorldBorder getWorldBorder() { return worldBorder; }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    // Every chunk is loaded.
    public boolean hasChunkAt(BlockPos pos) { return true; }
    /**
     * Makes a new chunk object each call; the game returns the loaded chunk itself.
     */
    public LevelChunk getChunkAt(BlockPos pos) { return new LevelChunk(this, pos.getX() >> 4, pos.getZ() >> 4); }
    /**
     * Always null here, even where the game has a block entity, such as at a barrel.
     */
    public BlockEntity getBlockEntity(BlockPos pos) { return null; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(key(pos));
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /** Places the state; true when the block changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and any height is accepted here: there are no neighbour updates or
        // client sync, unlike the game, which also refuses positions outside the build height.
        BlockState previous = state.isAir() ? blocks.remove(key(pos)) : blocks.put(key(pos), state);
        return !Objects.equals(previous == null ? Blocks.AIR.defaultBlockState() : previous, state);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    private static BlockPos key(BlockPos pos) { return new BlockPos(pos.getX(), pos.getY(), pos.getZ()); }

    public boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }

    /** True when no solid block's full cube overlaps the box. */
    public boolean noCollision(Entity entity, AABB box) {
        // Only whole cubes of motion-blocking blocks count here; the game uses each block's
        // collision shape and also checks entities that others collide with, such as boats.
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++)
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                    BlockState state = blocks.get(new BlockPos(x, y, z));
                    if (state != null && state.blocksMotion() && new AABB(x, y, z, x + 1, y + 1, z + 1).intersects(box)) return false;
                }
        return true;
    }

    /** Walks the ray block by block and returns the first block that stops it, or a miss at its end. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        double[] start = {from.x, from.y, from.z}, delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] cell = {Mth.floor(start[0]), Mth.floor(start[1]), Mth.floor(start[2])}, step = new int[3];
        double[] next = new double[3], span = new double[3];
        int main = 0;
        for (int axis = 0; axis < 3; axis++) {
            step[axis] = (int) Math.signum(delta[axis]);
            span[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / delta[axis]);
            next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY
                    : ((step[axis] > 0 ? cell[axis] + 1 : cell[axis]) - start[axis]) / delta[axis];
            if (Math.abs(delta[axis]) > Math.abs(delta[main])) main = axis;
        }
        int entered = -1;
        double t = 0;
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockState state = getBlockState(pos);
            // The context's block mode is ignored here, so COLLIDER and OUTLINE both stop at full
            // cubes, whereas the game clips against each block's collision or outline shape.
            if (state.blocksMotion() || (context.fluid == ClipContext.Fluid.ANY && state.liquid())) {
                Vec3 at = from.add(delta[0] * t, delta[1] * t, delta[2] * t);
                return entered < 0 ? new BlockHitResult(at, face(main, delta[main]), pos, true)
                        : new BlockHitResult(at, face(entered, delta[entered]), pos, false);
            }
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1.0) break;
            t = next[axis];
            cell[axis] += step[axis];
            next[axis] += span[axis];
            entered = axis;
        }
        return BlockHitResult.miss(to, face(main, delta[main]), new BlockPos(Mth.floor(to.x), Mth.floor(to.y), Mth.floor(to.z)));
    }

    /** The face a ray moving along the axis in the given sense enters through. */
    private static Direction face(int axis, double sense) {
        return switch (axis) {
            case 0 -> sense > 0 ? Direction.WEST : Direction.EAST;
            case 1 -> sense > 0 ? Direction.DOWN : Direction.UP;
            default -> sense > 0 ? Direction.NORTH : Direction.SOUTH;
        };
    }

    /** Posts EntityJoinLevelEvent, then adds the entity unless the event was cancelled. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved() || !type.isInstance(entity) || !entity.getBoundingBox().intersects(box)) continue;
            T typed = type.cast(entity);
            if (filter.test(typed)) found.add(typed);
        }
        return found;
    }

    public Player getPlayerByUUID(java.util.UUID id) {
        for (Player player : players()) if (player.getUUID().equals(id)) return player;
        return null;
    }

    public List<? extends Player> players() {
        return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList();
    }

    public float getRainLevel(float partialTick) { return rainLevel; }
    public void setRainLevel(float level) { rainLevel = Mth.clamp(level, 0.0F, 1.0F); }
    public boolean isRaining() { return getRainLevel(1.0F) > 0.2F; }

    /** Raining, with nothing (solid or fluid) at or above the position in its column. */
    public boolean isRainingAt(BlockPos pos) {
        if (!isRaining()) return false;
        // Any stored block counts and no biome check is made; the game uses the motion-blocking
        // heightmap and needs the biome to give rain there.
        for (BlockPos placed : blocks.keySet())
            if (placed.getX() == pos.getX() && placed.getZ() == pos.getZ() && placed.getY() >= pos.getY()) return false;
        return true;
    }

    // Sounds are not played.
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}
}
