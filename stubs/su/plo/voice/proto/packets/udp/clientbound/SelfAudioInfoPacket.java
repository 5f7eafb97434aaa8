// Stand-in for PlasmoVoice's protocol (host): the packet telling the client that its own audio was sent.
package su.plo.voice.proto.packets.udp.clientbound;

public class SelfAudioInfoPacket {}
