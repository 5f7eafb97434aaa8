// Stand-in for PlasmoVoice's API (host): a packet received over UDP.
package su.plo.voice.api.client.event.connection;

public record UdpClientPacketReceivedEvent(Object getPacket) {}
