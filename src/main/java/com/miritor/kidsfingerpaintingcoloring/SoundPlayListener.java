/*
 * On click, plays the book's current sound resource once on the music stream through the shared
 * AsyncPlayer. The value -1 means no sound is set.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

class SoundPlayListener implements View.OnClickListener
{
    final ColoringBook book;
    private final AsyncPlayer player;

    SoundPlayListener(ColoringBook book, AsyncPlayer player)
    {
    	this.book = book;
    	this.player = player;
    }
    
    public void onClick(View view)
    {
		if (book.soundResId != -1)
		{
			// The resource id is appended as the URI path, so id 42 ends in "/42"; the false flag
			// turns looping off.
			player.play(view.getContext(),
					Uri.parse("android.resource://com.miritor.kidsfingerpaintingcoloring/" + book.soundResId),
					false, AudioManager.STREAM_MUSIC);
		}
	}

}
