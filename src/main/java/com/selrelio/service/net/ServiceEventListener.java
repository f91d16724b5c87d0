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
	public final void serviceActivated(IoService paramIoService) {
		Logger.i("serviceActivated==" + paramIoService);
	}

	public final void serviceDeactivated(IoService paramIoService) {
		Logger.i("serviceDeactivated==" + paramIoService);
		// Disposes the service. This runs on the service's own I/O thread, so it must not wait for
		// its threads to stop (that wait never ends and the socket is never closed).
		paramIoService.dispose(false);
		
	}

	public final void serviceIdle(IoService paramIoService,
			IdleStatus paramIdleStatus) {
		Logger.i("serviceIdle==" + paramIoService);
	}

	public final void sessionClosed(IoSession paramIoSession) {
		Logger.i("IoListener sessionClosed==" + paramIoSession);
	}

	public final void sessionCreated(IoSession paramIoSession) {
		Logger.i("IoListener sessionCreated==" + paramIoSession);
	}

	public final void sessionDestroyed(IoSession paramIoSession) {
		Logger.i("IoListener sessionDestroyed==" + paramIoSession);
		for (Object callback : SocketManager.getInstance().callbacks.values()) {
			new Exception();
		}
		// Closes the session immediately, without flushing queued writes.
		paramIoSession.close(true);
		
	}
}
