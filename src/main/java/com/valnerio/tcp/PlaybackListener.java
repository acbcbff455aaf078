/*
 * Position listener for an AudioTrack that keeps a reference to its SSXXQQ player. Both the marker
 * callback and the periodic callback do nothing.
 */
package com.valnerio.tcp;

import android.media.AudioTrack;

class PlaybackListener
        implements android.media.AudioTrack.OnPlaybackPositionUpdateListener
{
    final SSXXQQ player;

    PlaybackListener(SSXXQQ player)
    {
        super();
        this.player = player;
    }

    public void onMarkerReached(AudioTrack audiotrack)
    {
    }

    public void onPeriodicNotification(AudioTrack audiotrack)
    {
    }
}
