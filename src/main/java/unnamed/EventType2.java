/*
 * Two event types, each giving its fixed integer code through IntCode.
 */
package unnamed;

public enum EventType2 implements IntCode {
    EVENT_TYPE_UNKNOWN(0),
    SESSION_START(1),
    ;
    public final int code;

    @Override
    public int getCode() {
        return code;
    }

    EventType2(int code) {
        this.code = code;
    }
}
