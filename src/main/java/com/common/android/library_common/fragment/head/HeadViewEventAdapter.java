/*
 * Empty class that declares no fields or methods of its own.
 */
package com.common.android.library_common.fragment.head;

public class HeadViewEventAdapter {
}
