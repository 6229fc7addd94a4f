package kr.co.valtalia.common.manager.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from NetworkService to the app when the socket session starts (SocketConnectStub implements the Stub).
 * The service runs in the app's own process, so the binder is always the local Stub: asInterface
 * hands it back as it is.
 */
public interface ISocketConnect extends IInterface
{
	public static abstract class Stub extends Binder implements ISocketConnect
	{
		private static final String DESCRIPTOR = "kr.co.valtalia.common.manager.service.ISocketConnect";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static ISocketConnect asInterface(IBinder obj)
		{
			if (obj == null)
				return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ISocketConnect)
				return (ISocketConnect) local;
			return null;
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}

	public void setConnectState(int state) throws RemoteException;

	public void setConnectType(int type) throws RemoteException;
}
