/*
 * Callback contract for routing events by integer id, with optional data or extra arguments.
 */
package app.callback;

public interface Listener {

    Object dispatch(int eventId, Object... extras);

    void notifyEvent(int eventId);

    void notifyEventWithData(int eventId, Object data);

    void dispatchAll(int eventId, Object... extras);

    void clearEvent(int eventId);
}
