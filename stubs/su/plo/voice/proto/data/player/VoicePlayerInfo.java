// Stand-in for PlasmoVoice's protocol (host): a voice chat player.
package su.plo.voice.proto.data.player;

import java.util.UUID;

public record VoicePlayerInfo(UUID getPlayerId) {}
