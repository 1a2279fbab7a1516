/*
 * Lets a client drive the update service over Binder. Through it the client registers and
 * unregisters IUpdateCallBack listeners and asks for a download by md5 and url. Stub decodes
 * incoming transactions and calls its own abstract methods, while RemoteServiceProxy encodes the
 * same calls, so argument order and transaction codes must match on both sides. Callbacks travel
 * as binders: the proxy writes callback.asBinder() and the stub rebuilds an IUpdateCallBack with
 * IUpdateCallBack.Stub.asInterface, which gives null for a null binder. asInterface returns the
 * local object for an in-process binder and a proxy otherwise.
 */
package com.welnolio.nfvideo.Upgrade;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpdateRemoteService extends IInterface {

	public static abstract class Stub extends Binder implements IUpdateRemoteService {

		private static final String DESCRIPTOR = "com.welnolio.nfvideo.Upgrade.IUpdateRemoteService";

		/**
		 * The codes run on from FIRST_CALL_TRANSACTION: register is +0, unregister +1 and
		 * startUpdate +2. Proxy and stub must use the same numbering.
		 */
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION);
		static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_startUpdate = (IBinder.FIRST_CALL_TRANSACTION + 2);

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IUpdateRemoteService interface, generating
		 * a proxy if needed.
		 */
		public static IUpdateRemoteService asInterface(IBinder obj) {
			if (obj == null)
				return null;

			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IUpdateRemoteService))
				return (IUpdateRemoteService) iin;

			return new RemoteServiceProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// INTERFACE_TRANSACTION answers with the descriptor; codes not listed here fall
			// through to Binder.onTransact.
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_registerCallback: {
					data.enforceInterface(DESCRIPTOR);
					IUpdateCallBack _arg0;
					_arg0 = IUpdateCallBack.Stub.asInterface(data.readStrongBinder());
					this.registerCallback(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregisterCallback: {
					data.enforceInterface(DESCRIPTOR);
					IUpdateCallBack _arg0;
					_arg0 = IUpdateCallBack.Stub.asInterface(data.readStrongBinder());
					this.unregisterCallback(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_startUpdate: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					// The strings are read in the order the proxy wrote them, md5 first and then
					// url.
					_arg0 = data.readString();
					String _arg1;
					_arg1 = data.readString();
					boolean _result = this.startUpdate(_arg0, _arg1);
					reply.writeNoException();
					// The result goes back as 1 or 0 after the no-exception marker, and the proxy
					// reads them in that same order.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class RemoteServiceProxy implements
				IUpdateRemoteService {
			private IBinder mRemote;

			RemoteServiceProxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void registerCallback(IUpdateCallBack callback)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder.
					_data.writeStrongBinder((callback != null ? callback.asBinder() : null));
					mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterCallback(IUpdateCallBack callback)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((callback != null ? callback.asBinder() : null));
					mRemote.transact(TRANSACTION_unregisterCallback, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean startUpdate(String md5, String url) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(md5);
					_data.writeString(url);
					mRemote.transact(TRANSACTION_startUpdate, _data, _reply, 0);
					_reply.readException();
					// readException rethrows a failure sent by the other side before the result is
					// read. A non-zero result means the service took the request.
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

	public void registerCallback(IUpdateCallBack callback) throws RemoteException;

	public void unregisterCallback(IUpdateCallBack callback) throws RemoteException;

	public boolean startUpdate(String md5, String url) throws RemoteException;
}
