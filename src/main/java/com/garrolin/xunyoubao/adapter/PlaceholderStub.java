package com.garrolin.xunyoubao.adapter;

/**
 * Empty package-private class that declares no fields or methods.
 */
class PlaceholderStub {
}
