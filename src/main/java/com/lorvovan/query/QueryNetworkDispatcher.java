/*
 * Packages one pending network-callback delivery as a Runnable so it can be run later. The
 * constructor stores a numeric kind together with a callback, a listener and a payload. run()
 * casts each stored object to the types that kind expects, then calls the matching static post
 * method on a nested listener class of QueryNetwork.
 */
package com.lorvovan.query;

import com.lorvovan.listener.QueryNetworkByteListener;
import com.lorvovan.listener.QueryNetworkListener;
import com.lorvovan.listener.QueryNetworkObjectListener;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Callback;

public final class QueryNetworkDispatcher implements Runnable
{
	/**
	 * Selects the delivery in run(): 0 and 1 go to QueryNetListener, 2 and 3 go to
	 * QueryNetHttpListener, and 4 or any other value goes to QueryNetFileListener.
	 */
	public final int      kind;
	public final Callback callback;
	public final Object   listener;
	/**
	 * Must match kind, or the cast in run() throws ClassCastException: a String for 0, an
	 * IOException for 1, for 2 and for any value outside 0 to 4, any Exception for 3, and a byte[]
	 * for 4.
	 */
	public final Serializable payload;
	
	public QueryNetworkDispatcher(final Callback callback,
	                              final Object listener,
	                              final Serializable payload,
	                              final int kind)
	{
		super();
		this.kind     = kind;
		this.callback = callback;
		this.listener = listener;
		this.payload  = payload;
	}
	
	// Forwards the payload to the callback step selected by kind.
	@Override
	public final void run()
	{
		switch (this.kind)
		{
			case 0:
				QueryNetwork.QueryNetListener.postResponse(((QueryNetwork.QueryNetListener) this.callback), ((QueryNetworkListener) this.listener), ((String) this.payload));
				break;
			case 1:
				QueryNetwork.QueryNetListener.postFailure(((QueryNetwork.QueryNetListener) this.callback), ((QueryNetworkListener) this.listener), ((IOException) this.payload));
				break;
			case 2:
				QueryNetwork.QueryNetHttpListener.postFailure(((QueryNetwork.QueryNetHttpListener) this.callback), ((QueryNetworkObjectListener) this.listener), ((IOException) this.payload));
				break;
			case 3:
				QueryNetwork.QueryNetHttpListener.postError(((QueryNetwork.QueryNetHttpListener) this.callback), ((QueryNetworkObjectListener) this.listener), ((Exception) this.payload));
				break;
			case 4:
				QueryNetwork.QueryNetFileListener.postBytes(((QueryNetwork.QueryNetFileListener) this.callback), ((QueryNetworkByteListener) this.listener), ((byte[]) this.payload));
				break;
			// Takes every kind other than 0 to 4, so an unknown code is delivered as a
			// file-download failure rather than ignored.
			default:
				QueryNetwork.QueryNetFileListener.postFailure(((QueryNetwork.QueryNetFileListener) this.callback), ((QueryNetworkByteListener) this.listener), ((IOException) this.payload));
		}
	}
}
