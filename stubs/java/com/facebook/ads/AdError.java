/*
 * Stand-in for Facebook Audience Network's AdError, the error a listener's onError receives.
 * The stand-in's loads do not fail, so none is made.
 */
package com.facebook.ads;

public class AdError {
}
