/*
 * Carries an InputStream as a request body across a process boundary. The stream is wrapped in a
 * proxy and parceled as a strong binder, and CREATOR rebuilds it from that binder on the receiving
 * side. writeTo copies the remote stream to an output stream in chunks until a read returns -1,
 * then returns the number of bytes copied.
 */
package pelvinix.channel.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import qwe.channel.bytes.ByteArray;
import qwe.channel.bytes.ByteArrayPool;
import qwe.channel.request.BodyEntry;

import pelvinix.channel.aidl.IInputStream;
import pelvinix.channel.aidl.adapter.InputStreamProxy;

public class InputStreamEntry implements BodyEntry {
    
    /**
     * Set by the public constructor or, after unparceling, by CREATOR; it is null only between the
     * private constructor and that assignment.
     */
    private IInputStream     remoteStream = null;

    private InputStreamEntry() {
    }

    public InputStreamEntry(InputStream inputStream) {
        this.remoteStream = new InputStreamProxy(inputStream);
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public int writeTo(OutputStream os) throws IOException {
        int total = 0;
        try {
            // A single pooled 2048-byte buffer is reused for every chunk and handed back by
            // recycle after the end of the stream.
            ByteArray byteArray = ByteArrayPool.getInstance().obtain(2048);
            while (true) {
            	int bytesRead = remoteStream.read(byteArray.getBuffer());
            	// -1 marks the end of the stream, as with InputStream.read; for example, reads of
            	// 2048, 2048 and 500 followed by -1 give a total of 4596.
            	if (bytesRead == -1) {
					break;
				}
            	// Only the bytes filled by this read are copied, so a short last chunk does not
            	// carry stale data left in the buffer from an earlier read.
            	os.write(byteArray.getBuffer(), 0, bytesRead);
            	total += bytesRead;
            }
            byteArray.recycle();
        }
        catch (RemoteException e) {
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
        dest.writeStrongInterface(remoteStream);
    }

    public static final Parcelable.Creator<InputStreamEntry> CREATOR = new Parcelable.Creator<InputStreamEntry>() {

                                                              @Override
                                                              public InputStreamEntry createFromParcel(Parcel source) {
                                                                  InputStreamEntry entry = new InputStreamEntry();
                                                                  entry.remoteStream = InputStreamProxy.fromBinder(source
                                                                            .readStrongBinder());
                                                                  return entry;
                                                              }

                                                              @Override
                                                              public InputStreamEntry[] newArray(int size) {
                                                                  return new InputStreamEntry[size];
                                                              }

                                                          };
}
