package app.remote2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side base for binder proxies. Every request starts with the interface token, which the
 * receiving side checks against its descriptor.
 */
public class BinderProxy implements IInterface{
	
	private final IBinder remote;
	private final String descriptor;
	
	
	protected BinderProxy(IBinder remote, String descriptor) {
		super();
		this.remote = remote;
		this.descriptor = descriptor;
	}


	@Override
	public IBinder asBinder() {
		return this.remote;
	}
	
	/**
	 * The caller writes the arguments after the token, then hands the parcel to a transact method,
	 * which recycles it.
	 */
	protected final Parcel createRequestParcel() {

		Parcel parcel = Parcel.obtain();
		
		parcel.writeInterfaceToken(this.descriptor);
		
		return parcel;
	}
	
	/**
	 * The returned reply belongs to the caller, who must recycle it. The data parcel is recycled
	 * in every case.
	 */
	protected final  Parcel transactForReply(final int code, final Parcel data) {		
		
		    try {

				// Creates an empty Parcel that can be used to hold a reply message from another process
				Parcel reply = Parcel.obtain();

				try {

					// Blocking call to the server, waiting for the reply
					remote.transact(code, data, reply, 0);
					
					// exception checking
					reply.readException();
					
				} catch (RuntimeException | RemoteException e) {
					
					reply.recycle(); 
					throw e;
					
				} finally {
					
					// Data can be reused
					data.recycle(); 
				}
				return reply;
				
			} catch (Throwable throwable) {
				throw rethrow(throwable);
			}
		}
		
		/**
		 * Relies on erasure to throw checked exceptions unchecked. The return type lets callers
		 * write "throw rethrow(...)".
		 */
		@SuppressWarnings("ALL")
		private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
			throw (T) e;
		}
		
		protected final void transactVoid(final int code, Parcel data) {

			try {

				// Creates an empty Parcel that can be used to hold a reply message from another process			
				Parcel reply = Parcel.obtain();
				
				try {
	
					// Blocking call to the server with the given transaction code
					remote.transact(code, data, reply, 0);
					
					reply.readException();

				} finally {
					
					// parcel reusable, now we free the memory
					data.recycle(); 
					reply.recycle(); 

				}

			} catch (Throwable e) {
				throw rethrow(e);
			}
		}
	

}
