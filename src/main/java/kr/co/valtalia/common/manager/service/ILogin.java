package kr.co.valtalia.common.manager.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from NetworkService to the app on login and logout (LoginStub implements the Stub).
 * The service runs in the app's own process, so the binder is always the local Stub: asInterface
 * hands it back as it is.
 */
public interface ILogin extends IInterface
{
	public static abstract class Stub extends Binder implements ILogin
	{
		private static final String DESCRIPTOR = "kr.co.valtalia.common.manager.service.ILogin";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static ILogin asInterface(IBinder obj)
		{
			if (obj == null)
				return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ILogin)
				return (ILogin) local;
			return null;
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}

	public void setLoginState(int state) throws RemoteException;

	public void setLoginType(int type) throws RemoteException;
}
