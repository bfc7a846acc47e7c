/*
 * Lets the other side of a binder pull stream bytes chunk by chunk; InputStreamProxy serves it
 * from a local InputStream.
 */
package pelvinix.channel.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder form of an InputStream: read returns the bytes read, or -1 at the end.
 */
public interface IInputStream extends IInterface {
    int read(byte[] buffer) throws RemoteException;
}
