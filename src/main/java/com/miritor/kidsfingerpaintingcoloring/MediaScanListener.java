/*
 * Receives the media scanner's completion callback and does nothing with the scanned path or URI.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    final ColoringBook book;

    MediaScanListener(ColoringBook book)
    {
    	this.book = book;
    }
    
    @Override
	public void onScanCompleted(String path, Uri uri)
	{
	}
}
