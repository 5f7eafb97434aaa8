// Stand-in for Simple Voice Chat's API (host): sound received by the client.
package de.maxhenkel.voicechat.api.events;

import java.util.UUID;

public interface ClientReceiveSoundEvent {
    record EntitySound(UUID getId, short[] getRawAudio) implements ClientReceiveSoundEvent {}
}
