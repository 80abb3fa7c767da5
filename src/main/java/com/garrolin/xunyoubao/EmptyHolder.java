/*
 * Declares a final class with no members beyond its implicit constructor.
 */
package com.garrolin.xunyoubao;

public final class EmptyHolder {
}
