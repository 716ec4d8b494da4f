/*
 * Stand-in for the Baidu navigation SDK's SubViewListener
 * (com.baidu.navisdk.ui.routeguide.subview), not served by any registry. Used only as a type.
 */
package com.baidu.navisdk.ui.routeguide.subview;

public interface SubViewListener {
}
