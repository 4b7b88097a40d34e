/*
 * Maps an integer index to an icon resource and to a name string resource using chains of equality
 * tests.
 */
package com.prisario.photoeditor.puzzle.editor;

import com.prisario.photoeditor.AppConstants;
import com.prisario.photoeditor.StringRes;

public final class PuzzleResources {
    /**
     * Each index from 0 to 25 has its own case. Any other value, such as -1 or 26, falls through
     * to the same resource as 0.
     */
    public static int getIconRes(int i) {
        return i == 0 ? AppConstants.u : i == 12 ? AppConstants.i : i == 4 ? AppConstants.w : i == 8 ? AppConstants.e : i == 7 ? AppConstants.j : i == 14 ? AppConstants.l : i == 16 ? AppConstants.o : i == 23 ? AppConstants.p : i == 15 ? AppConstants.q : i == 22 ? AppConstants.d : i == 9 ? AppConstants.s : i == 1 ? AppConstants.v : i == 6 ? AppConstants.B : i == 18 ? AppConstants.f : i == 2 ? AppConstants.g : i == 3 ? AppConstants.h : i == 17 ? AppConstants.k : i == 21 ? AppConstants.m : i == 5 ? AppConstants.n : i == 19 ? AppConstants.t : i == 20 ? AppConstants.r : i == 13 ? AppConstants.C : i == 10 ? AppConstants.y : i == 11 ? AppConstants.z : i == 24 ? AppConstants.x : i == 25 ? AppConstants.A : AppConstants.u;
    }

    /**
     * Covers the same 0 to 25 range with the same fallback to the index 0 result. The cases are
     * tested in a different order than getIconRes, so the two methods must be matched by index,
     * not by position in the chain.
     */
    public static int getNameRes(int i) {
        return i == 0 ? StringRes.s : i == 12 ? StringRes.h : i == 4 ? StringRes.v : i == 8 ? StringRes.e : i == 7 ? StringRes.i : i == 14 ? StringRes.d : i == 16 ? StringRes.m : i == 23 ? StringRes.n : i == 15 ? StringRes.o : i == 22 ? StringRes.q : i == 9 ? StringRes.r : i == 1 ? StringRes.u : i == 6 ? StringRes.B : i == 18 ? StringRes.f : i == 2 ? StringRes.g : i == 17 ? StringRes.j : i == 21 ? StringRes.k : i == 5 ? StringRes.l : i == 19 ? StringRes.t : i == 20 ? StringRes.p : i == 13 ? StringRes.C : i == 10 ? StringRes.y : i == 11 ? StringRes.z : i == 3 ? StringRes.x : i == 24 ? StringRes.w : i == 25 ? StringRes.A : StringRes.s;
    }
}
