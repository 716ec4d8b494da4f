/*
 * Empty class with no fields or methods.
 */
package com.welravia.network.domain;

public class Coupon {
}
