// Stand-in for PlasmoVoice's protocol (host): what an audio source is.
package su.plo.voice.proto.data.audio.source;

public class SourceInfo {}
