package kr.co.valtalia.common.manager.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls from the app to NetworkService (NetworkServiceBinder implements the Stub).
 * The service runs in the app's own process, so the binder is always the local Stub: asInterface
 * hands it back as it is.
 */
public interface INetworkService extends IInterface
{
	public static abstract class Stub extends Binder implements INetworkService
	{
		private static final String DESCRIPTOR = "kr.co.valtalia.common.manager.service.INetworkService";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static INetworkService asInterface(IBinder obj)
		{
			if (obj == null)
				return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof INetworkService)
				return (INetworkService) local;
			return null;
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}

	public boolean checkFeature(int type) throws RemoteException;

	public boolean isLoggedIn() throws RemoteException;

	public boolean isReady() throws RemoteException;

	public boolean isValid() throws RemoteException;

	public void setFeature(int type, boolean b) throws RemoteException;

	public boolean setOption(boolean b) throws RemoteException;

	public void registerSocketConnect(ISocketConnect sc) throws RemoteException;

	public void unregisterSocketConnect(ISocketConnect sc) throws RemoteException;

	public void registerLogin(ILogin l) throws RemoteException;

	public void unregisterLogin(ILogin l) throws RemoteException;

	public void login() throws RemoteException;

	public void stopSession() throws RemoteException;

	public void initServices() throws RemoteException;

	public void release() throws RemoteException;
}
