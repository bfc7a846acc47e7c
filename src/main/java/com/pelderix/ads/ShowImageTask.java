/*
 * Runs on the UI thread to decode the fetched bytes and hand the bitmap to the banner's showImage.
 */
package com.pelderix.ads;

class ShowImageTask implements Runnable {
    final ImageLoadCallback callback;
    final byte[] bytes;
    
    ShowImageTask(final ImageLoadCallback callback, final byte[] bytes) {
        super();
        this.callback = callback;
        this.bytes = bytes;
    }
    
    @Override
    public void run() {
        // Null bytes count as an image failure and report 2010, like a load error.
        if (this.bytes != null) {
            this.callback.banner.showImage(this.callback.context, this.callback.imgWidth, this.callback.imgHeight, BitmapDecoder.decodeScaled(this.bytes));
            return;
        }
        if (this.callback.banner.listener != null) {
            this.callback.banner.listener.onADFail("2010");
        }
    }
}
