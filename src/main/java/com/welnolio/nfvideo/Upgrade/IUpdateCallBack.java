/*
 * Carries the one-method callback onUpdateFinished across processes over Binder. Stub is the
 * receiving side: onTransact checks the interface token, reads the flag as an int and calls the
 * implementation. The proxy is the sending side: it writes the same token and the flag as 1 or 0
 * under the same transaction code, so both sides must agree on DESCRIPTOR and the code.
 * asInterface returns the local object when the binder lives in this process, and otherwise wraps
 * it in a new proxy.
 */
package com.welnolio.nfvideo.Upgrade;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpdateCallBack extends IInterface{
	public static abstract class Stub extends Binder implements IUpdateCallBack {

		private static final String DESCRIPTOR = "com.welnolio.nfvideo.Upgrade.IUpdateCallBack";

		static final int TRANSACTION_onUpdateFinished = (IBinder.FIRST_CALL_TRANSACTION);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IUpdateCallBack interface, generating
		 * a proxy if needed.
		 */
		public static IUpdateCallBack asInterface(IBinder obj) {
			if (obj == null)
				return null;

			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			if ((iInterface != null) && (iInterface instanceof IUpdateCallBack))
				return (IUpdateCallBack) iInterface;

			return new CallBackProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onUpdateFinished: {
					data.enforceInterface(DESCRIPTOR);
					// Any non-zero int counts as true, which matches the proxy's 1 for true.
					boolean isSuc = data.readInt() != 0 ? true : false;
					onUpdateFinished(isSuc);
					reply.writeNoException();
					return true;
				}
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class CallBackProxy implements IUpdateCallBack {

			private IBinder remote;

			CallBackProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onUpdateFinished(boolean isSuc) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(isSuc ? 1 : 0);
					remote.transact(TRANSACTION_onUpdateFinished, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Both parcels come from the pool through obtain and go back in finally, even
					// when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public abstract void onUpdateFinished(boolean isSuc) throws RemoteException;
}
