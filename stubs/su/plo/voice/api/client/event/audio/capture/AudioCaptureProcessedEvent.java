// Stand-in for PlasmoVoice's API (host): the local microphone's processed samples.
package su.plo.voice.api.client.event.audio.capture;

public record AudioCaptureProcessedEvent(Processed getProcessed) {
    public record Processed(short[] getMono) {}
}
