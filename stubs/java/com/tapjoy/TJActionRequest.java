/*
 * Stand-in for Tapjoy's TJActionRequest, handed with purchase and reward requests of a placement.
 */
package com.tapjoy;

public interface TJActionRequest {
}
