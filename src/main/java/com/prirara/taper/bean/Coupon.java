/*
 * Declares Coupon as a type with no fields or methods.
 */
package com.prirara.taper.bean;

public class Coupon {
}
