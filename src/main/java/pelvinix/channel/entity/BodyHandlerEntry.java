/*
 * Adapts a BodyHandler into a request body that can cross a process boundary. The handler is
 * wrapped in a proxy, and parceling writes that proxy as a strong binder, so the receiving side
 * gets an entry whose remoteHandler is rebuilt from that binder. writeTo then pulls the body in
 * chunks through remote read calls until the handler reports completion, copying each chunk to the
 * output stream and returning the byte count.
 */
package pelvinix.channel.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.io.IOException;
import java.io.OutputStream;

import qwe.channel.bytes.ByteArray;
import qwe.channel.bytes.ByteArrayPool;
import qwe.channel.request.BodyEntry;

import pelvinix.channel.BodyHandler;
import pelvinix.channel.aidl.IBodyHandler;
import pelvinix.channel.aidl.adapter.BodyHandlerProxy;

public class BodyHandlerEntry implements BodyEntry {
    
    /**
     * Set either by the public constructor or by CREATOR; writeTo and writeToParcel both call
     * through it.
     */
    IBodyHandler    remoteHandler    = null;

    /**
     * Used only by CREATOR, which fills remoteHandler right after construction.
     */
    private BodyHandlerEntry() {
    }

    public BodyHandlerEntry(BodyHandler bodyHandler) {
        this.remoteHandler = new BodyHandlerProxy(bodyHandler);
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public int writeTo(OutputStream os) throws IOException {
        int total = 0;
        try {
            // One 2048-byte buffer from the shared pool is reused for every read and handed back
            // by recycle once the handler reports completion.
            ByteArray byteArray = ByteArrayPool.getInstance().obtain(2048);
            // Completion is checked before each read, so a handler that is already completed
            // writes nothing and the method returns 0.
            while (!remoteHandler.isCompleted()) {
                int bytesRead = remoteHandler.read(byteArray.getBuffer());
                // Only the bytesRead bytes filled by this read are written, not the whole
                // 2048-byte buffer.
                os.write(byteArray.getBuffer(), 0, bytesRead); 
                total += bytesRead;
            }
            byteArray.recycle();
        }
        catch (RemoteException e) {
            // Binder failures are rethrown as IOException because writeTo may only declare
            // IOException, with the RemoteException kept as the cause.
            throw new IOException("RemoteException", e);
        }
        return total;
    }
    // ////////////////////////////
    // PARCELABLE
    // ////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongInterface(remoteHandler);
    }

    public static final Parcelable.Creator<BodyHandlerEntry> CREATOR = new Parcelable.Creator<BodyHandlerEntry>() {

                                                              @Override
                                                              public BodyHandlerEntry createFromParcel(Parcel source) {
                                                                  BodyHandlerEntry entry = new BodyHandlerEntry();
                                                                  entry.remoteHandler = BodyHandlerProxy.fromBinder(source
                                                                              .readStrongBinder());
                                                                  return entry;
                                                              }

                                                              @Override
                                                              public BodyHandlerEntry[] newArray(int size) {
                                                                  return new BodyHandlerEntry[size];
                                                              }

                                                          };
}
