/*
 * Declares an empty class with no fields or methods.
 */
package com.lp.LRKJShare.share.video;

public class WxShareVideo {
}
