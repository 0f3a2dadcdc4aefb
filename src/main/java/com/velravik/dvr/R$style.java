package com.velravik.dvr;

/**
 * Generated resource ids for styles; the numbers are assigned by the build and must not be edited
 * by hand.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131427328;
    public static final int AppBaseThemeFullScreen = 2131427330;
    public static final int AppTheme = 2131427329;
    public static final int PullReflashProgressBar = 2131427331;
    public static final int PushMessageProgressBar = 2131427332;
    public static final int TransparentActivity = 2131427333;
}
