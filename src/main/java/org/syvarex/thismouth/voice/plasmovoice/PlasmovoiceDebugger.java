package org.syvarex.thismouth.voice.plasmovoice;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.LongAdder;

/**
 * Counts PlasmoVoice events by name and prints the counts on request (debug key).
 */
public class PlasmovoiceDebugger {

    private static final PlasmovoiceDebugger INSTANCE = new PlasmovoiceDebugger();

    /**
     * Audio threads log events while the client thread prints, so the counts are concurrent.
     */
    private final Map<String, LongAdder> eventCounts = new ConcurrentHashMap<>();

    private PlasmovoiceDebugger() {}

    public static PlasmovoiceDebugger getInstance() {
        return INSTANCE;
    }

    public void logEvent(String eventName) {
        eventCounts.computeIfAbsent(eventName, name -> new LongAdder()).increment();
    }

    public void printReport() {
        System.out.println("[ThisMouth] Отчёт по событиям PlasmoVoice:");
        new TreeMap<>(eventCounts).forEach((name, count) -> System.out.println("[ThisMouth]   " + name + ": " + count.sum()));
    }
}
