/*
 * Implements Listener with empty bodies, usable where a listener is required but its events should
 * be ignored.
 */
package app.callback;

public class NoOpListener implements Listener {
	@Override
	public Object dispatch(int evtId, Object... extras) {
		return null;
	}

	@Override
	public void notifyEventWithData(int eventId, Object data) {

	}

	@Override
	public void notifyEvent(int eventId) {

	}

	@Override
	public void dispatchAll(int eventId, Object... extras) {

	}

	@Override
	public void clearEvent(int eventId) {

	}
}
