/*
 * Lists four signal-type values: unknown, automatic, voice and music.
 */
package unnamed;

public enum OpusSignal {

    OPUS_SIGNAL_UNKNOWN,

    OPUS_SIGNAL_AUTO,

    OPUS_SIGNAL_VOICE,

    OPUS_SIGNAL_MUSIC;

    OpusSignal() {
    }

}
