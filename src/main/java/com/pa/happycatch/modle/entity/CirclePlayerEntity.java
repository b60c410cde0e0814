/*
 * Declares an empty class with no fields or methods.
 */
package com.pa.happycatch.modle.entity;

public class CirclePlayerEntity {
}
