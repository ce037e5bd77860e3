package com.rtmpt.playbackdata;

import java.io.Serializable;

/** One recorded operation of a replay (a page change, shapes, a video, info, a clear). */
public abstract class PlayBackData implements Serializable {
}
