// Stand-in for PlasmoVoice's API (host): samples written by an audio source.
package su.plo.voice.api.client.event.audio.source;

import su.plo.voice.proto.data.audio.source.SourceInfo;

public record AudioSourceWriteEvent(Source getSource, short[] getSamples) {
    public record Source(SourceInfo getSourceInfo) {}
}
