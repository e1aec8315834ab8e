package com.qb.adsdk;

import c.c.a.b.a_2;

/**
 * Carries only the a_2 annotation and has no members.
 */
@a_2
public class KeepMarker {
}
