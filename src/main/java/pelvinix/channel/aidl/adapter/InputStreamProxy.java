/*
 * Exposes a local InputStream through a Binder. The constructor attaches this object under
 * DESCRIPTOR, so queryLocalInterface in the same process returns it and calls reach the stream
 * directly.
 */
package pelvinix.channel.aidl.adapter;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.IOException;
import java.io.InputStream;

import pelvinix.channel.aidl.IInputStream;

/**
 * Wraps a local InputStream as an IInputStream binder; fromBinder gives it back in process.
 */
public class InputStreamProxy extends Binder implements IInputStream {
    private static final String DESCRIPTOR = "pelvinix.channel.aidl.IInputStream";

    private final InputStream inputStream;

    public InputStreamProxy(InputStream inputStream) {
        this.inputStream = inputStream;
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, and also when no local interface is attached under
     * DESCRIPTOR, as happens for a binder from another process.
     */
    public static IInputStream fromBinder(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return (IInputStream) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public int read(byte[] buffer) throws RemoteException {
        try {
            return inputStream.read(buffer);
        } catch (IOException e) {
            throw new RemoteException(e.toString());
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
