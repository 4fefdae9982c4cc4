/*
 * Gender filter for discover; toString gives the lowercase constant name.
 */
package com.seldeza.chinchin.ui.discover;

import android.text.TextUtils;

public enum TargetGender {
    BOTH, MALES, FEMALES;

    @Override
    public String toString() {
        return this.name().toLowerCase();
    }

    /**
     * Matching is case-insensitive. "Males" yields MALES, while null, empty or unknown text such
     * as "all" falls back to BOTH.
     */
    public static TargetGender fromString(String type) {
        TargetGender target = BOTH;

        if (!TextUtils.isEmpty(type)) {
            if (MALES.toString().equalsIgnoreCase(type)) {
                target = MALES;
            } else if (FEMALES.toString().equalsIgnoreCase(type)) {
                target = FEMALES;
            }
        }

        return target;
    }
}
