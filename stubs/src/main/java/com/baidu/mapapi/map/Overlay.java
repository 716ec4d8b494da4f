/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map), not served by any registry:
 * the common type of the layers a MapView keeps.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
