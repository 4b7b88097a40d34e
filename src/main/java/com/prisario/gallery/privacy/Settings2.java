package com.prisario.gallery.privacy;

/**
 * Runtime copies of the settings the screens share. MyApplication fills them from AppSettings at
 * start; the screens that change a setting write both. One field per setting:
 * sortReverse is the pictures' "oldest first" (AppSettings pic reverse): lists run by ascending
 * date and open at their end; passwordSet is set once a pattern was saved in this run;
 * privacyUnlocked once the pattern was entered.
 */
public final class Settings2 {

    public static final int SORT_BY_NAME = SortType.SORT_BY_NAME;
    public static final int SORT_BY_TIME = SortType.SORT_BY_DATE;
    public static final int sortTypeCount = SortType.SORT_BY_COUNT;
    public static final int sortTypeModify = SortType.SORT_BY_DATE;
    public static final int sortTypeDate = SortType.SORT_BY_DATE;

    public static int slideTime = 3;
    public static int autoSlideTime = 8;
    public static boolean autoSlide;
    public static boolean hidePic;
    public static boolean hideVideo;
    public static boolean showPicTime;
    public static boolean showPicAddr;
    public static boolean sortReverse;
    public static boolean passwordSet;
    public static boolean privacyUnlocked;
    // The private album locks as soon as it is left (false: later); needSetSecrecy is cleared once
    // a security question was saved.
    public static boolean lockImmediately;
    public static boolean needSetSecrecy;
    // Days an item stays in the recycle bin before it is cleared for good.
    public static int autoClearValue = 30;
}
