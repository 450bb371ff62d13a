/*
 * Keeps one remembered target screen in a static field across the login flow: pageNavigator stores
 * it and opens login, and pageNavigatorEnd opens it and resets the field.
 */
package com.lanbezo.cinema.util;

import android.app.Activity;
import android.content.Intent;

import com.lanbezo.cinema.CApplication;

/**
 * 登录后跳转: remembers the page a logged-out user asked for, sends them to log in, and opens that
 * page once the login succeeds.
 */
public class PageNavigatorUtil {

    /**
     * Only one target is held; a second pageNavigator call before login ends replaces the first.
     */
    private static Class<?> targetClass;

    public static void pageNavigator(Activity from, Class<?> loginClass, Class<?> target) {
        targetClass = target;
        from.startActivity(new Intent(from, loginClass));
    }

    public static boolean isHaveTargetPage() {
        return targetClass != null;
    }

    /**
     * Opens the remembered page, closes the login screens (those pushed on CApplication's stack)
     * and forgets the page.
     */
    public static void pageNavigatorEnd(Activity current) {
        // Call only after isHaveTargetPage returned true; with no target, the Intent would be
        // built with a null class.
        current.startActivity(new Intent(current, targetClass));
        CApplication.getInstance().popAllActivity();
        clearTargetClass();
    }

    public static void clearTargetClass() {
        targetClass = null;
    }
}
