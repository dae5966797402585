/*
 * Walks a view tree depth first, keeps TextViews that are shown and sorts them by screen y then x,
 * letting tests read a screen as an ordered list.
 */
package com.obvitro.cuisinemaroc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** What a window shows: its visible TextViews, top to bottom and left to right. */
class Screen {
    static List<TextView> shown(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        // List.sort is stable, so views at the same point keep tree order.
        views.sort(Comparator.<TextView>comparingInt(view -> location(view)[1]).thenComparingInt(view -> location(view)[0]));
        return views;
    }

    private static void collect(View view, List<TextView> views) {
        // isShown also checks ancestors, so children of a GONE row drop out.
        if (view instanceof TextView && view.isShown()) views.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), views);
    }

    private static int[] location(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}
