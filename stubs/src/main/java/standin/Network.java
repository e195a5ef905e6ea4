// Our own: the in-JVM network. A clientbound payload sent to a ServerPlayer is encoded with its registered codec, decoded, and handed to the registered client handler.
package standin;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Network {
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // Runs the task at once on the sending thread, where NeoForge defers it to the
            // client's main thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new LinkedHashMap<>();

    private Network() {
    }

    public static synchronized void registerToClient(Registration<?> registration) {
        TO_CLIENT.put(registration.type().id(), registration);
    }

    /** The clientbound payload registrations, in registration order. */
    public static synchronized Collection<Registration<?>> toClient() {
        return List.copyOf(TO_CLIENT.values());
    }

    /** Called by ServerGamePacketListenerImpl.send: delivers a custom payload to the client side; other packets have no client here. */
    public static void deliver(ServerPlayer to, Packet<?> packet) {
        if (!(packet instanceof ClientboundCustomPayloadPacket custom)) return;
        Registration<?> registration;
        synchronized (Network.class) {
            registration = TO_CLIENT.get(custom.payload().type().id());
        }
        if (registration == null) throw new IllegalStateException("Payload type not registered for the client: " + custom.payload().type().id());
        handle(registration, to, custom.payload());
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(Registration<T> registration, ServerPlayer to, CustomPacketPayload payload) {
        // Both encode and decode use the server player's registry access, and the handler's
        // context player is that ServerPlayer, where a real client sees its own registries and
        // player.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), to.registryAccess());
        T received;
        try {
            registration.codec().encode(buf, (T) payload);
            received = registration.codec().decode(buf);
        } finally {
            buf.release();
        }
        registration.handler().handle(received, new Context(to));
    }
}
