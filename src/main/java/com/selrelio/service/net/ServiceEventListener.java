package com.selrelio.service.net;

import com.selrelio.utils.Logger;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public final class ServiceEventListener implements IoServiceListener {
	/**
	 * Every callback only logs except the two that release resources.
	 */
	public final void serviceActivated(IoService service) {
		Logger.i("serviceActivated==" + service);
	}

	public final void serviceDeactivated(IoService service) {
		Logger.i("serviceDeactivated==" + service);
		// Disposes the service. This runs on the service's own I/O thread, so it must not wait for
		// its threads to stop (that wait never ends and the socket is never closed).
		service.dispose(false);
		
	}

	public final void serviceIdle(IoService service,
			IdleStatus status) {
		Logger.i("serviceIdle==" + service);
	}

	public final void sessionClosed(IoSession session) {
		Logger.i("IoListener sessionClosed==" + session);
	}

	public final void sessionCreated(IoSession session) {
		Logger.i("IoListener sessionCreated==" + session);
	}

	public final void sessionDestroyed(IoSession session) {
		Logger.i("IoListener sessionDestroyed==" + session);
		for (Object callback : SocketManager.getInstance().callbacks.values()) {
			new Exception();
		}
		// Closes the session immediately, without flushing queued writes.
		session.close(true);
		
	}
}
