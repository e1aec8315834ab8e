package com.qb.adsdk;

import androidx.annotation.Keep;

/**
 * Carries only the Keep annotation and has no members.
 */
@Keep
public class KeepMarker {
}
