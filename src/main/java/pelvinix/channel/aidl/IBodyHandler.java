/*
 * Mirrors BodyHandler for use across a binder, with each call able to fail with RemoteException;
 * BodyHandlerProxy is the local implementation.
 */
package pelvinix.channel.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder form of a BodyHandler.
 */
public interface IBodyHandler extends IInterface {
    boolean isCompleted() throws RemoteException;

    int read(byte[] buffer) throws RemoteException;
}
