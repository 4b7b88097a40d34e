/*
 * Picks one gift and up to four related gifts from the app-wall repository and hands them to
 * GiftDisplayActivity, keeping all state in static fields. Call fetchGifts or hasGift before
 * openWall, because openWall passes whatever is cached and then clears it. A separate counter
 * makes shouldShow true on every third count.
 */
package com.prisario.ads.gift;

import android.content.Context;

import com.prisario.ads.core.AdListener2;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftRepository;

import java.util.ArrayList;
import java.util.List;

public final class GiftHelper {
    private static GiftEntity currentGift;
    private static ArrayList relatedGifts;
    private static int showCounter = 1;
    private static int lastLevel = -1;
    /**
     * True after the last pick repeated lastLevel; the next pick must then move on to a higher
     * level.
     */
    private static boolean tierLocked = false;

    public static void fetchGifts() {
        // A cached gift that is neither installed nor expired is kept, so repeated calls do not
        // rotate the choice.
        if (currentGift != null && !currentGift.isInstalled() && !currentGift.isExpired()) {
            return;
        }
        GiftRepository giftData = AppWallManager.getInstance().getRepository();
        if (giftData == null) return;

        List gifts = giftData.getGifts(new GiftFilter());
        if (gifts.isEmpty() || ((GiftEntity) gifts.get(0)).getLevel() > 2) {
            return;
        }

        // Find next tier entry
        GiftEntity picked = null;
        if (!tierLocked) {
            // The loops stop at the first entry above level 2. For levels 0,1,2 with lastLevel
            // starting at -1, successive picks run 0,0,1,1,2,2 and then fall back to the first
            // gift, so each level is chosen twice before the pick moves up.
            for (Object obj : gifts) {
                GiftEntity e = (GiftEntity) obj;
                if (e.getLevel() > 2) break;
                if (e.getLevel() != lastLevel) continue;
                picked = e;
                tierLocked = true;
                break;
            }
        }

        if (picked == null) {
            tierLocked = false;
            for (Object obj : gifts) {
                GiftEntity e = (GiftEntity) obj;
                if (e.getLevel() > 2) break;
                if (e.getLevel() <= lastLevel) continue;
                picked = e;
                break;
            }
        }

        if (picked == null) {
            picked = (GiftEntity) gifts.get(0);
        }

        lastLevel = picked.getLevel();

        // Collect related gifts
        ArrayList related = new ArrayList(4);
        for (Object obj : gifts) {
            GiftEntity e = (GiftEntity) obj;
            // Related gifts are the first four in list order whose level differs from the picked
            // one; they are not limited to level 2 or below.
            if (e.getLevel() == lastLevel) continue;
            related.add(e);
            if (related.size() >= 4) break;
        }

        currentGift = picked;
        relatedGifts = related;
    }

    public static void openWall(Context context, AdListener2 listener) {
        GiftDisplayActivity.start(context, currentGift, relatedGifts, listener);
        currentGift = null;
        relatedGifts = null;
    }

    public static boolean shouldShow() {
        // The counter starts at 1, so this is first true after two increments and then on every
        // third one.
        return showCounter % 3 == 0;
    }

    public static void incrementCounter() {
        showCounter++;
    }

    public static boolean hasGift() {
        fetchGifts();
        return currentGift != null && !currentGift.isInstalled() && !currentGift.isExpired();
    }
}
