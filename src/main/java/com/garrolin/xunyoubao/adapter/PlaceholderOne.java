/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.garrolin.xunyoubao.adapter;

class PlaceholderOne {

}
