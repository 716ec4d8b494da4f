/*
 * Declares an empty type with no fields or methods.
 */
package com.welravia.network.domain;

public class Advertise {
}
