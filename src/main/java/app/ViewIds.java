package app;

import com.garraTo.Top100TikTok.R;

/**
 * The layouts' view ids under the short names the code reads them by.
 */
public final class ViewIds {
    public static final int wait = R.id.wait;
    public static final int empty_tv = R.id.empty_tv;
    public static final int s_input = R.id.s_input;
    public static final int p2_wait = R.id.p2_wait;
    public static final int cover = R.id.cover;
    public static final int nad_m = R.id.nad_m;
    public static final int play_seek = R.id.play_seek;
    public static final int play_currtime = R.id.play_currtime;
    public static final int play_name = R.id.play_name;
    public static final int play_index = R.id.play_index;
    public static final int play_load = R.id.play_load;
    public static final int play_time = R.id.play_time;
    public static final int play = R.id.play;
    public static final int play_back = R.id.play_back;
    public static final int r = R.id.r;
    public static final int n = R.id.n;
    public static final int c = R.id.c;
    public static final int a = R.id.a;
    public static final int privous = R.id.privous;
    public static final int next = R.id.next;
}
