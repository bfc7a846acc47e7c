/*
 * Exposes a local BodyHandler through a Binder. The constructor attaches this object under
 * DESCRIPTOR, so queryLocalInterface in the same process returns this object and calls reach the
 * handler directly; isCompleted and read only forward to it.
 */
package pelvinix.channel.aidl.adapter;

import android.os.Binder;
import android.os.IBinder;

import pelvinix.channel.BodyHandler;
import pelvinix.channel.aidl.IBodyHandler;

/**
 * Wraps a local BodyHandler as an IBodyHandler binder; fromBinder gives it back in process.
 */
public class BodyHandlerProxy extends Binder implements IBodyHandler {
    /**
     * The same string must be used to attach in the constructor and to query in fromBinder, or
     * lookups return null.
     */
    private static final String DESCRIPTOR = "pelvinix.channel.aidl.IBodyHandler";

    private final BodyHandler bodyHandler;

    public BodyHandlerProxy(BodyHandler bodyHandler) {
        this.bodyHandler = bodyHandler;
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, and also when the binder has no local interface under
     * DESCRIPTOR, as with a binder from another process.
     */
    public static IBodyHandler fromBinder(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return (IBodyHandler) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public boolean isCompleted() {
        return bodyHandler.isCompleted();
    }

    @Override
    public int read(byte[] buffer) {
        return bodyHandler.read(buffer);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
