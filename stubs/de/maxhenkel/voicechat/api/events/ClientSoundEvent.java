// Stand-in for Simple Voice Chat's API (host): the local player's own sound.
package de.maxhenkel.voicechat.api.events;

public record ClientSoundEvent(short[] getRawAudio) {}
