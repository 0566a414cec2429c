package com.baidu.mobads;

/**
 * Stand-in for Baidu's ad landing page (the Baidu ad SDK is not here): its theme setting only.
 */
public class AppActivity {

    public enum ActionBarColorTheme {
        ACTION_BAR_BLUE_THEME
    }

    /**
     * Ignores the theme here; Baidu's SDK applies it to its ad landing page.
     */
    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
    }
}
