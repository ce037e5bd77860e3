/*
 * Named list type for StreamInfo records; it adds nothing to ArrayList.
 */
package com.media;

import java.util.ArrayList;

public class AVPools extends ArrayList<StreamInfo> {

}
