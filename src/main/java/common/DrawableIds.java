/*
 * Mirrors three R.drawable ids; each is a resource id for setBackgroundResource or getDrawable,
 * not a drawable.
 */
package common;

import com.dratatec.kota.tahu.bulat.idle.clicker.R;

/**
 * Bubble backgrounds of the report thread.
 */
public class DrawableIds {
    public static final int ownBubble = R.drawable.own_bubble;
    public static final int ownBubbleSelected = R.drawable.own_bubble_selected;
    public static final int otherBubble = R.drawable.other_bubble;
}
