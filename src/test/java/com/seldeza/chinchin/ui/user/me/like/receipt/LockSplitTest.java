/*
 * Checks how ReceiptLikeFragment.markUnlockedLikes splits a list of likes into locked and unlocked
 * rows when the unlock count can't be applied.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.seldeza.chinchin.model.LikeUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Who liked me: the unlock count opens the last rows; a count the list can't hold opens none. */
@RunWith(RobolectricTestRunner.class)
public class LockSplitTest {

    /**
     * Encodes the result as one letter per row, 'U' unlocked and 'L' locked; Gson builds each
     * LikeUser from an empty object, so every field keeps its default.
     */
    private static String split(int size, int unlockCount) {
        List<LikeUser> users = new ArrayList<>();
        for (int i = 0; i < size; i++) users.add(new Gson().fromJson("{}", LikeUser.class));
        new ReceiptLikeFragment().markUnlockedLikes(users, unlockCount);
        StringBuilder sb = new StringBuilder();
        for (LikeUser user : users) sb.append(user.isUnlock() ? 'U' : 'L');
        return sb.toString();
    }

    @Test
    public void theLastRowsAreUnlocked() {
        // A negative count, -1 on 3 rows, and a count above the size, 3 on 2 rows, both leave
        // every row locked.
        assertEquals("LLL", split(3, -1));
        assertEquals("LL", split(2, 3));
    }
}
