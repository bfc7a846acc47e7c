/*
 * Being Parcelable lets a body travel inside a request across a binder, together with its content
 * type.
 */
package qwe.channel.request;

import android.os.Parcelable;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body that writes itself to the connection's output stream.
 */
public interface BodyEntry extends Parcelable {
    String getContentType();

    int writeTo(OutputStream os) throws IOException;
}
