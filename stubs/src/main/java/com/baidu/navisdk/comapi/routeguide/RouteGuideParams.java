/*
 * Stand-in for the Baidu navigation SDK's RouteGuideParams (com.baidu.navisdk.comapi.routeguide),
 * not served by any registry: tables from a road-assist sub-code to its icon index (see
 * ui.routeguide.subview.AssistResources).
 */
package com.baidu.navisdk.comapi.routeguide;

public class RouteGuideParams {

	public static int[] JointType = { 0, 1, 2 };
	public static int[] BlindBendType = { 0, 1, 2 };
	public static int[] SlopType = { 0, 1 };
	public static int[] RockFallType = { 0, 1 };
	public static int[] NarrowType = { 0, 1, 2 };
	public static int[] AssistType = { 0, 1, 2 };
}
