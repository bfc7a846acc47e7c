/*
 * Each entry must write its whole body through writeTo and return the byte count. This must hold
 * both for the entry as built and for a copy made by writing it to a Parcel and reading it back
 * through its CREATOR.
 */
package pelvinix.channel.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelvinix.channel.BodyHandler;
import qwe.channel.request.BodyEntry;

@RunWith(RobolectricTestRunner.class)
public class BodyEntryTest {

    private static byte[] bytes(int n) {
        byte[] data = new byte[n];
        for (int i = 0; i < n; i++) {
            // The bytes follow i * 31 cut to a byte, so a chunk written in the wrong place changes
            // the output.
            data[i] = (byte) (i * 31);
        }
        return data;
    }

    private static <T extends BodyEntry> T roundTrip(T entry, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        entry.writeToParcel(parcel, 0);
        // Rewind to the start; without this, createFromParcel would read from the end of the
        // written data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static void assertWrites(byte[] expected, BodyEntry entry) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(expected.length, entry.writeTo(out));
        assertArrayEquals(expected, out.toByteArray());
    }

    @Test
    public void streamsInputStream() throws Exception {
        byte[] data = bytes(5000);
        assertWrites(data, new InputStreamEntry(new ByteArrayInputStream(data)));
        assertWrites(data, roundTrip(new InputStreamEntry(new ByteArrayInputStream(data)), InputStreamEntry.CREATOR));
    }

    private static BodyHandler chunks(final byte[][] parts) {
        return new BodyHandler() {
            int next;

            public boolean isCompleted() {
                return next == parts.length;
            }

            public int read(byte[] buffer) {
                // Hands out the parts in order and copies each to the start of the buffer.
                // BodyHandlerEntry must therefore pass a buffer of at least 2048 bytes, or
                // arraycopy throws.
                byte[] part = parts[next++];
                System.arraycopy(part, 0, buffer, 0, part.length);
                return part.length;
            }
        };
    }

    @Test
    public void streamsBodyHandler() throws Exception {
        byte[] data = bytes(2600);
        // 2048 + 52 + 500 = 2600 bytes, split into chunks of uneven size.
        byte[][] parts = { java.util.Arrays.copyOfRange(data, 0, 2048),
                java.util.Arrays.copyOfRange(data, 2048, 2100), java.util.Arrays.copyOfRange(data, 2100, 2600) };
        assertWrites(data, new BodyHandlerEntry(chunks(parts)));
        assertWrites(data, roundTrip(new BodyHandlerEntry(chunks(parts)), BodyHandlerEntry.CREATOR));
    }
}
